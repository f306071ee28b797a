// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** An item stack; an empty slot holds one with no item. */
public class class_1799 {
    private final String item;
    private final Map<String, Object> components = new HashMap<>();

    public class_1799(String item) {
        this.item = item;
    }

    public void method_57379(String component, Object value) {
        components.put(component, value);
    }

    public boolean method_7960() {
        return item == null;
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item);
        copy.components.putAll(components);
        return copy;
    }

    /** The item, its name in quotes and its lore lines below. */
    @Override
    public String toString() {
        StringBuilder shown = new StringBuilder(String.valueOf(item));
        if (components.containsKey(class_9334.field_49631)) {
            shown.append(" \"").append(components.get(class_9334.field_49631)).append('"');
        }
        if (components.get(class_9334.field_49632) instanceof class_9290 lore) {
            lore.lines().forEach(line -> shown.append("\n      ").append(line));
        }
        return shown.toString();
    }
}
