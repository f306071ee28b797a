// Stand-in for Brigadier, which no registry reached here serves: a small working replacement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

public class LiteralCommandNode<S> extends CommandNode<S> {
    public LiteralCommandNode(String literal, Command<S> command, CommandNode<S> redirect) {
        super(literal, null, command, redirect);
    }
}
