// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** The player's own inventory. */
public class class_1661 {
}
