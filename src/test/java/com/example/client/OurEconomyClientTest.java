/*
 * Drives the client end to end. Once per class it writes a config file with nick steve, sends
 * standard output into a buffer and calls Main.start, keeping the returned command dispatcher for
 * every test. Before each test, a fresh in-memory economy server starts on a free port with alice
 * at 5000 and bob at 100, the config is pointed at it, and nick and token are cleared. Each test
 * therefore starts logged out, with order ids counting from 1. Tests feed chat lines through type
 * and match the printed text.
 */
package com.example.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.sun.net.httpserver.HttpServer;
import economy.EconomyServer;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Joins the mod as the game's start does and types chat lines into it, against the economy server
 * stand-in. Runs in target/, where the config file is written.
 */
class OurEconomyClientTest {
    private static final String NOT_AUTHORISED = "Вы не авторизованы! Используйте /oe login";
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;
    private static String nickAtStart;
    private HttpServer server;

    @BeforeAll
    static void join() throws Exception {
        Path config = Path.of("config", "oureconomy.json");
        Files.createDirectories(config.getParent());
        // The file is written before Main.start so that the start's config load has something to
        // read. Only nick is given, and nickAtStart records what start loaded before startServer
        // clears it.
        Files.writeString(config, "{\"nick\": \"steve\"}");
        // Output is redirected before start with autoflush, and printed decodes it as UTF-8 so the
        // Cyrillic replies compare intact.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        dispatcher = Main.start();
        nickAtStart = ConfigManager.getData().nick;
    }

    @BeforeEach
    void startServer() throws Exception {
        server = EconomyServer.start(0, "alice:secret:5000", "bob:qwerty:100");
        // The port is chosen anew for each test, so the URL must follow it.
        ConfigManager.getData().serverUrl = "http://localhost:" + server.getAddress().getPort();
        ConfigManager.getData().nick = "";
        ConfigManager.getData().token = "";
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    /** Types a chat line and returns what is printed once it holds the awaited text (5 s at most). */
    private static String type(String line, String awaited) throws InterruptedException {
        // Cleared first so that output from an earlier line cannot satisfy the awaited text.
        OUT.reset();
        Main.chat(dispatcher, line);
        // Polls up to 100 times at 50 ms, catching replies printed after Main.chat returns. An
        // empty awaited text is found at once, so such calls see only what was printed before chat
        // returned.
        for (int i = 0; i < 100 && !printed().contains(awaited); i++) {
            Thread.sleep(50);
        }
        assertTrue(printed().contains(awaited), printed());
        return printed();
    }

    private static String printed() {
        return OUT.toString(StandardCharsets.UTF_8);
    }

    private static void login() throws InterruptedException {
        type("/oe login alice secret", "Вы успешно вошли как alice!");
    }

    @Test
    void startLoadsConfigAndRegistersBothCommands() throws Exception {
        assertEquals("steve", nickAtStart);
        type("/oe help", "=== OurEconomy Help ===");
        type("/oureconomy help", "=== OurEconomy Help ===");
    }

    @Test
    void helpListsEveryCommand() throws Exception {
        String help = type("/oe help", "/oe order close <id> - Закрыть заказ");
        // The trimmed output must have 11 lines: the header and ten more.
        assertEquals(11, help.strip().split("\n").length);
    }

    @Test
    void loginStoresNickAndTokenInConfigFileAndLogoutClearsThem() throws Exception {
        login();
        // Reloading replaces the in-memory config with the file's contents, proving that login
        // saved nick and token there.
        ConfigManager.load();
        assertEquals("alice", ConfigManager.getData().nick);
        assertFalse(ConfigManager.getData().token.isEmpty());

        type("/oe logout", "Вы вышли из аккаунта.");
        ConfigManager.load();
        assertEquals("", ConfigManager.getData().nick);
        assertEquals("", ConfigManager.getData().token);
    }

    @Test
    void balanceShowsTheServersBalance() throws Exception {
        login();
        type("/oe balance", "Ваш баланс: 5000.0");
    }

    @Test
    void payMovesMoneyAndShowsNewBalance() throws Exception {
        login();
        // 5000 - 250.5 = 4749.5 stays with alice, and bob's 100 + 250.5 = 350.5 is read after
        // logging in as bob.
        type("/oe pay bob 250.5", "Перевод выполнен: 250.5 → bob. Ваш баланс: 4749.5");
        type("/oe login bob qwerty", "Вы успешно вошли как bob!");
        type("/oe balance", "Ваш баланс: 350.5");
    }

    @Test
    void orderMenuOpensChestWithSampleOrderAndFiller() throws Exception {
        login();
        String screen = type("/oe order create menu", "53: black_stained_glass_pane");
        assertTrue(screen.startsWith("[Меню заказов]"), screen);
        assertTrue(screen.contains("10: wooden_sword \"Test Order\"\n      Стоимость: 1000 ед."), screen);
        // Slots 0 to 53 make 54; the order takes slot 10, so each of the other 53 must hold the
        // blank-named filler.
        assertEquals(53, screen.split("black_stained_glass_pane \" \"").length - 1);
    }

    @Test
    void orderHelpListsOrderTypes() throws Exception {
        type("/oe order create help", "custom <текст> - Произвольный заказ. Бесплатно.");
    }

    @Test
    void testOrderChargesAndShowsItsItems() throws Exception {
        login();
        String reply = type("/oe order create test", "  - 200 сапфиров");
        // The test order costs 1000, so alice's 5000 drops to 4000.
        assertTrue(reply.contains("Заказ #1 создан! Списано 1000. Баланс: 4000.0\nТовары заказа:\n  - Деревянный меч\n"), reply);
    }

    @Test
    void customOrderIsFreeAndListedWithItsText() throws Exception {
        login();
        type("/oe order create custom Хочу 5 алмазов", "Произвольный заказ #1 отправлен!");
        type("/oe balance", "Ваш баланс: 5000.0");
        String screen = type("/oe order list", "Закрыть: /oe order close 1");
        assertTrue(screen.contains("[Список заказов (1)]\n  0: paper \"Заказ #1\"\n      Игрок: alice\n"
                + "      Тип: custom\n      Детали: Хочу 5 алмазов\n"), screen);
        assertTrue(screen.contains("53: black_stained_glass_pane"), screen);
    }

    @Test
    void orderListShowsFirst54AndCountsAll() throws Exception {
        login();
        for (int i = 1; i <= 55; i++) {
            type("/oe order create custom order " + i, "Произвольный заказ #" + i + " отправлен!");
        }
        // There are 55 orders but only 54 slots: the screen holds orders 1 to 54 in slots 0 to 53,
        // the title counts all 55, and with every slot taken no filler appears.
        String screen = type("/oe order list", "Закрыть: /oe order close 54");
        assertTrue(screen.contains("[Список заказов (55)]"), screen);
        assertTrue(screen.contains("53: paper \"Заказ #54\""), screen);
        assertFalse(screen.contains("Заказ #55") || screen.contains("black_stained_glass_pane"), screen);
    }

    @Test
    void noOpenOrdersIsAChatLineAndNoScreen() throws Exception {
        login();
        String reply = type("/oe order list", "Нет открытых заказов.");
        // Waits so that a screen printed late would still be caught by the next check.
        Thread.sleep(200);
        assertFalse(printed().contains("[Список заказов"), reply);
    }

    @Test
    void closedOrderLeavesTheList() throws Exception {
        login();
        type("/oe order create custom Хочу 5 алмазов", "Произвольный заказ #1 отправлен!");
        type("/oe order close 1", "Заказ #1 закрыт.");
        type("/oe order list", "Нет открытых заказов.");
        // Closing the same id again is refused, because the order has left the server's open list.
        type("/oe order close 1", "Ошибка: Заказ не найден");
    }

    @Test
    void aliasRunsTheSameCommands() throws Exception {
        type("/oureconomy login alice secret", "Вы успешно вошли как alice!");
        type("/oureconomy balance", "Ваш баланс: 5000.0");
    }

    @Test
    void commandsNeedLoginAndSendNothingWithout() throws Exception {
        for (String line : new String[] {"/oe balance", "/oe pay bob 1", "/oe order create menu",
                "/oe order create test", "/oe order create custom x", "/oe order list", "/oe order close 1"}) {
            // With an empty awaited text, type returns straight after chat, and the whole trimmed
            // output must be the refusal alone.
            assertEquals(NOT_AUTHORISED, type(line, "").strip(), line);
        }
    }

    @Test
    void serverErrorsAreShown() throws Exception {
        type("/oe login alice wrong", "Ошибка: Неверный ник или пароль");
        login();
        type("/oe pay carol 1", "Ошибка: Игрок не найден");
        // 5000.01 exceeds alice's 5000; paying 4500 then leaves 500, under the 1000 the test order
        // costs.
        type("/oe pay bob 5000.01", "Ошибка: Недостаточно средств");
        type("/oe pay bob 4500", "Ваш баланс: 500.0");
        type("/oe order create test", "Ошибка: Недостаточно средств");
        type("/oe order close 7", "Ошибка: Заказ не найден");
    }

    @Test
    void amountUnderOneCentIsRefusedByTheParser() throws Exception {
        login();
        // 0.009 is under the 0.01 minimum, so the argument parser's message is all that is
        // printed.
        assertEquals("The number must be at least 0.01, found 0.009", type("/oe pay bob 0.009", "").strip());
    }
}
