// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** Screen handler types: the 9x6 chest. */
public enum class_3917 {
    field_17327
}
