// Stand-in for Minecraft's Language: every assets/<ns>/lang/en_us.json on the classpath; a missing key reads as itself.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    public static synchronized Language getInstance() {
        // Loaded here on the first call; Minecraft's Language is set by the game instead.
        if (instance == null) {
            instance = new Language();
            MinecraftServer.readData("assets", "lang").forEach((id, json) -> {
                if (id.getPath().equals("en_us")) json.entrySet().forEach(e -> instance.entries.put(e.getKey(), e.getValue().getAsString()));
            });
        }
        return instance;
    }
    public boolean has(String key) { return entries.containsKey(key); }
    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }
}
