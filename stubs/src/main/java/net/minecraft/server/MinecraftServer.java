// Stand-in for Minecraft's MinecraftServer: advancements and recipes read from the classpath's data/ files; no world of its own.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.Identifier;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    /**
     * Read once when the server is built, straight from the classpath, whereas Minecraft loads
     * these through data packs and can reload them.
     */
    private final Map<Identifier, JsonObject> advancements = readData("data", "advancement");
    private final RecipeManager recipes = new RecipeManager(readData("data", "recipe"));
    private Path worldPath;

    public Map<Identifier, JsonObject> getAdvancements() { return advancements; }
    public RecipeManager getRecipeManager() { return recipes; }
    public Commands getCommands() { return new Commands(); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(); }
    public PlayerList getPlayerList() { return new PlayerList(); }
    /**
     * Always runs the task at once on the calling thread, whereas Minecraft runs it at once only
     * on the server thread and queues it from other threads.
     */
    public void execute(Runnable task) { task.run(); }
    /**
     * The resource is ignored, so every resource gets the same temporary folder, whereas Minecraft
     * returns a separate path for each resource.
     */
    public Path getWorldPath(LevelResource resource) {
        try { return worldPath != null ? worldPath : (worldPath = Files.createTempDirectory("standin-world")); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /** Every <top>/<ns>/<kind>/<path>.json on the classpath (directories and jars), by id ns:path. */
    public static Map<Identifier, JsonObject> readData(String top, String kind) {
        Map<Identifier, JsonObject> found = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(Thread.currentThread().getContextClassLoader().getResources(top))) {
                Path root = url.getProtocol().equals("jar") ? jar(URI.create(url.toString().substring(0, url.toString().indexOf("!/")))).getPath("/" + top) : Path.of(url.toURI());
                List<Path> files;
                try (Stream<Path> walk = Files.walk(root)) { files = walk.filter(f -> f.toString().endsWith(".json")).sorted().toList(); }
                for (Path file : files) {
                    Path rel = root.relativize(file);
                    if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals(kind)) continue;
                    String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                    found.put(Identifier.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)),
                            JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                }
            }
        } catch (IOException e) { throw new UncheckedIOException(e);
        } catch (URISyntaxException e) { throw new IllegalStateException(e); }
        return found;
    }

    private static java.nio.file.FileSystem jar(URI uri) throws IOException {
        try { return FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException e) { return FileSystems.getFileSystem(uri); }
    }
}
