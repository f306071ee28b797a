// Stand-in for Brigadier, which no registry reached here serves: a small working replacement.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;

    private IntegerArgumentType(int minimum) {
        this.minimum = minimum;
    }

    public static IntegerArgumentType integer(int min) {
        return new IntegerArgumentType(min);
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return context.getArgument(name, Integer.class);
    }

    @Override
    public Integer parse(String text) throws CommandSyntaxException {
        // Integer.valueOf accepts a leading plus sign, which Brigadier's number reader refuses.
        return DoubleArgumentType.parseNumber(text, Integer::valueOf, minimum);
    }
}
