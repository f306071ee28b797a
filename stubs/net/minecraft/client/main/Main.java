// Stand-in for the game's start with Fabric's loader, which are not rebuilt here: it joins the mod as
// they do and runs the chat lines typed on standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.minecraft.class_746;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        CommandDispatcher<FabricClientCommandSource> dispatcher = start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            chat(dispatcher, line);
        }
    }

    /**
     * Creates and initializes the client entrypoints named in fabric.mod.json, puts the player in a
     * world, and fires the command registration with a new dispatcher.
     */
    public static CommandDispatcher<FabricClientCommandSource> start() throws Exception {
        try (Reader mod = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(mod).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        class_310.method_1551().field_1724 = new class_746();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Registry access is passed as null here, where Fabric passes a real one.
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(callback -> callback.register(dispatcher, null));
        return dispatcher;
    }

    /** A chat line: one that starts with a slash runs as a command, its replies and errors printed. */
    public static void chat(CommandDispatcher<FabricClientCommandSource> dispatcher, String line) {
        // Lines without a slash are dropped here; the game sends them as chat.
        if (!line.startsWith("/")) return;
        try {
            dispatcher.execute(line.substring(1), System.out::println);
        } catch (CommandSyntaxException e) {
            System.out.println(e.getMessage());
        }
    }
}
