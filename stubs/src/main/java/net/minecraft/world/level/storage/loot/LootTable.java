// Stand-in for Minecraft's LootTable: a block's drops from its classpath loot table (item entries, set_count,
// block_state_property and survives_explosion; other functions are ignored, other conditions fail).
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class LootTable {
    private static final Map<Identifier, JsonObject> TABLES = new ConcurrentHashMap<>();

    public static List<ItemStack> dropsFor(Identifier blockId, LootParams.Builder params) {
        JsonObject table = TABLES.computeIfAbsent(blockId, LootTable::read);
        BlockState state = params.getOptionalParameter(LootContextParams.BLOCK_STATE);
        List<ItemStack> drops = new ArrayList<>();
        for (JsonElement p : array(table, "pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!passes(pool, state)) continue;
            // Rolls given as a number provider (an object) count as 1 and bonus_rolls is ignored,
            // where the game samples them.
            int rolls = pool.has("rolls") && pool.get("rolls").isJsonPrimitive() ? pool.get("rolls").getAsInt() : 1;
            // The game instead collects every passing entry of the roll and draws one by weight.
            for (int roll = 0; roll < rolls; roll++) for (JsonElement e : array(pool, "entries")) {
                JsonObject entry = e.getAsJsonObject();
                // Non-item entries such as alternatives groups are skipped, where the game
                // evaluates their children.
                if (!name(entry, "type").equals("item") || !passes(entry, state)) continue;
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(entry.get("name").getAsString()));
                int count = 1;
                for (JsonElement f : array(entry, "functions")) {
                    JsonObject function = f.getAsJsonObject();
                    if (!name(function, "function").equals("set_count") || !passes(function, state)) continue;
                    // A count given as a number provider (an object) becomes 1, where the game
                    // samples it.
                    int n = function.get("count").isJsonPrimitive() ? function.get("count").getAsInt() : 1;
                    count = function.has("add") && function.get("add").getAsBoolean() ? count + n : n;
                }
                if (item != null && count > 0) drops.add(new ItemStack(item, count));
                // A roll yields the first entry whose conditions pass.
                break;
            }
        }
        return drops;
    }

    private static boolean passes(JsonObject holder, BlockState state) {
        for (JsonElement c : array(holder, "conditions")) {
            JsonObject condition = c.getAsJsonObject();
            switch (name(condition, "condition")) {
                // Nothing explodes in the stand-in.
                case "survives_explosion" -> {}
                case "block_state_property" -> {
                    if (state == null || condition.has("block")
                            && !Identifier.parse(condition.get("block").getAsString()).equals(BuiltInRegistries.BLOCK.getKey(state.getBlock()))) return false;
                    if (condition.has("properties")) for (var wanted : condition.getAsJsonObject("properties").entrySet()) {
                        if (!wanted.getValue().isJsonPrimitive() || !wanted.getValue().getAsString().equals(valueName(state, wanted.getKey()))) return false;
                    }
                }
                default -> { return false; }
            }
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(BlockState state, String property) {
        for (Property p : state.getProperties()) if (p.getName().equals(property)) {
            Object value = state.getValue(p);
            return value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : String.valueOf(value);
        }
        return null;
    }

    private static String name(JsonObject object, String key) {
        String value = object.has(key) ? object.get(key).getAsString() : "";
        return value.startsWith("minecraft:") ? value.substring(10) : value;
    }

    private static JsonArray array(JsonObject object, String key) { return object.has(key) ? object.getAsJsonArray(key) : new JsonArray(); }

    private static JsonObject read(Identifier id) {
        String path = "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            return in == null ? new JsonObject() : JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private LootTable() {}
}
