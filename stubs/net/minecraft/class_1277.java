// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

import java.util.Arrays;

/** A simple inventory of a fixed number of slots, all empty at first. */
public class class_1277 {
    private final class_1799[] stacks;

    public class_1277(int size) {
        stacks = new class_1799[size];
        Arrays.fill(stacks, new class_1799(null));
    }

    public void method_5447(int slot, class_1799 stack) {
        stacks[slot] = stack;
    }

    public class_1799 method_5438(int slot) {
        return stacks[slot];
    }
}
