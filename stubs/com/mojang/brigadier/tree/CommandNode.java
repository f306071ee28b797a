// Stand-in for Brigadier, which no registry reached here serves: a small working replacement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.LinkedHashMap;
import java.util.Map;

/** A literal (no argument type) or an argument in the command tree. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final CommandNode<S> redirect;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, CommandNode<S> redirect) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.redirect = redirect;
    }

    public void addChild(CommandNode<S> child) {
        // A child of the same name replaces the old one; Brigadier merges them.
        children.put(child.name, child);
    }

    /**
     * Parses the rest of a typed line below this node: a literal child that matches the next word
     * wins, else the argument child parses it. At the end of the line this node's command runs.
     */
    public int execute(String rest, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        if (redirect != null) {
            return redirect.execute(rest, source, arguments);
        }
        if (rest.isEmpty()) {
            if (command == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            return command.run(new CommandContext<>(source, arguments));
        }
        int space = rest.indexOf(' ');
        String word = space < 0 ? rest : rest.substring(0, space);
        String after = space < 0 ? "" : rest.substring(space + 1);
        for (CommandNode<S> child : children.values()) {
            if (child.type == null && child.name.equals(word)) {
                return child.execute(after, source, arguments);
            }
        }
        // Only the first argument child is tried; Brigadier tries each.
        for (CommandNode<S> child : children.values()) {
            if (child.type != null) {
                boolean greedy = child.type.greedy();
                arguments.put(child.name, child.type.parse(greedy ? rest : word));
                return child.execute(greedy ? "" : after, source, arguments);
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command: " + word);
    }
}
