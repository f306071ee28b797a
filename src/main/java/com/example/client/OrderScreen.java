/*
 * Builds client-side chest screens that show orders as item stacks, each with a colored name and
 * lore lines that point the user to a chat command. Both methods get the client instance, return
 * early when no player exists, and then schedule the real work through execute. That work fills a
 * 54-slot container, wraps it in a six-row handler, stores it as the player's handler and opens a
 * screen on it. openOrderMenu shows one fixed sample order, while openOrderList renders up to 54
 * orders from JSON, and any leftover slots receive filler stacks.
 */
package com.example.client;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3917;
import net.minecraft.class_476;
import net.minecraft.class_746;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class OrderScreen {

    public static void openOrderMenu() {
        class_310 mc = class_310.method_1551();
        // The player check runs before anything is scheduled, so no task is queued without a
        // player; the task reads the player field again when it runs.
        if (mc.field_1724 == null) return;
        mc.execute(() -> {
            class_1277 inventory = new class_1277(54);

            class_746 player = mc.field_1724;

            class_1799 testOrder = new class_1799(class_1802.field_8091);
            // Every style lambda in this file passes false to method_10978 and picks a class_124
            // color, so the name and lore lines differ only in color.
            testOrder.method_57379(class_9334.field_49631, class_2561.method_43470("Test Order").method_27694(s -> s.method_10978(false).method_10977(class_124.field_1054)));
            testOrder.method_57379(class_9334.field_49632, new class_9290(List.of(
                    class_2561.method_43470("Стоимость: ").method_27694(s -> s.method_10978(false).method_10977(class_124.field_1080))
                            .method_10852(class_2561.method_43470("1000 ед.").method_27694(s -> s.method_10978(false).method_10977(class_124.field_1065))),
                    class_2561.method_43470("Товары:").method_27694(s -> s.method_10978(false).method_10977(class_124.field_1080)),
                    class_2561.method_43470("  - Деревянный меч").method_27694(s -> s.method_10978(false).method_10977(class_124.field_1068)),
                    class_2561.method_43470("  - 200 сапфиров").method_27694(s -> s.method_10978(false).method_10977(class_124.field_1068)),
                    class_2561.method_43473(),
                    class_2561.method_43470("Введите: /oe order create test").method_27694(s -> s.method_10978(false).method_10977(class_124.field_1063))
            )));
            // With nine slots per row (54 slots over 6 rows), slot 10 is row two, column two (10 =
            // 1*9 + 1), so the sample sits one slot in from the corner.
            inventory.method_5447(10, testOrder);

            class_1799 blackPane = new class_1799(class_1802.field_8871);
            blackPane.method_57379(class_9334.field_49631, class_2561.method_43470(" ").method_27694(s -> s.method_10978(false)));

            // Only empty slots receive filler, so slot 10 keeps the sample; each slot gets the
            // result of method_7972 on the template rather than the template object itself.
            for (int i = 0; i < 54; i++) {
                if (inventory.method_5438(i).method_7960()) {
                    inventory.method_5447(i, blackPane.method_7972());
                }
            }

            // The row count 6 matches the 54-slot container; the player's inventory is passed
            // alongside it.
            class_1707 handler = new class_1707(
                    class_3917.field_17327, 0, player.method_31548(), inventory, 6);

            // The handler is stored on the player before the screen opens, and the screen is built
            // on that same handler object.
            player.field_7512 = handler;
            mc.method_1507(new class_476(handler, player.method_31548(),
                    class_2561.method_43470("Меню заказов")));
        });
    }

    public static void openOrderList(List<JsonObject> orders) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        mc.execute(() -> {
            class_1277 inventory = new class_1277(54);

            class_746 player = mc.field_1724;

            // Orders past index 53 are dropped; each object needs id, nick, type and details,
            // because Gson's get returns null for a missing key and the following getAs call then
            // throws.
            for (int i = 0; i < orders.size() && i < 54; i++) {
                JsonObject order = orders.get(i);
                int id = order.get("id").getAsInt();
                String nick = order.get("nick").getAsString();
                String type = order.get("type").getAsString();
                String details = order.get("details").getAsString();

                class_1799 orderItem = new class_1799(class_1802.field_8407);
                orderItem.method_57379(class_9334.field_49631, class_2561.method_43470("Заказ #" + id)
                        .method_27694(s -> s.method_10978(false).method_10977(class_124.field_1054)));
                orderItem.method_57379(class_9334.field_49632, new class_9290(List.of(
                        class_2561.method_43470("Игрок: " + nick).method_27694(s -> s.method_10978(false).method_10977(class_124.field_1075)),
                        class_2561.method_43470("Тип: " + type).method_27694(s -> s.method_10978(false).method_10977(class_124.field_1080)),
                        class_2561.method_43470("Детали: " + details).method_27694(s -> s.method_10978(false).method_10977(class_124.field_1068)),
                        class_2561.method_43473(),
                        class_2561.method_43470("Закрыть: /oe order close " + id).method_27694(s -> s.method_10978(false).method_10977(class_124.field_1063))
                )));
                // Order i lands in slot i, filling rows from the top-left, and its close command
                // carries the numeric id.
                inventory.method_5447(i, orderItem);
            }

            class_1799 blackPane = new class_1799(class_1802.field_8871);
            blackPane.method_57379(class_9334.field_49631, class_2561.method_43470(" ").method_27694(s -> s.method_10978(false)));

            // Filler begins at orders.size(): with 3 orders, slots 3 to 53 are filled, and with 60
            // orders the loop never runs.
            for (int i = orders.size(); i < 54; i++) {
                inventory.method_5447(i, blackPane.method_7972());
            }

            class_1707 handler = new class_1707(
                    class_3917.field_17327, 0, player.method_31548(), inventory, 6);

            player.field_7512 = handler;
            // The title counts the whole list, so 60 orders show "(60)" even though only 54 slots
            // hold orders.
            mc.method_1507(new class_476(handler, player.method_31548(),
                    class_2561.method_43470("Список заказов (" + orders.size() + ")")));
        });
    }
}
