// Stand-in for Brigadier, which no registry reached here serves: a small working replacement.
package com.mojang.brigadier.exceptions;

/** A typed line that does not fit the command tree; the message is what the game prints. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
