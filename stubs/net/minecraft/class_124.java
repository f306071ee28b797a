// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** The text colours the mod uses. */
public enum class_124 {
    field_1054, field_1063, field_1065, field_1068, field_1075, field_1080
}
