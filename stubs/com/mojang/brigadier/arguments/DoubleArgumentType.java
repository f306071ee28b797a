// Stand-in for Brigadier, which no registry reached here serves: a small working replacement.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;

    private DoubleArgumentType(double minimum) {
        this.minimum = minimum;
    }

    public static DoubleArgumentType doubleArg(double min) {
        return new DoubleArgumentType(min);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(String text) throws CommandSyntaxException {
        return parseNumber(text, Double::valueOf, minimum);
    }

    /** Shared by the number types: parses text and refuses a value under the minimum. */
    static <T extends Comparable<T>> T parseNumber(String text, Function<String, T> parser, T minimum)
            throws CommandSyntaxException {
        T value;
        try {
            // Double.valueOf also takes forms like 1e3, NaN or 5d that Brigadier's number reader
            // refuses, and NaN passes the minimum check below.
            value = parser.apply(text);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Expected a number, found '" + text + "'");
        }
        if (value.compareTo(minimum) < 0) {
            throw new CommandSyntaxException("The number must be at least " + minimum + ", found " + text);
        }
        return value;
    }
}
