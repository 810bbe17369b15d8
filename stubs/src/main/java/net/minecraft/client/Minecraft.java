// Stand-in for Minecraft's Minecraft: the client, made by the host's client start: a client level with its player, hit result,
// gui (screen, hud), font, options, game mode, classpath resources, renderers built from the registered providers, window, game
// directory; and the client's half of opening a menu. World creation, the integrated server and rendering stay plain.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Lighting;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MapRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.LecternRenderer;
import net.minecraft.client.renderer.blockentity.state.LecternRenderState;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BlockEntityTypes;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public final class Minecraft {
    private static Minecraft instance;
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode();
    public final MouseHandler mouseHandler = new MouseHandler();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final File gameDirectory;
    public final Map<Class<?>, PictureInPictureRenderer<?>> pictureInPictureRenderers = new LinkedHashMap<>();
    private final Window window = new Window();
    private final ResourceManager resources = new ResourceManager();
    private final ItemModelResolver itemModelResolver = new ItemModelResolver();
    private final MapRenderer mapRenderer = new MapRenderer();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final Map<MenuType<?>, RegisterMenuScreensEvent.ScreenConstructor<?>> screens;

    public static Minecraft getInstance() { return instance; }

    /** The host's client start: called once the three client registration events have been posted. */
    public static Minecraft start(EntityRenderersEvent.RegisterRenderers renderers, RegisterMenuScreensEvent screens, RegisterPictureInPictureRenderersEvent pictures) {
        return instance = new Minecraft(renderers, screens, pictures);
    }

    private Minecraft(EntityRenderersEvent.RegisterRenderers renderers, RegisterMenuScreensEvent screens, RegisterPictureInPictureRenderersEvent pictures) {
        try { gameDirectory = Files.createTempDirectory("scriptorium-client").toFile(); gameDirectory.deleteOnExit(); }
        catch (IOException e) { throw new UncheckedIOException(e); }
        level = new ClientLevel();
        player = new LocalPlayer(level);
        var entities = new EntityRenderDispatcher(renderers.entities);
        // The vanilla lectern renderer comes first; a mod's registration for the same type replaces it.
        var providers = new LinkedHashMap<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>>();
        BlockEntityRendererProvider<LecternBlockEntity, LecternRenderState> lectern = LecternRenderer::new;
        providers.put(BlockEntityTypes.LECTERN, lectern);
        providers.putAll(renderers.blockEntities);
        blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(providers, new BlockEntityRendererProvider.Context(itemModelResolver, entities));
        this.screens = screens.screens;
        pictures.renderers.forEach((state, factory) -> pictureInPictureRenderers.put(state, factory.get()));
    }

    // There is no network: a server player's openMenu hands the client's half over here, with the bytes the server wrote.
    @SuppressWarnings("unchecked")
    public static void serverMenuOpened(Player serverPlayer, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf data) {
        var mc = instance;
        if (mc == null || mc.player == null) return;
        var client = menu.getType().create(menu.containerId, mc.player.getInventory(), data);
        menu.clientCopy = client;
        mc.gameMode.server = serverPlayer;
        mc.player.containerMenu = client;
        menu.broadcastChanges();
        var factory = (RegisterMenuScreensEvent.ScreenConstructor<AbstractContainerMenu>) mc.screens.get(menu.getType());
        mc.gui.setScreen(factory == null ? null : factory.create(client, mc.player.getInventory(), title));
    }

    /**
     * Only the open screen ticks and only ClientTickEvent.Post is posted, unlike the game's tick,
     * which also posts ClientTickEvent.Pre and ticks the level and player.
     */
    public void tick() {
        if (gui.screen != null) gui.screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public ItemModelResolver getItemModelResolver() { return itemModelResolver; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public MapRenderer getMapRenderer() { return mapRenderer; }
    public ResourceManager getResourceManager() { return resources; }
    public Window getWindow() { return window; }
    public WorldOpenFlows createWorldOpenFlows() { return new WorldOpenFlows(); }
    /**
     * Always null in this stub, unlike the game, which returns the integrated server while a
     * single-player world is open.
     */
    public MinecraftServer getSingleplayerServer() { return null; }
    /**
     * Does nothing, unlike the game, where stop ends the main loop.
     */
    public void stop() {}

    public void disconnectWithSavingScreen() {
        gui.setScreen(null);
        if (level != null) NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        level = null;
        player = null;
        hitResult = null;
    }

    public final class Gui {
        public final Hud hud = new Hud();
        private Screen screen;
        public Screen screen() { return screen; }
        // The old screen is told first, so a container screen can keep or close its menu before the next one starts.
        public void setScreen(Screen next) {
            // A null screen stays null here, unlike the game, where setting no screen without a
            // level opens the title screen.
            var old = screen;
            screen = next;
            if (old != null) old.removed();
            if (next != null) next.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public static final class Hud {
        private boolean hidden;
        public boolean isHidden() { return hidden; }
        public void toggle() { hidden = !hidden; }
    }

    public static final class Options {
        private final Value<Integer> guiScale = new Value<>(3), fov = new Value<>(70);
        private final Value<Boolean> operatorItemsTab = new Value<>(false);
        public Value<Integer> guiScale() { return guiScale; }
        public Value<Integer> fov() { return fov; }
        public Value<Boolean> operatorItemsTab() { return operatorItemsTab; }
    }

    public static final class Value<T> {
        private T value;
        Value(T value) { this.value = value; }
        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    /** The window in pixels; the GUI works in pixels divided by the GUI scale, rounded up. A resize re-inits the open screen. */
    public final class Window {
        private int width = 1280, height = 720;
        /**
         * The guiScale option is used as the divisor as it stands, unlike the game, where 0 picks
         * the largest scale that fits; at scale 3, 1280 rounds up to 427.
         */
        public int getGuiScaledWidth() { return -Math.floorDiv(-width, options.guiScale.get()); }
        public int getGuiScaledHeight() { return -Math.floorDiv(-height, options.guiScale.get()); }
        public void setWindowed(int width, int height) {
            this.width = width;
            this.height = height;
            if (gui.screen != null) gui.screen.init(getGuiScaledWidth(), getGuiScaledHeight());
        }
    }

    /** Button clicks go to the menu of the server player whose menu the client shows, as the game's packet would. */
    public static final class MultiPlayerGameMode {
        private Player server;
        public Player serverPlayer() { return server; }
        public void handleInventoryButtonClick(int containerId, int button) {
            if (server != null && server.containerMenu.containerId == containerId && server.containerMenu.clickMenuButton(server, button)) server.containerMenu.broadcastChanges();
        }
    }

    public static final class ResourceManager {
        /**
         * Reads assets straight from the classpath under assets/<namespace>/<path>, unlike the
         * game, which looks them up through its resource packs.
         */
        public Resource getResourceOrThrow(Identifier id) throws IOException {
            var url = Minecraft.class.getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath());
            if (url == null) throw new FileNotFoundException(id.toString());
            return new Resource(url);
        }
    }

    public record Resource(URL url) {
        public BufferedReader openAsReader() throws IOException { return new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)); }
    }

    public static final class MouseHandler {
        public void releaseMouse() {}
    }

    public static final class GameRenderer {
        private final Lighting lighting = new Lighting();
        public Lighting lighting() { return lighting; }
        // Nothing is rendered, so there is no render target.
        public Object mainRenderTarget() { return null; }
    }

    public static final class WorldOpenFlows {
        /**
         * Both do nothing in this stub, unlike the game, which loads or creates the world and
         * opens it.
         */
        public void openWorld(String name, Runnable onFail) {}
        public void createFreshLevel(String name, LevelSettings settings, WorldOptions options, Function<HolderLookup.Provider, ?> dimensions, Screen parent) {}
    }
}
