// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

/** A text style: italic and colour. */
public record class_2583(Boolean italic, class_124 color) {
    public class_2583 method_10978(Boolean italic) {
        return new class_2583(italic, color);
    }

    public class_2583 method_10977(class_124 color) {
        return new class_2583(italic, color);
    }
}
