// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** The items the mod uses. */
public final class class_1802 {
    public static final String field_8091 = "wooden_sword";
    public static final String field_8407 = "paper";
    public static final String field_8871 = "black_stained_glass_pane";

    /**
     * Items are plain id strings here, where the game holds item objects.
     */
    private class_1802() {
    }
}
