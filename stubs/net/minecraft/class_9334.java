// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** The item components the mod sets. */
public final class class_9334 {
    public static final String field_49631 = "name";
    public static final String field_49632 = "lore";

    private class_9334() {
    }
}
