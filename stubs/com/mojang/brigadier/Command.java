// Stand-in for Brigadier, which no registry reached here serves: a small working replacement.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public interface Command<S> {
    /**
     * Unlike Brigadier, run declares no CommandSyntaxException.
     */
    int run(CommandContext<S> context);
}
