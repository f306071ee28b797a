// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** A chest screen handler: rows of nine slots over an inventory. */
public class class_1707 {
    public final class_1277 inventory;
    public final int rows;

    public class_1707(class_3917 type, int syncId, class_1661 playerInventory, class_1277 inventory, int rows) {
        // No check that inventory has rows × 9 slots, unlike the game.
        this.inventory = inventory;
        this.rows = rows;
    }
}
