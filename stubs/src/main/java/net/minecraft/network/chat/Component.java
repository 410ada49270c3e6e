// Stand-in for Minecraft's Component: a translation key resolved through the en_us.json files on the classpath.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public record Component(String key) {
    private static final Map<String, JsonObject> LANGUAGES = new HashMap<>();

    public static Component translatable(String key) {
        return new Component(key);
    }

    public String getString() {
        String[] parts = key.split("\\.");
        // Only the lang file of the key's second dot-separated segment is searched, while
        // Minecraft searches every loaded language.
        JsonObject lang = parts.length < 2 ? new JsonObject() : LANGUAGES.computeIfAbsent(parts[1], Component::load);
        return lang.has(key) ? lang.get(key).getAsString() : key;
    }

    private static JsonObject load(String namespace) {
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            return in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
