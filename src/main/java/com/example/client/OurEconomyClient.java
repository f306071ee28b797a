/*
 * Registers the client-side `/oe` command tree, with `/oureconomy` as an alias, after loading the
 * saved settings. Each subcommand sends a JSON request to a remote economy server and prints the
 * reply in chat. Shared state lives in `ConfigManager.getData()`: `serverUrl`, `nick` and `token`
 * are read when each request is built, and only login and logout write them. Requests go out
 * asynchronously through one shared `HttpClient`. Every reply takes one of two paths: status 200
 * is handled inline, and any other status goes to `handleError`. Exceptions reach the
 * `exceptionally` handler and are reported as connection errors.
 */
package com.example.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;

public class OurEconomyClient implements ClientModInitializer {
    /**
     * One client serves every request. `java.net.http.HttpClient` is immutable and safe to use
     * from several threads, so overlapping commands can share it.
     */
    private static final HttpClient HTTP_CLIENT = HttpClient.newHttpClient();

    @Override
    public void onInitializeClient() {
        // The settings must be loaded before any command can run, because every request reads
        // `serverUrl`, and the login check reads `token`.
        ConfigManager.load();

        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // The root literal has no `executes` of its own, so a bare `/oe` is rejected by
            // Brigadier as an incomplete command. Only the leaves below do any work.
            LiteralArgumentBuilder<FabricClientCommandSource> root = 
                ClientCommandManager.literal("oe")
                .then(ClientCommandManager.literal("help")
                    .executes(context -> {
                        // The help text is static and makes no network call, so it works even when
                        // the player is not logged in.
                        context.getSource().sendFeedback(class_2561.method_43470("§6=== OurEconomy Help ===\n" +
                                "§e/oe login <nick> <pass> §7- Авторизация\n" +
                                "§e/oe logout §7- Выйти из аккаунта\n" +
                                "§e/oe balance §7- Проверить баланс\n" +
                                "§e/oe pay <target> <amount> §7- Перевести валюту\n" +
                                "§e/oe order create menu §7- Меню типов заказов (GUI)\n" +
                                "§e/oe order create test §7- Тестовый заказ (1000 ед.)\n" +
                                "§e/oe order create custom <текст> §7- Произвольный заказ\n" +
                                "§e/oe order create help §7- Описание типов заказов\n" +
                                "§e/oe order list §7- Список открытых заказов (GUI)\n" +
                                "§e/oe order close <id> §7- Закрыть заказ"));
                        return 1;
                    }))
                .then(ClientCommandManager.literal("login")
                    .then(ClientCommandManager.argument("nick", StringArgumentType.word())
                    .then(ClientCommandManager.argument("password", StringArgumentType.word())
                    .executes(context -> {
                        // Both arguments use `StringArgumentType.word()`, so a nick or password
                        // cannot contain spaces. Brigadier rejects extra words before this lambda
                        // runs.
                        String nick = StringArgumentType.getString(context, "nick");
                        String pass = StringArgumentType.getString(context, "password");
                        JsonObject body = new JsonObject();
                        body.addProperty("nick", nick);
                        body.addProperty("password", pass);

                        // `serverUrl` is read at the moment the command runs, so a changed setting
                        // takes effect on the next command without re-registering anything.
                        context.getSource().sendFeedback(class_2561.method_43470("§7[OE] Вход на " + ConfigManager.getData().serverUrl + "..."));

                        // Login is the only request sent through `postAsync`, which adds no
                        // `Authorization` or `X-Nick` headers. The callback runs when the response
                        // arrives, which can be on a thread other than the one that ran the
                        // command.
                        postAsync("/api/login", body.toString()).thenAccept(response -> {
                            if (response.statusCode() == 200) {
                                // If a 200 body lacks `token` or is not a JSON object, the parse
                                // or `get` throws inside `thenAccept`. That exception flows to the
                                // `exceptionally` stage below, and the nick and token are left
                                // unchanged.
                                JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                                ConfigManager.getData().nick = nick;
                                ConfigManager.getData().token = json.get("token").getAsString();
                                // Saving right after setting both fields keeps the stored login
                                // across restarts. The later authenticated helpers send these same
                                // two values as headers.
                                ConfigManager.save();
                                context.getSource().sendFeedback(class_2561.method_43470("§aВы успешно вошли как " + nick + "!"));
                            } else {
                                handleError(context.getSource(), response);
                            }
                        }).exceptionally(e -> {
                            // This stage comes after `thenAccept`, so it sees transport failures
                            // and also any exception thrown while handling a 200 response. Both
                            // are shown with the same connection-error text. Returning null
                            // completes the chain normally.
                            context.getSource().sendFeedback(class_2561.method_43470("§cОшибка подключения к серверу: " + e.getMessage()));
                            return null;
                        });
                        // The command returns 1 as soon as the request is sent, before any answer.
                        // The command result therefore never reflects what the server decided.
                        return 1;
                    }))))
                .then(ClientCommandManager.literal("logout")
                    .executes(context -> {
                        // Logout only clears the local fields and saves them; no request is sent
                        // to the server. An empty token is what `isLoggedIn` treats as logged out.
                        ConfigManager.getData().nick = "";
                        ConfigManager.getData().token = "";
                        ConfigManager.save();
                        context.getSource().sendFeedback(class_2561.method_43470("§eВы вышли из аккаунта."));
                        return 1;
                    }))
                .then(ClientCommandManager.literal("pay")
                    .then(ClientCommandManager.argument("target", StringArgumentType.word())
                    .then(ClientCommandManager.argument("amount", DoubleArgumentType.doubleArg(0.01))
                    .executes(context -> {
                        // The check is purely local: a non-empty token lets the request go out,
                        // but the server can still reject it. The rejection is then reported
                        // through `handleError`.
                        if (!isLoggedIn()) {
                            context.getSource().sendFeedback(class_2561.method_43470("§cВы не авторизованы! Используйте /oe login"));
                            return 0;
                        }
                        String target = StringArgumentType.getString(context, "target");
                        // `doubleArg(0.01)` sets a minimum, so Brigadier rejects amounts such as 0
                        // or -5 before this code runs. It sets no maximum.
                        double amount = DoubleArgumentType.getDouble(context, "amount");
                        JsonObject body = new JsonObject();
                        body.addProperty("target", target);
                        // `addProperty` with a double writes a JSON number. A whole amount such as
                        // 5 is serialised by Gson as 5.0.
                        body.addProperty("amount", amount);

                        context.getSource().sendFeedback(class_2561.method_43470("§7[OE] Отправка перевода..."));

                        postAuthAsync("/api/pay", body.toString()).thenAccept(response -> {
                            if (response.statusCode() == 200) {
                                JsonObject res = JsonParser.parseString(response.body()).getAsJsonObject();
                                // The message shows the locally parsed `amount`, not a value
                                // echoed by the server. For example, `/oe pay Bob 5` prints 5.0,
                                // followed by the server's `newBalance`.
                                context.getSource().sendFeedback(class_2561.method_43470("§aПеревод выполнен: §e" + amount + " §a→ §e" + target + "§a. Ваш баланс: §6" + res.get("newBalance").getAsDouble()));
                            } else {
                                handleError(context.getSource(), response);
                            }
                        }).exceptionally(e -> {
                            context.getSource().sendFeedback(class_2561.method_43470("§cОшибка подключения к серверу: " + e.getMessage()));
                            return null;
                        });
                        return 1;
                    }))))
                .then(ClientCommandManager.literal("balance")
                    .executes(context -> {
                        if (!isLoggedIn()) {
                            context.getSource().sendFeedback(class_2561.method_43470("§cВы не авторизованы! Используйте /oe login"));
                            return 0;
                        }
                        context.getSource().sendFeedback(class_2561.method_43470("§7[OE] Запрос баланса..."));
                        // A plain GET with no body; only the auth headers identify whose balance
                        // is asked for.
                        getAuthAsync("/api/balance").thenAccept(response -> {
                            if (response.statusCode() == 200) {
                                JsonObject res = JsonParser.parseString(response.body()).getAsJsonObject();
                                context.getSource().sendFeedback(class_2561.method_43470("§aВаш баланс: §6" + res.get("balance").getAsDouble()));
                            } else {
                                handleError(context.getSource(), response);
                            }
                        }).exceptionally(e -> {
                            context.getSource().sendFeedback(class_2561.method_43470("§cОшибка подключения к серверу: " + e.getMessage()));
                            return null;
                        });
                        return 1;
                    }))
                .then(ClientCommandManager.literal("order")
                    .then(ClientCommandManager.literal("create")
                        .then(ClientCommandManager.literal("menu")
                            .executes(context -> {
                                if (!isLoggedIn()) {
                                    context.getSource().sendFeedback(class_2561.method_43470("§cВы не авторизованы! Используйте /oe login"));
                                    return 0;
                                }
                                // The menu opens at once without any server request. Only the
                                // login check guards it.
                                OrderScreen.openOrderMenu();
                                return 1;
                            }))
                        .then(ClientCommandManager.literal("help")
                            .executes(context -> {
                                // Like the main help, this text is fixed and needs no login.
                                context.getSource().sendFeedback(class_2561.method_43470("§6=== Типы заказов ===\n" +
                                        "§etest §7- Стоимость: §61000§7. Товары: деревянный меч, 200 сапфиров.\n" +
                                        "§ecustom <текст> §7- Произвольный заказ. Бесплатно."));
                                return 1;
                            }))
                        .then(ClientCommandManager.literal("test")
                            .executes(context -> {
                                if (!isLoggedIn()) {
                                    context.getSource().sendFeedback(class_2561.method_43470("§cВы не авторизованы! Используйте /oe login"));
                                    return 0;
                                }
                                JsonObject body = new JsonObject();
                                // A test order sends only its type. The price and items are
                                // decided by the server and come back in the response.
                                body.addProperty("type", "test");

                                context.getSource().sendFeedback(class_2561.method_43470("§7[OE] Создание тестового заказа..."));

                                postAuthAsync("/api/orders", body.toString()).thenAccept(response -> {
                                    if (response.statusCode() == 200) {
                                        JsonObject res = JsonParser.parseString(response.body()).getAsJsonObject();
                                        int orderId = res.get("orderId").getAsInt();
                                        double newBalance = res.get("newBalance").getAsDouble();
                                        JsonArray items = res.get("items").getAsJsonArray();

                                        // The 1000 in this message is literal text, while the
                                        // balance shown comes from the response's `newBalance`.
                                        context.getSource().sendFeedback(class_2561.method_43470("§aЗаказ §e#" + orderId + " §aсоздан! Списано §c1000§a. Баланс: §6" + newBalance));
                                        context.getSource().sendFeedback(class_2561.method_43470("§eТовары заказа:"));
                                        // Each element of `items` is read with `getAsString`, so
                                        // the server is expected to send a flat array of strings.
                                        items.forEach(item -> context.getSource().sendFeedback(class_2561.method_43470("§f  - " + item.getAsString())));
                                    } else {
                                        handleError(context.getSource(), response);
                                    }
                                }).exceptionally(e -> {
                                    context.getSource().sendFeedback(class_2561.method_43470("§cОшибка подключения к серверу: " + e.getMessage()));
                                    return null;
                                });
                                return 1;
                            }))
                        .then(ClientCommandManager.literal("custom")
                            .then(ClientCommandManager.argument("text", StringArgumentType.greedyString())
                            .executes(context -> {
                                if (!isLoggedIn()) {
                                    context.getSource().sendFeedback(class_2561.method_43470("§cВы не авторизованы! Используйте /oe login"));
                                    return 0;
                                }
                                // `greedyString()` takes the rest of the input, spaces included.
                                // For example, `/oe order create custom two red apples` gives the
                                // text "two red apples".
                                String text = StringArgumentType.getString(context, "text");
                                JsonObject body = new JsonObject();
                                body.addProperty("type", "custom");
                                body.addProperty("text", text);

                                context.getSource().sendFeedback(class_2561.method_43470("§7[OE] Отправка произвольного заказа..."));

                                // Custom and test orders post to the same `/api/orders` path and
                                // differ only in the `type` field. Order listing uses the same
                                // path with GET.
                                postAuthAsync("/api/orders", body.toString()).thenAccept(response -> {
                                    if (response.statusCode() == 200) {
                                        JsonObject res = JsonParser.parseString(response.body()).getAsJsonObject();
                                        int orderId = res.get("orderId").getAsInt();
                                        context.getSource().sendFeedback(class_2561.method_43470("§aПроизвольный заказ §e#" + orderId + " §aотправлен!"));
                                    } else {
                                        handleError(context.getSource(), response);
                                    }
                                }).exceptionally(e -> {
                                    context.getSource().sendFeedback(class_2561.method_43470("§cОшибка подключения к серверу: " + e.getMessage()));
                                    return null;
                                });
                                return 1;
                            }))))
                    .then(ClientCommandManager.literal("list")
                        .executes(context -> {
                            if (!isLoggedIn()) {
                                context.getSource().sendFeedback(class_2561.method_43470("§cВы не авторизованы! Используйте /oe login"));
                                return 0;
                            }
                            context.getSource().sendFeedback(class_2561.method_43470("§7[OE] Загрузка списка заказов..."));
                            // GET on `/api/orders` returns the list, while POST on that path
                            // creates an order.
                            getAuthAsync("/api/orders").thenAccept(response -> {
                                if (response.statusCode() == 200) {
                                    JsonObject res = JsonParser.parseString(response.body()).getAsJsonObject();
                                    JsonArray ordersArr = res.get("orders").getAsJsonArray();
                                    List<JsonObject> orders = new ArrayList<>();
                                    // Each element is converted to a `JsonObject` for
                                    // `OrderScreen.openOrderList`. An element that is not an
                                    // object makes `getAsJsonObject` throw, which ends up in
                                    // `exceptionally`.
                                    ordersArr.forEach(o -> orders.add(o.getAsJsonObject()));
                                    // An empty list prints a chat line instead of opening an empty
                                    // screen.
                                    if (orders.isEmpty()) {
                                        context.getSource().sendFeedback(class_2561.method_43470("§eНет открытых заказов."));
                                    } else {
                                        OrderScreen.openOrderList(orders);
                                    }
                                } else {
                                    handleError(context.getSource(), response);
                                }
                            }).exceptionally(e -> {
                                context.getSource().sendFeedback(class_2561.method_43470("§cОшибка подключения к серверу: " + e.getMessage()));
                                return null;
                            });
                            return 1;
                        }))
                    .then(ClientCommandManager.literal("close")
                        .then(ClientCommandManager.argument("id", IntegerArgumentType.integer(1))
                        .executes(context -> {
                            if (!isLoggedIn()) {
                                context.getSource().sendFeedback(class_2561.method_43470("§cВы не авторизованы! Используйте /oe login"));
                                return 0;
                            }
                            // `integer(1)` makes Brigadier reject ids below 1, so `id` here is at
                            // least 1.
                            int id = IntegerArgumentType.getInteger(context, "id");
                            JsonObject body = new JsonObject();
                            body.addProperty("id", id);

                            context.getSource().sendFeedback(class_2561.method_43470("§7[OE] Закрытие заказа #" + id + "..."));

                            // The id travels in the JSON body rather than the path. On success the
                            // message uses the local `id`, and the response body is not read.
                            postAuthAsync("/api/orders/close", body.toString()).thenAccept(response -> {
                                if (response.statusCode() == 200) {
                                    context.getSource().sendFeedback(class_2561.method_43470("§aЗаказ §e#" + id + " §aзакрыт."));
                                } else {
                                    handleError(context.getSource(), response);
                                }
                            }).exceptionally(e -> {
                                context.getSource().sendFeedback(class_2561.method_43470("§cОшибка подключения к серверу: " + e.getMessage()));
                                return null;
                            });
                            return 1;
                        }))));

            // Register the root command
            LiteralCommandNode<FabricClientCommandSource> cmd = dispatcher.register(root);
            
            // Register alias
            dispatcher.register(ClientCommandManager.literal("oureconomy").redirect(cmd));
        });
    }

    /**
     * Null and "" both count as logged out. The null case covers settings in which no token was
     * ever stored.
     */
    private boolean isLoggedIn() {
        return ConfigManager.getData().token != null && !ConfigManager.getData().token.isEmpty();
    }

    /**
     * Used for any status other than 200, including redirects and server errors. It always prints
     * exactly one of three chat lines, depending on how far the body can be read.
     */
    private void handleError(FabricClientCommandSource source, HttpResponse<String> response) {
        try {
            // An empty body, HTML, or a JSON array all make this line throw. The `catch` below
            // turns that into the "could not read" message, so this method never throws.
            JsonObject err = JsonParser.parseString(response.body()).getAsJsonObject();
            // Only a body such as {"error":"..."} yields the server's own text. A JSON object
            // without `error` gets the generic unknown-error line.
            if (err.has("error")) {
                source.sendFeedback(class_2561.method_43470("§cОшибка: " + err.get("error").getAsString()));
            } else {
                source.sendFeedback(class_2561.method_43470("§cНеизвестная ошибка сервера."));
            }
        } catch (Exception e) {
            source.sendFeedback(class_2561.method_43470("§cНе удалось прочитать ответ от сервера."));
        }
    }

    // HTTP helpers
    private CompletableFuture<HttpResponse<String>> postAsync(String path, String json) {
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(ConfigManager.getData().serverUrl + path))
                .POST(HttpRequest.BodyPublishers.ofString(json))
                .header("Content-Type", "application/json")
                .build();
        // `sendAsync` returns at once. The future completes with the full body as a String for any
        // status code, so status checks are left to the callers.
        return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString());
    }

    private CompletableFuture<HttpResponse<String>> postAuthAsync(String path, String json) {
        // Same shape as `postAsync`, plus two identity headers built from the stored token and
        // nick at call time. This means a login or logout just before a command changes what that
        // command sends.
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(ConfigManager.getData().serverUrl + path))
                .POST(HttpRequest.BodyPublishers.ofString(json))
                .header("Content-Type", "application/json")
                .header("Authorization", "Bearer " + ConfigManager.getData().token)
                .header("X-Nick", ConfigManager.getData().nick)
                .build();
        return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString());
    }

    private CompletableFuture<HttpResponse<String>> getAuthAsync(String path) {
        // The GET twin of `postAuthAsync`, with the same headers and no body or `Content-Type`.
        HttpRequest request = HttpRequest.newBuilder()
                .uri(URI.create(ConfigManager.getData().serverUrl + path))
                .GET()
                .header("Authorization", "Bearer " + ConfigManager.getData().token)
                .header("X-Nick", ConfigManager.getData().nick)
                .build();
        return HTTP_CLIENT.sendAsync(request, HttpResponse.BodyHandlers.ofString());
    }
}
