/*
 * Holds one static ConfigData that every caller shares and edits in place through getData. load
 * swaps in a new object read as JSON from the config file when that file exists, and save writes
 * the current object back, creating the config folder first. A field change reaches the file only
 * once save runs, and a load in between discards it.
 */
package com.example.client;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The mod's settings in config/oureconomy.json under the game's working directory.
 */
public class ConfigManager {
    private static final Path FILE = Path.of("config", "oureconomy.json");
    private static final Gson GSON = new Gson();
    private static ConfigData data = new ConfigData();

    public static class ConfigData {
        public String serverUrl = "http://localhost:8080";
        public String nick = "";
        public String token = "";
    }

    public static ConfigData getData() {
        return data;
    }

    public static void load() {
        // With no file, load keeps the current object, so the defaults below stay in use.
        if (!Files.exists(FILE)) return;
        try (Reader reader = Files.newBufferedReader(FILE, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, ConfigData.class);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + FILE, e);
        }
    }

    public static void save() {
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + FILE, e);
        }
    }
}
