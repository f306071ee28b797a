// Stand-in for the economy web server the mod talks to, which can't be had here: a small working
// replacement on the JDK's HTTP server, bound to loopback, with all its state in memory.
package economy;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Run as: EconomyServer PORT NICK:PASSWORD:BALANCE... */
public class EconomyServer {
    private static final List<String> TEST_ORDER_ITEMS = List.of("Деревянный меч", "200 сапфиров");
    private static final double TEST_ORDER_PRICE = 1000;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Double> balances = new HashMap<>();
    private final Map<String, String> nicksByToken = new HashMap<>();
    private final Map<Integer, JsonObject> openOrders = new LinkedHashMap<>();
    private int lastOrderId;

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("Economy server on http://localhost:" + server.getAddress().getPort());
    }

    /** Starts a server on the loopback port (0 for any free one) with accounts given as nick:password:balance. */
    public static HttpServer start(int port, String... accounts) throws IOException {
        EconomyServer economy = new EconomyServer();
        for (String account : accounts) {
            String[] parts = account.split(":");
            economy.passwords.put(parts[0], parts[1]);
            economy.balances.put(parts[0], Double.parseDouble(parts[2]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", economy::handle);
        server.start();
        return server;
    }

    /** A refused request: its status and the error text sent back. */
    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String route = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply;
        int status = 200;
        try {
            reply = answer(route, text.isEmpty() ? null : JsonParser.parseString(text).getAsJsonObject(),
                    exchange.getRequestHeaders());
        } catch (Refusal refusal) {
            status = refusal.status;
            reply = new JsonObject();
            reply.addProperty("error", refusal.getMessage());
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject answer(String route, JsonObject body, Headers headers) {
        JsonObject reply = new JsonObject();
        if (route.equals("POST /api/login")) {
            String nick = body.get("nick").getAsString();
            if (!body.get("password").getAsString().equals(passwords.get(nick))) {
                throw new Refusal(401, "Неверный ник или пароль");
            }
            String token = UUID.randomUUID().toString();
            nicksByToken.put(token, nick);
            reply.addProperty("token", token);
            return reply;
        }
        String authorization = String.valueOf(headers.getFirst("Authorization"));
        String nick = nicksByToken.get(authorization.replaceFirst("^Bearer ", ""));
        if (nick == null || !nick.equals(headers.getFirst("X-Nick"))) {
            throw new Refusal(401, "Не авторизован");
        }
        switch (route) {
            case "GET /api/balance" -> reply.addProperty("balance", balances.get(nick));
            case "POST /api/pay" -> {
                String target = body.get("target").getAsString();
                double amount = body.get("amount").getAsDouble();
                if (!balances.containsKey(target)) throw new Refusal(404, "Игрок не найден");
                take(nick, amount);
                balances.merge(target, amount, Double::sum);
                reply.addProperty("newBalance", balances.get(nick));
            }
            case "POST /api/orders" -> {
                JsonObject order = new JsonObject();
                String type = body.get("type").getAsString();
                if (type.equals("test")) {
                    take(nick, TEST_ORDER_PRICE);
                    order.addProperty("details", String.join(", ", TEST_ORDER_ITEMS));
                    reply.addProperty("newBalance", balances.get(nick));
                    JsonArray items = new JsonArray();
                    TEST_ORDER_ITEMS.forEach(items::add);
                    reply.add("items", items);
                } else if (type.equals("custom")) {
                    order.addProperty("details", body.get("text").getAsString());
                } else {
                    throw new Refusal(400, "Неизвестный тип заказа");
                }
                order.addProperty("id", ++lastOrderId);
                order.addProperty("nick", nick);
                order.addProperty("type", type);
                openOrders.put(lastOrderId, order);
                reply.addProperty("orderId", lastOrderId);
            }
            case "GET /api/orders" -> {
                JsonArray orders = new JsonArray();
                openOrders.values().forEach(orders::add);
                reply.add("orders", orders);
            }
            case "POST /api/orders/close" -> {
                if (openOrders.remove(body.get("id").getAsInt()) == null) throw new Refusal(404, "Заказ не найден");
            }
            default -> throw new Refusal(404, "Нет такого запроса");
        }
        return reply;
    }

    private void take(String nick, double amount) {
        if (balances.get(nick) < amount) throw new Refusal(400, "Недостаточно средств");
        balances.merge(nick, -amount, Double::sum);
    }
}
