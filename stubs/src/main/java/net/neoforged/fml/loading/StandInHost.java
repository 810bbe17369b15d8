// Stand-in for NeoForge's loader: starts the given mod classes as the loader would, then prints what they registered.
package net.neoforged.fml.loading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterPictureInPictureRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInHost {
    /** The game's own constants register themselves when their classes load; the loader has them in before any mod. */
    private static final String[] VANILLA = { "net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.level.block.entity.BlockEntityTypes", "net.minecraft.world.entity.EntityTypes", "net.minecraft.world.inventory.MenuType" };
    private static StandInHost started;
    // The bus logs through log4j-api, which without an implementation first complains on stderr.
    static { if (System.getProperty("log4j2.loggerContextFactory") == null) System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory"); }

    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    /** What each registry received from the registration events, by registry id. */
    public final Map<Identifier, List<Identifier>> registered = new LinkedHashMap<>();
    public final RegisterGameTestsEvent gameTests = new RegisterGameTestsEvent();
    public final List<String> clientRegistered = new ArrayList<>();
    public MinecraftServer server;
    public boolean client;
    private final Set<Class<?>> loaded = new HashSet<>();

    /**
     * Starts the mod once per JVM, as the registries and the game bus are global; a later client start on a
     * started server adds the client's classes and events.
     */
    public static synchronized StandInHost start(boolean client, String... modClasses) {
        if (started == null) {
            started = new StandInHost();
            for (String name : VANILLA) load(name);
            started.load(Dist.DEDICATED_SERVER, modClasses);
            started.register();
        }
        if (client && !started.client) started.startClient(modClasses);
        return started;
    }

    public static void main(String[] args) {
        boolean client = args.length > 0 && args[0].equals("--client");
        start(client, Arrays.copyOfRange(args, client ? 1 : 0, args.length)).summary().forEach(System.out::println);
    }

    /** Constructs the @Mod classes for this side with the mod bus, then subscribes the @EventBusSubscriber ones to the game bus. */
    private void load(Dist dist, String[] modClasses) {
        List<Class<?>> classes = Arrays.stream(modClasses).<Class<?>>map(StandInHost::load).filter(c -> !loaded.contains(c)).toList();
        try {
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && Arrays.asList(mod.dist()).contains(dist)) { type.getConstructor(IEventBus.class).newInstance(modBus); loaded.add(type); }
            }
        } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(dist)) { NeoForge.EVENT_BUS.register(type); loaded.add(type); }
        }
    }

    private void register() {
        // Blocks first, then items, then the rest: BuiltInRegistries keeps that order.
        for (Registry<?> registry : BuiltInRegistries.all()) {
            Set<Identifier> before = new HashSet<>(registry.keySet());
            modBus.post(new RegisterEvent(registry));
            List<Identifier> added = registry.keySet().stream().filter(id -> !before.contains(id)).toList();
            if (!added.isEmpty()) registered.put(registry.registryKey().identifier(), added);
        }
        modBus.post(new BlockEntityTypeAddBlocksEvent());
        modBus.post(gameTests);
        // Made after registration, so the recipes it reads find the mod's items.
        server = new MinecraftServer();
    }

    private void startClient(String[] modClasses) {
        client = true;
        load(Dist.CLIENT, modClasses);
        var renderers = modBus.post(new EntityRenderersEvent.RegisterRenderers());
        var screens = modBus.post(new RegisterMenuScreensEvent());
        var previews = modBus.post(new RegisterPictureInPictureRenderersEvent());
        clientRegistered.addAll(renderers.registered()); clientRegistered.addAll(screens.registered()); clientRegistered.addAll(previews.registered());
        Minecraft.start(renderers, screens, previews);
    }

    public List<String> summary() {
        List<String> lines = new ArrayList<>();
        lines.add("Stand-in host started (" + (client ? "client" : "server") + "), mods: " + loaded.stream().map(Class::getName).sorted().toList());
        registered.forEach((registry, ids) -> lines.add(registry + ": " + ids.size() + " "
                + (ids.size() <= 6 ? ids : List.of(ids.get(0), ids.get(1), "...", ids.get(ids.size() - 1)))));
        BuiltInRegistries.CREATIVE_MODE_TAB.keySet().stream().filter(id -> registered.getOrDefault(BuiltInRegistries.CREATIVE_MODE_TAB.registryKey().identifier(), List.of()).contains(id))
                .forEach(id -> lines.add("creative tab " + id + ": " + BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id).displayItems().size() + " items"));
        lines.add("game tests: " + gameTests.tests.size() + " in " + gameTests.environments.keySet());
        gameTests.tests.forEach((id, test) -> lines.add("  " + id + " (max " + test.info().maxTicks() + " ticks)"));
        clientRegistered.forEach(entry -> lines.add("client: " + entry));
        return lines;
    }

    private static Class<?> load(String name) {
        try { return Class.forName(name, true, StandInHost.class.getClassLoader()); } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
    }
}
