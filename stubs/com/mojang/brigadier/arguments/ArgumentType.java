// Stand-in for Brigadier, which no registry reached here serves: a small working replacement.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses one argument: the next word, or the rest of the line where greedy() says so. */
public interface ArgumentType<T> {
    T parse(String text) throws CommandSyntaxException;

    default boolean greedy() {
        return false;
    }
}
