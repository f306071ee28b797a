// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

/** A chat text: a literal with a style and appended texts. */
public class class_2561 {
    private final String text;
    private final List<class_2561> siblings = new ArrayList<>();
    private class_2583 style = new class_2583(null, null);

    private class_2561(String text) {
        this.text = text;
    }

    public static class_2561 method_43470(String text) {
        return new class_2561(text);
    }

    public static class_2561 method_43473() {
        return new class_2561("");
    }

    public class_2561 method_27694(UnaryOperator<class_2583> styler) {
        style = styler.apply(style);
        return this;
    }

    public class_2561 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    /** The text as the game shows it, with the formatting codes (section sign and a letter) taken out. */
    @Override
    public String toString() {
        // This gives the shown text without codes; the game's toString gives a debug form.
        StringBuilder shown = new StringBuilder(text);
        siblings.forEach(shown::append);
        return shown.toString().replaceAll("§.", "");
    }
}
