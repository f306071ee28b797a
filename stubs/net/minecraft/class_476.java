// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** A chest screen: its handler and title. */
public class class_476 {
    public final class_1707 handler;
    public final class_2561 title;

    /**
     * The player inventory argument is ignored here, unlike the game's screen.
     */
    public class_476(class_1707 handler, class_1661 playerInventory, class_2561 title) {
        this.handler = handler;
        this.title = title;
    }
}
