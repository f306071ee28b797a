// Stand-in for Brigadier, which no registry reached here serves: a small working replacement.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    protected Command<S> command;
    protected CommandNode<S> target;

    /**
     * Brigadier throws here once redirect is set; this stub keeps the child unused.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** The built node runs the rest of the line through target, as an alias does. */
    public T redirect(CommandNode<S> target) {
        this.target = target;
        return getThis();
    }

    @SuppressWarnings("unchecked")
    private T getThis() {
        return (T) this;
    }

    public abstract CommandNode<S> build();

    protected <N extends CommandNode<S>> N withChildren(N node) {
        arguments.forEach(argument -> node.addChild(argument.build()));
        return node;
    }
}
