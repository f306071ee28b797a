// Stand-in for the game (Minecraft), which is not rebuilt here: a plain stand-in of the members the mod calls.
package net.minecraft;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The client: its player, its own thread, and the screen it opens, which it prints. */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    private final Executor thread = Executors.newSingleThreadExecutor(task -> {
        Thread render = new Thread(task, "Render thread");
        render.setDaemon(true);
        return render;
    });
    public class_746 field_1724;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        thread.execute(task);
    }

    /** Opens a chest screen, shown as its title and each slot's item, name and lore. */
    public void method_1507(class_476 screen) {
        // Prints the slots here, where the game would draw the screen.
        StringBuilder shown = new StringBuilder("[" + screen.title + "]");
        for (int slot = 0; slot < screen.handler.rows * 9; slot++) {
            shown.append("\n  ").append(slot).append(": ").append(screen.handler.inventory.method_5438(slot));
        }
        System.out.println(shown);
    }
}
