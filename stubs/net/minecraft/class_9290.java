// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

import java.util.List;

/** An item's lore: the lines under its name. */
public record class_9290(List<class_2561> lines) {
}
