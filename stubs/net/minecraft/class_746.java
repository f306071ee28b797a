// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** The client's player: its inventory and the screen handler it has open. */
public class class_746 {
    private final class_1661 inventory = new class_1661();
    /**
     * Starts null here, while the game's player starts with its own inventory handler.
     */
    public class_1707 field_7512;

    public class_1661 method_31548() {
        return inventory;
    }
}
