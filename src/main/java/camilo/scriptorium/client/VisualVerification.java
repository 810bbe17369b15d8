/*
 * Drives a scripted end-to-end visual run of the mod inside a real client, but only when the
 * system property scriptorium.visualTests is true; scriptorium.stressTests and
 * scriptorium.reloadTests pick a stress or reload mode instead of the normal one. The client tick
 * handler is a state machine. It creates a fresh world from the title screen, or reopens the
 * exported world in reload mode, then builds rooms on the server thread through server(), then
 * counts ticks and runs the actions that schedule() and shot() registered in ACTIONS. capture()
 * marks a screenshot as pending, and the render-frame handler grabs it and bumps WRITTEN. When
 * WRITTEN matches the expected count, finish() snapshots the world, disconnects and stops the
 * client, and levelUnloaded confirms that the renderer cache was cleared.
 */
package camilo.scriptorium.client;

import camilo.scriptorium.ArchitectureBlock;
import camilo.scriptorium.Content;
import camilo.scriptorium.DisplayLayout;
import camilo.scriptorium.FinishingMenu;
import camilo.scriptorium.FurnitureBlock;
import camilo.scriptorium.FurnitureEntity;
import camilo.scriptorium.FurnitureKind;
import camilo.scriptorium.MannequinBlock;
import camilo.scriptorium.Scriptorium;
import camilo.scriptorium.SecretBookcaseBlock;
import camilo.scriptorium.StoveBlock;
import camilo.scriptorium.TextileBlock;
import camilo.scriptorium.Workstations;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.SmithingScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.state.LecternRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.inventory.LecternMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LecternBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

/** Client-only visual certification driver. */
@EventBusSubscriber(modid = "scriptorium", value = Dist.CLIENT)
public final class VisualVerification {
    /**
     * Read once at class load, so the mode is fixed for the whole process; it selects the
     * 1000-bookcase performance run.
     */
    private static final boolean STRESS = Boolean.getBoolean("scriptorium.stressTests");
    /**
     * Also fixed at class load; it selects the second-process run that reopens the saved showcase
     * world and compares it with world-snapshot.nbt.
     */
    private static final boolean RELOAD = Boolean.getBoolean("scriptorium.reloadTests");
    /**
     * Set on the first title-screen tick, so world creation or opening is requested only once.
     */
    private static boolean started;
    /**
     * Guards the one-time setup that runs once the integrated server, player and level all exist.
     */
    private static boolean initialized;
    /**
     * Makes schedule() run exactly once, on the first counted tick of a normal run, before any
     * ACTIONS lookup.
     */
    private static boolean scheduled;
    /**
     * Set by the frame handler after native-performance.json is written; the stress branch of
     * verifyTick waits for it.
     */
    private static boolean stressSaved;
    /**
     * Set just before disconnecting, so levelUnloaded only checks the unload that finish() causes.
     */
    private static boolean closing;
    /**
     * Ensures finish() queues the snapshot task once, even though finish() is re-entered on every
     * tick until the snapshot is done.
     */
    private static boolean snapshotScheduled;
    /**
     * Written on the server thread and read on the client thread, hence volatile.
     */
    private static volatile boolean snapshotReady;
    /**
     * Entry counts from verifySavedWorld, filled on the server thread and copied into
     * world-reload-passed.json on the client thread.
     */
    private static volatile int reloadedInventories;
    private static volatile int reloadedStates;
    /**
     * Pixel value that the server writes into the wall map's first pixel; a later client action
     * expects to see the same byte.
     */
    private static volatile byte mapProbe;
    /**
     * Becomes true only after the server-side setup task has finished, and only then does tick
     * counting start.
     */
    private static volatile boolean ready;
    /**
     * Holds a RuntimeException thrown inside a server() task; verifyTick rethrows it on the next
     * client tick, wrapped in an IllegalStateException.
     */
    private static volatile RuntimeException failure;
    /**
     * Counts client ticks since ready, one step per tick with no skips, so every key in ACTIONS is
     * reached at most once.
     */
    private static int ticks;
    /**
     * Scheduling cursor in ticks. Each shot() starts at it and advances it by 100. After
     * schedule() it marks the last slot, which the run must pass to finish and must not exceed by
     * 500 ticks.
     */
    private static int next = 160;
    /**
     * Incremented by the overridden creative screen each time it renders; a follow-up check needs
     * at least five frames.
     */
    private static int instructionFrames;
    /**
     * Name of the screenshot that the next rendered frame must grab; only one can wait at a time.
     */
    private static String pending;
    /**
     * Screenshots confirmed on disk. Atomic because it is incremented from the screenshot callback
     * and compared from the tick handler.
     */
    private static final AtomicInteger WRITTEN = new AtomicInteger();
    /**
     * Tick number to action. A later put for an already used tick replaces the earlier action.
     * Insertion order is kept but is not used for lookup.
     */
    private static final Map<Integer, Runnable> ACTIONS = new LinkedHashMap<>();
    /**
     * Expected capture names in timeline order; its size is the target for WRITTEN, and it is
     * written out as visual-captures.json.
     */
    private static final List<String> CAPTURES = new ArrayList<>();
    /**
     * Frame durations in milliseconds, collected only during the stress measurement window.
     */
    private static final List<Double> FRAMES = new ArrayList<>();
    /**
     * System.nanoTime stamps for the stress measurement; zero means not yet set.
     */
    private static long lastFrame;
    private static long measuring;

    /**
     * Runs after every client tick. Any exception or error is written with the tick number to
     * visual-failure.txt in the game directory, logged, and rethrown so the run stops at the
     * failing step.
     */
    @SubscribeEvent
    public static void tick(ClientTickEvent.Post event) {
        // Checked on every call, so the handler does nothing in normal play.
        if (!Boolean.getBoolean("scriptorium.visualTests")) return;
        try {
            verifyTick();
        } catch (RuntimeException | Error exception) {
            StringWriter trace = new StringWriter();
            exception.printStackTrace(new PrintWriter(trace));
            try {
                Files.writeString(Minecraft.getInstance().gameDirectory.toPath().resolve("visual-failure.txt"),
                        "Tick " + ticks + "\n" + trace);
            } catch (IOException failure) {
                // A failure to write the trace file is attached to the original exception, so the
                // verification error stays the one that propagates.
                exception.addSuppressed(failure);
            }
            LogUtils.getLogger().error("Scriptorium native verification failed at tick {}", ticks, exception);
            throw exception;
        }
    }

    /**
     * Moves the run forward by one client tick: start a world, set it up once, then in the
     * selected mode count ticks, run scheduled actions and detect completion or timeout.
     */
    private static void verifyTick() {
        Minecraft mc = Minecraft.getInstance();
        // Releases the mouse grab on every tick, so window focus does not take the cursor while
        // screens open and close.
        mc.mouseHandler.releaseMouse();
        // Server-thread failures only surface here, so an error in a server() task stops the run
        // at most one tick after it is recorded.
        if (failure != null) throw new IllegalStateException("Scriptorium visual checks failed", failure);
        // Waits for the title screen, so the world flows start from the normal menu state.
        if (!started && mc.gui.screen() instanceof TitleScreen) {
            started = true;
            if (RELOAD) {
                try {
                    // showcase-world.txt is written by exportRooms in an earlier normal run; the
                    // path is made absolute and normalised before it is compared.
                    Path selected = Path.of(Files.readString(mc.gameDirectory.toPath().resolve("showcase-world.txt")).strip())
                            .toAbsolutePath().normalize();
                    // Only a direct child of this client's saves directory is accepted. Any other
                    // path, even a valid world, aborts the reload run.
                    if (!selected.getParent().equals(mc.gameDirectory.toPath().resolve("saves")
                            .toAbsolutePath().normalize())) {
                        throw new IllegalStateException("Reload target must be the generated verification world");
                    }
                    mc.createWorldOpenFlows().openWorld(selected.getFileName().toString(), mc::stop);
                } catch (IOException exception) {
                    throw new IllegalStateException(exception);
                }
                return;
            }
            // A random UUID folder name gives every run a new world. The fixed seed and creative,
            // peaceful settings keep terrain and conditions the same from run to run.
            mc.createWorldOpenFlows().createFreshLevel("scriptorium-showcase-" + UUID.randomUUID(),
                    new LevelSettings("Scriptorium 0.4 collection", GameType.CREATIVE,
                            new LevelSettings.DifficultySettings(Difficulty.PEACEFUL, false, false), true,
                            WorldDataConfiguration.DEFAULT), new WorldOptions(710_072_026L, false, false),
                    WorldPresets::createNormalWorldDimensions, mc.gui.screen());
            return;
        }
        // Nothing below can work until the integrated server, the local player and the client
        // level all exist.
        if (mc.getSingleplayerServer() == null || mc.player == null || mc.level == null) return;
        if (!initialized) {
            initialized = true;
            // Toggles the HUD off for clean captures. Shot 58 toggles it back on for the crosshair
            // check, and a later action hides it again.
            mc.gui.hud.toggle();
            // Fixed GUI scale and field of view keep the capture framing the same across machines.
            mc.options.guiScale().set(3);
            mc.options.fov().set(65);
            if (RELOAD) {
                // Reload setup. The saved world is checked against the snapshot, then the player
                // flies to the same pose that shot 07 uses, so capture 45 frames the bookcases the
                // same way.
                server(player -> {
                    verifySavedWorld(player.level());
                    player.getAbilities().flying = true;
                    player.onUpdateAbilities();
                    player.teleportTo(player.level(), 35.0, 100.4, 8.0, Set.of(), -3.0F, 0.0F, true);
                    ready = true;
                });
                return;
            }
            // Normal and stress setup run on the server thread, because they change the
            // ServerLevel directly.
            server(player -> {
                player.getAbilities().flying = true;
                player.onUpdateAbilities();
                Commands commands = player.level().getServer().getCommands();
                CommandSourceStack source = player.level().getServer().createCommandSourceStack();
                commands.performPrefixedCommand(source, "time set day");
                commands.performPrefixedCommand(source, "weather clear");
                // Each room is 32 blocks further along X. exportRooms runs after all rooms are
                // built, so the templates hold the finished rooms.
                if (STRESS) stressRoom(player.level());
                else {
                    for (int room = 0; room < Content.FINISHES.length; room++) room(player.level(), room);
                    exportRooms(player.level());
                }
                // The normal start pose matches the room 0 camera that schedule() uses for its
                // first shot.
                player.teleportTo(player.level(), STRESS ? 10.0 : 4.0, STRESS ? 102.0 : 101.0,
                        -3.0, Set.of(), -9.0F, 10.0F, true);
                ready = true;
            });
            return;
        }
        // Ticks are not counted while the server setup is still queued.
        if (!ready) return;
        ticks++;
        if (RELOAD) {
            // Allows 160 ticks for chunks and block entities to settle after the reload before the
            // single capture.
            if (ticks == 160) capture("45-world-reloaded.png");
            // Waits past tick 180 and for the one capture to be on disk. The name is removed and
            // then appended, so it appears once, at the end of the earlier run's manifest.
            if (ticks > 180 && WRITTEN.get() == 1) {
                try {
                    Map<String, Object> proof = Map.of(
                            "inventories", reloadedInventories,
                            "blockStates", reloadedStates,
                            "passed", true,
                            "separateClientProcess", true,
                            "capture", "45-world-reloaded.png");
                    Files.writeString(mc.gameDirectory.toPath().resolve("world-reload-passed.json"),
                            new GsonBuilder().setPrettyPrinting().create().toJson(proof));
                    Path manifest = mc.gameDirectory.toPath().resolve("visual-captures.json");
                    ArrayList<String> names = new ArrayList<>(List.of(new Gson().fromJson(Files.readString(manifest), String[].class)));
                    names.remove("45-world-reloaded.png");
                    names.add("45-world-reloaded.png");
                    Files.writeString(manifest, new GsonBuilder().setPrettyPrinting().create().toJson(names));
                } catch (IOException exception) {
                    throw new IllegalStateException(exception);
                }
                finish(mc);
            }
            // Fails the reload run if the capture never lands within 800 ticks.
            if (ticks > 800) throw new IllegalStateException("World reload verification timed out");
            return;
        }
        if (STRESS) {
            // Finishes only after the frame handler has saved the report and its screenshot is
            // confirmed; otherwise it fails after 2000 ticks.
            if (stressSaved && WRITTEN.get() == 1) finish(mc);
            else if (ticks > 2000) throw new IllegalStateException("Stress run timed out");
            return;
        }
        // Runs on the first counted tick, well before the first scheduled action at tick 160.
        if (!scheduled) {
            scheduled = true;
            schedule();
        }
        Runnable action = ACTIONS.get(ticks);
        if (action != null) action.run();
        // Done when every expected capture is on disk and the cursor's last slot has passed. In
        // normal mode finish() returns early until the snapshot exists, so this block runs again
        // and rewrites the same files on later ticks.
        if (WRITTEN.get() == CAPTURES.size() && ticks > next) {
            try {
                Files.writeString(mc.gameDirectory.toPath().resolve("visual-checks-passed.txt"),
                        "Scriptorium 0.4.0 / Minecraft 26.3 / NeoForge 26.3.0.23-beta\n"
                        + CAPTURES.size() + " native captures. Six rooms, all six catalog collections, real equipment and treasure displays, wardrobe preset swap packets, storage, lectern reading and page packets, native enchantment, cartography, cooking and original workstations. Occlusion checks: opaque wall, transparent glass, partial slab and wall removal.\n");
                Files.writeString(mc.gameDirectory.toPath().resolve("visual-captures.json"),
                        new GsonBuilder().setPrettyPrinting().create().toJson(CAPTURES));
            } catch (IOException exception) { throw new IllegalStateException(exception); }
            finish(mc);
        }
        // Gives 500 ticks of slack past the final scheduled slot before failing.
        if (ticks > next + 500) throw new IllegalStateException("Visual checks timed out");
    }

    /**
     * Ends the run. In normal mode it first queues a one-time world snapshot and returns; the
     * caller keeps calling it each tick until snapshotReady is true.
     */
    private static void finish(Minecraft mc) {
        if (!STRESS && !RELOAD && !snapshotReady) {
            if (!snapshotScheduled) {
                snapshotScheduled = true;
                server(player -> {
                    saveWorldSnapshot(player.level());
                    snapshotReady = true;
                });
            }
            return;
        }
        // The furniture renderer cache must have been filled during the run, or a cleared cache
        // would prove nothing.
        if (!ClientContent.hasFurnitureCache()) throw new IllegalStateException("Renderer cache was never populated");
        // Set before disconnecting, so the unload handler that runs during the disconnect performs
        // its check.
        closing = true;
        mc.disconnectWithSavingScreen();
        // Checked right after the disconnect returns, so a cache that outlives the unloaded level
        // fails the run before the client stops.
        if (ClientContent.hasFurnitureCache()) throw new IllegalStateException("Renderer retained the unloaded world");
        mc.stop();
    }

    /**
     * Lowest priority makes this run after the other unload listeners, so it sees the cache after
     * they have handled the event. It only acts on the client level while closing.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void levelUnloaded(LevelEvent.Unload event) {
        if (Boolean.getBoolean("scriptorium.visualTests") && closing && event.getLevel().isClientSide()) {
            if (ClientContent.hasFurnitureCache()) throw new IllegalStateException("Native level unload did not clear furniture rendering");
            try {
                // Marker file name depends on the mode, so a reload run does not overwrite the
                // normal run's marker.
                Files.writeString(Minecraft.getInstance().gameDirectory.toPath()
                                .resolve(RELOAD ? "reload-cache-cleared.json" : "renderer-cache-cleared.json"),
                        "{\"wasPopulated\":true,\"cleared\":true,\"event\":\"Native LevelEvent.Unload\"}\n");
            } catch (IOException exception) { throw new IllegalStateException(exception); }
        }
    }

    /**
     * Records every mod block inside each room's 13 by 8 by 13 box, from y 99 to 106. This is the
     * region that exportRooms saves. Keys are "x,y,z"; for example room 2 at local x 6 becomes
     * 70,y,z. Stove block states are left out of the states section. Furniture and lectern block
     * entities are stored with full metadata. The snapshot is taken after the whole timeline, so
     * it holds the world as the shots left it.
     */
    private static void saveWorldSnapshot(ServerLevel level) {
        CompoundTag snapshot = new CompoundTag();
        CompoundTag states = new CompoundTag();
        CompoundTag inventories = new CompoundTag();
        for (int room = 0; room < Content.FINISHES.length; room++) for (int x = 0; x <= 12; x++)
            for (int z = 0; z <= 12; z++) for (int y = 99; y <= 106; y++) {
                BlockPos pos = new BlockPos(room * 32 + x, y, z);
                BlockState state = level.getBlockState(pos);
                // Vanilla blocks such as the stone floor, flower pots and test blocks are skipped
                // by their registry namespace.
                if (!BuiltInRegistries.BLOCK.getKey(state.getBlock()).getNamespace().equals("scriptorium")) continue;
                String key = pos.getX() + "," + pos.getY() + "," + pos.getZ();
                if (!(state.getBlock() instanceof StoveBlock)) states.put(key, NbtUtils.writeBlockState(state));
                BlockEntity entity = level.getBlockEntity(pos);
                if (entity instanceof FurnitureEntity || entity instanceof LecternBlockEntity)
                    inventories.put(key, entity.saveWithFullMetadata(level.registryAccess()));
            }
        snapshot.put("states", states);
        snapshot.put("inventories", inventories);
        try {
            // Written compressed into the game directory, where the reload run's verifySavedWorld
            // reads it.
            NbtIo.writeCompressed(snapshot, Minecraft.getInstance().gameDirectory.toPath().resolve("world-snapshot.nbt"));
        } catch (IOException exception) { throw new IllegalStateException(exception); }
    }

    /**
     * Reads the snapshot and requires both sections to be non-empty. Each key is parsed back into
     * a position and the current NBT there must equal the saved NBT exactly. A missing block
     * entity gives null, which never equals a stored tag, so it counts as a change. The entry
     * counts are kept for the proof file.
     */
    private static void verifySavedWorld(ServerLevel level) {
        try {
            CompoundTag snapshot = NbtIo.readCompressed(Minecraft.getInstance().gameDirectory.toPath()
                    .resolve("world-snapshot.nbt"), NbtAccounter.unlimitedHeap());
            for (String section : new String[] { "states", "inventories" }) {
                CompoundTag expected = snapshot.getCompoundOrEmpty(section);
                if (expected.isEmpty()) throw new IllegalStateException("Missing saved world evidence " + section);
                for (String key : expected.keySet()) {
                    String[] xyz = key.split(",");
                    BlockPos pos = new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
                    CompoundTag actual = section.equals("states") ? NbtUtils.writeBlockState(level.getBlockState(pos))
                            : level.getBlockEntity(pos) == null ? null : level.getBlockEntity(pos).saveWithFullMetadata(level.registryAccess());
                    if (!expected.getCompoundOrEmpty(key).equals(actual))
                        throw new IllegalStateException("Reload changed " + section + " at " + key);
                }
                if (section.equals("states")) reloadedStates = expected.size();
                else reloadedInventories = expected.size();
            }
        } catch (IOException exception) { throw new IllegalStateException(exception); }
    }

    /**
     * Builds one showcase room at X offset room times 32; room 3, for example, starts at x 96. The
     * clear area is larger than the 13 by 13 room, so terrain around the room is cleared as well.
     * The branches give rooms 0 to 2 a library, room 3 an armory, room 4 an apothecary and every
     * other index a workshop. Many absolute coordinates used by schedule() come from these
     * placements.
     */
    private static void room(ServerLevel l, int room) {
        int ox = room * 32;
        String f = Content.FINISHES[room];
        for (int x = -3; x <= 15; x++) for (int z = -6; z <= 16; z++) {
            // The shift binds after the addition, so this loads the chunk holding absolute x ox+x
            // and z before any block in it is written.
            l.getChunk(ox + x >> 4, z >> 4);
            // Only clients are updated, not neighbours, while the area is wiped and floored.
            for (int y = 99; y <= 112; y++) l.setBlock(new BlockPos(ox + x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            l.setBlock(new BlockPos(ox + x, 98, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // The floor border is stone tile, the centre (6,6) is the inlaid floor, and the rest
        // depends on the room. The ceiling at y 106 uses beams where x or z is a multiple of 4 (0,
        // 4, 8, 12) and panels elsewhere.
        for (int x = 0; x <= 12; x++) for (int z = 0; z <= 12; z++) {
            String floor = x == 0 || x == 12 || z == 0 || z == 12 ? "stone_tile"
                    : x == 6 && z == 6 ? "inlaid_floor" : room == 3 ? "diamond_floor" : room == 4 ? "stone_tile" : "parquet";
            architectural(l, new BlockPos(ox + x, 99, z), f, floor, Direction.NORTH);
            architectural(l, new BlockPos(ox + x, 106, z), f, x % 4 == 0 || z % 4 == 0 ? "beam" : "panel",
                    Direction.NORTH);
            // Walls stand only at x 0, x 12 and z 12, leaving the z 0 side open for the cameras at
            // z -3. Layers run stone brick at 100, panel from 101 to 103, ribbed panel at 104 and
            // cornice at 105. On the back corners z 12 wins, so they face north.
            if (x == 0 || x == 12 || z == 12) for (int y = 100; y <= 105; y++) {
                architectural(l, new BlockPos(ox + x, y, z), f, y == 100 ? "stone_brick" : y == 105 ? "cornice"
                        : y == 104 ? "ribbed_panel" : "panel", z == 12 ? Direction.NORTH : x == 0 ? Direction.EAST : Direction.WEST);
            }
        }
        for (int x : new int[]{ 1, 11 }) for (int y = 100; y <= 104; y++)
            architectural(l, new BlockPos(ox + x, y, 11), f, "pillar", Direction.NORTH);
        // The window and arch replace back-wall blocks at x 5 to 7 from y 101 to 104.
        for (int x = 5; x <= 7; x++) for (int y = 101; y <= 103; y++)
            architectural(l, new BlockPos(ox + x, y, 12), f, "stained_window", Direction.NORTH);
        for (int x = 5; x <= 7; x++) architectural(l, new BlockPos(ox + x, 104, 12), f, x == 5 ? "arch_left" : x == 6 ? "arch_crown" : "arch_right", Direction.NORTH);
        for (int x : new int[]{ 2, 4, 8, 10 }) place(l, new BlockPos(ox + x, 104, 11), f, "wall_sconce", Direction.NORTH);
        // z steps through 2, 6 and 10, putting three sconces on each side wall.
        for (int z = 2; z <= 10; z += 4) { place(l, new BlockPos(ox + 1, 103, z), f, "wall_sconce", Direction.EAST); place(l, new BlockPos(ox + 11, 103, z), f, "wall_sconce", Direction.WEST); }
        for (int x = 2; x <= 10; x++) architectural(l, new BlockPos(ox + x, 100, 6), f, "rug", Direction.NORTH);
        // Library bookcases fill x 2-4 and 8-10 along z 11, three high, with 12 books each. The
        // item in slot i depends on (x+i)%6: with x 2, slot 4 gives 0 and an enchanted book, slot
        // 5 gives 1 and a writable book, and every other remainder gives a plain book.
        if (room < 3) {
            for (int x : new int[]{ 2, 3, 4, 8, 9, 10 }) for (int y = 100; y <= 102; y++) {
                FurnitureEntity be = place(l, new BlockPos(ox + x, y, 11), f, "bookcase", Direction.NORTH);
                for (int i = 0; i < 12; i++) be.setItem(i, new ItemStack((x + i) % 6 == 0 ? Items.ENCHANTED_BOOK : (x + i) % 6 == 1 ? Items.WRITABLE_BOOK : Items.BOOK));
            }
            for (int x : new int[]{ 2, 8 }) { architectural(l, new BlockPos(ox + x, 103, 11), f, "arch_left", Direction.NORTH); architectural(l, new BlockPos(ox + x + 1, 103, 11), f, "arch_crown", Direction.NORTH); architectural(l, new BlockPos(ox + x + 2, 103, 11), f, "arch_right", Direction.NORTH); }
            place(l, new BlockPos(ox + 4, 100, 5), f, "desk", Direction.NORTH).setItem(0, new ItemStack(Items.WRITABLE_BOOK));
            place(l, new BlockPos(ox + 4, 100, 4), f, "chair", Direction.SOUTH);
            place(l, new BlockPos(ox + 5, 100, 5), f, "table_lamp", Direction.NORTH);
            FurnitureEntity table = place(l, new BlockPos(ox + 7, 100, 7), f, "long_table", Direction.NORTH);
            table.setItem(0, new ItemStack(Items.MAP)); table.setItem(1, new ItemStack(Items.COMPASS));
            place(l, new BlockPos(ox + 8, 100, 7), f, "long_table", Direction.NORTH).setItem(0, new ItemStack(Items.PAPER));
            place(l, new BlockPos(ox + 8, 100, 5), f, "display_case", Direction.NORTH).setItem(0, new ItemStack(Items.DIAMOND_SWORD));
            place(l, new BlockPos(ox + 2, 100, 3), f, "reliquary", Direction.NORTH).setItem(0, new ItemStack(Items.TOTEM_OF_UNDYING));
            place(l, new BlockPos(ox + 10, 100, 3), f, "pedestal", Direction.NORTH).setItem(0, new ItemStack(Items.DRAGON_EGG));
            place(l, new BlockPos(ox + 1, 100, 3), f, "cabinet", Direction.EAST).setItem(0, new ItemStack(Items.CLOCK));
            place(l, new BlockPos(ox + 1, 100, 7), f, "drawer_cabinet", Direction.EAST);
            for (int z = 8; z <= 10; z++) place(l, new BlockPos(ox + 1, 100, z), f, "low_bookcase", Direction.EAST).setItem(0, new ItemStack(Items.BOOK));
            architectural(l, new BlockPos(ox + 11, 101, 10), f, "library_ladder", Direction.WEST);
            // The lectern is placed first, then given the written diary, so that in room 1 the
            // block at (38,100,4) holds a book for the lectern checks.
            place(l, new BlockPos(ox + 6, 100, 4), f, "lectern", Direction.NORTH);
            BlockPos lectern = new BlockPos(ox + 6, 100, 4);
            LecternBlock.tryPlaceBook(null, l, lectern, l.getBlockState(lectern), diary());
            // Only room 2 gets the enchanting desk at (70,100,9), which shot 36 opens. The
            // low-bookcase ring has 13 pieces on the lower layer (sides at |x| 2, back at z +2)
            // and 2 on the upper corners, 15 in all. It is open toward -z.
            if (room == 2) {
                BlockPos enchanting = new BlockPos(ox + 6, 100, 9);
                place(l, enchanting, f, "enchanting_desk", Direction.NORTH);
                for (int y = 0; y <= 1; y++) for (int x = -2; x <= 2; x++) for (int z = -2; z <= 2; z++) {
                    if (y == 0 ? Math.abs(x) == 2 || z == 2 : Math.abs(x) == 2 && z == 2) {
                        FurnitureEntity shelf = place(l, enchanting.offset(x, y, z), f, "low_bookcase", Direction.NORTH);
                        for (int slot = 0; slot < 6; slot++) shelf.setItem(slot, new ItemStack(Items.BOOK));
                    }
                }
            }
        } else if (room == 3) {
            // The armory pieces stand at x 2, 4, 8 and 10. Those with x below 6 get diamond armor
            // and the others gold. The gear cabinet at x 8 ends up at (104,100,10), where the
            // wardrobe checks expect gold armor, a sword in slot 4 and a shield in slot 13.
            for (int x : new int[]{ 2, 4, 8, 10 }) {
                FurnitureEntity man = place(l, new BlockPos(ox + x, 100, 10), f,
                        x == 8 ? "gear_cabinet" : "mannequin", Direction.NORTH);
                Item[] armor = x < 6 ? new Item[]{ Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE,
                        Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS }
                        : new Item[]{ Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE,
                        Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS };
                for (int i = 0; i < 4; i++) man.setItem(i, new ItemStack(armor[i]));
                if (x == 8) {
                    Item[] gear = { Items.DIAMOND_SWORD, Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE,
                            Items.BOW, Items.ARROW, Items.COOKED_BEEF, Items.TORCH, Items.ENDER_PEARL,
                            Items.POTION };
                    for (int i = 0; i < 9; i++)
                        man.setItem(4 + i, new ItemStack(gear[i], i == 4 || i == 5 || i == 6 ? 32 : 1));
                    man.setItem(13, new ItemStack(Items.SHIELD));
                }
                FurnitureEntity swords = place(l, new BlockPos(ox + x, 100, 4), f, "sword_rack", Direction.NORTH);
                for (int i = 0; i < 4; i++) swords.setItem(i, new ItemStack(i % 2 == 0 ? Items.DIAMOND_SWORD : Items.IRON_SWORD));
            }
            FurnitureEntity tools = place(l, new BlockPos(ox + 1, 101, 6), f, "tool_rack", Direction.EAST);
            tools.setItem(0, new ItemStack(Items.DIAMOND_PICKAXE)); tools.setItem(1, new ItemStack(Items.IRON_AXE));
            tools.setItem(2, new ItemStack(Items.SHEARS)); tools.setItem(3, new ItemStack(Items.FISHING_ROD));
            place(l, new BlockPos(ox + 6, 100, 6), f, "display_case", Direction.NORTH).setItem(0, new ItemStack(Items.TRIDENT));
            place(l, new BlockPos(ox + 9, 100, 7), f, "smithing_bench", Direction.NORTH);
            place(l, new BlockPos(ox + 3, 100, 7), f, "repair_bench", Direction.NORTH);
            place(l, new BlockPos(ox + 1, 100, 3), f, "cabinet", Direction.EAST).setItem(0, new ItemStack(Items.SHIELD));
            FurnitureEntity chest = place(l, new BlockPos(ox + 6, 100, 9), f, "collection_chest", Direction.NORTH);
            chest.setItem(0, new ItemStack(Items.NETHER_STAR)); chest.setItem(1, new ItemStack(Items.TOTEM_OF_UNDYING));
            // Fills slots 2 to 37 by i%3 with 16+i items: slot 2 holds 18 gold, slot 3 holds 19
            // iron and slot 37 holds 53 diamonds.
            for (int i = 2; i < 38; i++) chest.setItem(i, new ItemStack(i % 3 == 0 ? Items.IRON_INGOT : i % 3 == 1 ? Items.DIAMOND : Items.GOLD_INGOT, 16 + i));
            // The six-slot jewel case ends up at (103,100,3), the target of the treasure
            // render-state check.
            FurnitureEntity jewels = place(l, new BlockPos(ox + 7, 100, 3), f, "jewel_case", Direction.NORTH);
            Item[] treasures = { Items.DIAMOND, Items.EMERALD, Items.NETHER_STAR,
                    Items.AMETHYST_SHARD, Items.ECHO_SHARD, Items.HEART_OF_THE_SEA };
            for (int i = 0; i < 6; i++) jewels.setItem(i, new ItemStack(treasures[i]));
        } else if (room == 4) {
            // Six herb cabinets at y 100 and potion shelves at y 102. Each shelf cycles healing,
            // swiftness and poison potions over its six slots.
            for (int x : new int[]{ 2, 3, 4, 8, 9, 10 }) { place(l, new BlockPos(ox + x, 100, 11), f, "herb_cabinet", Direction.NORTH).setItem(0, new ItemStack(Items.POPPY)); FurnitureEntity shelf = place(l, new BlockPos(ox + x, 102, 11), f, "potion_shelf", Direction.NORTH); for (int i = 0; i < 6; i++) { ItemStack potion = new ItemStack(Items.POTION); potion.set(DataComponents.POTION_CONTENTS, new PotionContents(i % 3 == 0 ? Potions.HEALING : i % 3 == 1 ? Potions.SWIFTNESS : Potions.POISON)); shelf.setItem(i, potion); } }
            place(l, new BlockPos(ox + 4, 100, 5), f, "long_table", Direction.NORTH).setItem(0, new ItemStack(Items.BLAZE_POWDER));
            place(l, new BlockPos(ox + 5, 100, 5), f, "long_table", Direction.NORTH).setItem(0, new ItemStack(Items.GLISTERING_MELON_SLICE));
            place(l, new BlockPos(ox + 4, 100, 4), f, "stool", Direction.NORTH);
            place(l, new BlockPos(ox + 8, 100, 7), f, "reliquary", Direction.NORTH).setItem(0, new ItemStack(Items.AMETHYST_SHARD));
            l.setBlock(new BlockPos(ox + 1, 100, 5), Blocks.FLOWER_POT.defaultBlockState(), Block.UPDATE_ALL);
            l.setBlock(new BlockPos(ox + 10, 100, 4), Blocks.POTTED_FERN.defaultBlockState(), Block.UPDATE_ALL);
        } else {
            // The five workstations sit at local x 2, 4, 6, 8 and 10. In room 5 that is x 162 to
            // 170, matching the positions that the native workstation shots compute.
            String[] work = { "crafting_desk", "smithing_bench", "repair_bench", "loom_desk", "mason_table" };
            for (int i = 0; i < work.length; i++) place(l, new BlockPos(ox + 2 + i * 2, 100, 10), f, work[i], Direction.NORTH);
            FurnitureEntity board = place(l, new BlockPos(ox + 1, 101, 6), f, "tool_rack", Direction.EAST);
            board.setItem(0, new ItemStack(Items.IRON_PICKAXE)); board.setItem(1, new ItemStack(Items.IRON_AXE));
            board.setItem(2, new ItemStack(Items.SHEARS)); board.setItem(3, new ItemStack(Items.FISHING_ROD));
            place(l, new BlockPos(ox + 9, 100, 5), f, "drawer_cabinet", Direction.NORTH).setItem(0, new ItemStack(Items.CLOCK));
            place(l, new BlockPos(ox + 4, 100, 5), f, "long_table", Direction.NORTH).setItem(0, new ItemStack(Items.IRON_INGOT));
            place(l, new BlockPos(ox + 5, 100, 5), f, "long_table", Direction.NORTH).setItem(0, new ItemStack(Items.SHEARS));
            place(l, new BlockPos(ox + 4, 100, 4), f, "stool", Direction.NORTH);
            FurnitureEntity scroll = place(l, new BlockPos(ox + 10, 102, 11), f, "scroll_rack", Direction.NORTH);
            scroll.setItem(0, new ItemStack(Items.WRITABLE_BOOK)); scroll.setItem(1, new ItemStack(Items.MAP));
            place(l, new BlockPos(ox + 7, 100, 3), f, "cartography_desk", Direction.NORTH);
            for (int i = 0; i < 2; i++) {
                BlockPos pos = new BlockPos(ox + 2 + i, 100, 5);
                // Stoves are placed through place() but their block entity is a furnace type, so
                // it is fetched and cast directly. Slot 0 gets 64 raw iron or beef and slot 1 gets
                // 64 coal.
                place(l, pos, f, i == 0 ? "furnace_stove" : "smoker_stove", Direction.NORTH);
                AbstractFurnaceBlockEntity stove = (AbstractFurnaceBlockEntity) l.getBlockEntity(pos);
                stove.setItem(0, new ItemStack(i == 0 ? Items.RAW_IRON : Items.BEEF, 64));
                stove.setItem(1, new ItemStack(Items.COAL, 64));
            }
        }
        // The bench at local (8,100,2) in room 1, which is (40,100,2), is the block that
        // openFinishing binds its menu to.
        l.setBlock(new BlockPos(ox + 8, 100, 2), Content.BENCH.get().defaultBlockState(), Block.UPDATE_ALL);
        // The railing skips x 5 to 7, leaving a gap at the front edge.
        for (int x : new int[]{ 1, 2, 3, 4, 8, 9, 10, 11 })
            architectural(l, new BlockPos(ox + x, 100, 0), f, "railing", Direction.NORTH);
        architectural(l, new BlockPos(ox + 10, 100, 1), f, "stone_tile_stairs", Direction.NORTH);
        architectural(l, new BlockPos(ox + 11, 100, 1), f, "stone_tile_slab", Direction.NORTH);
        for (int x : new int[]{ 4, 8 }) place(l, new BlockPos(ox + x, 105, 6), f, "hanging_lamp", Direction.NORTH);
        // Curtains fill y 101 to 104 under the beam in columns x 5 to 7 and are placed open. The
        // curtain shots toggle one block and check a different column and height.
        for (int x = 5; x <= 7; x++) {
            architectural(l, new BlockPos(ox + x, 105, 11), f, "beam", Direction.NORTH);
            for (int y = 104; y >= 101; y--)
                l.setBlock(new BlockPos(ox + x, y, 11), Content.piece(f + "_curtain").defaultBlockState()
                        .setValue(TextileBlock.OPEN, true), Block.UPDATE_ALL);
        }
        // The lower half is set first, and the upper half is derived from its actual state, so
        // both halves share facing and the other properties.
        BlockPos door = new BlockPos(ox + 12, 100, 3);
        l.setBlock(door, Content.piece(f + "_carved_door").defaultBlockState().setValue(DoorBlock.FACING, Direction.WEST), Block.UPDATE_ALL);
        l.setBlock(door.above(), l.getBlockState(door).setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        // Rooms 0 and 1 get a corner library and a secret bookcase in the x 0 wall column. In room
        // 1 the secret bookcase is at (32,100,9), and its slot 10 diary is what shot 48's check
        // requires.
        if (room < 2) {
            FurnitureEntity corner = place(l, new BlockPos(ox + 10, 100, 10), f, "corner_bookcase", Direction.NORTH);
            for (int i = 0; i < 12; i++) corner.setItem(i, new ItemStack(Items.BOOK));
            for (int x = 8; x <= 9; x++) {
                FurnitureEntity shelf = place(l, new BlockPos(ox + x, 100, 10), f, "bookcase", Direction.NORTH);
                for (int i = 0; i < 12; i++) shelf.setItem(i, new ItemStack(Items.BOOK));
            }
            FurnitureEntity side = place(l, new BlockPos(ox + 10, 100, 9), f, "bookcase", Direction.WEST);
            for (int i = 0; i < 12; i++) side.setItem(i, new ItemStack(Items.BOOK));
            FurnitureEntity secret = place(l, new BlockPos(ox, 100, 9), f, "secret_bookcase", Direction.EAST);
            for (int i = 0; i < 12; i++) secret.setItem(i, new ItemStack(Items.BOOK));
            secret.setItem(10, diary());
        }
        // The alchemy desk's block entity is a brewing stand. Slots 0 to 2 get awkward potions,
        // and shot 51 later adds an ingredient and fuel.
        if (room == 4) {
            BlockPos alchemy = new BlockPos(ox + 7, 100, 5);
            place(l, alchemy, f, "alchemy_desk", Direction.NORTH);
            BrewingStandBlockEntity brewing = (BrewingStandBlockEntity) l.getBlockEntity(alchemy);
            for (int i = 0; i < 3; i++) brewing.setItem(i, PotionContents.createItemStack(Items.POTION, Potions.AWKWARD));
        }
    }

    /**
     * Resolves "<finish>_<family>" through Content.piece. Facing is applied only when the state
     * has the facing property, so for other pieces the direction argument is ignored.
     */
    private static void architectural(ServerLevel l, BlockPos p, String f, String family, Direction facing) {
        BlockState state = Content.piece(f + "_" + family).defaultBlockState();
        if (state.hasProperty(ArchitectureBlock.FACING)) state = state.setValue(ArchitectureBlock.FACING, facing);
        l.setBlock(p, state, Block.UPDATE_ALL);
    }

    /**
     * Saves each room's 13 by 8 by 13 box from y 99 as a structure template, without entities.
     * Each template is then dropped from the manager's cache, so get() must load it back from
     * disk, and its size must still be 13 by 8 by 13. Last, the world root path goes into
     * showcase-world.txt for the reload run.
     */
    private static void exportRooms(ServerLevel level) {
        StructureTemplateManager manager = level.getStructureTemplateManager();
        for (int i = 0; i < Content.FINISHES.length; i++) {
            Identifier id = Scriptorium.id("showcase_" + Content.FINISHES[i]);
            manager.getOrCreate(id).fillFromWorld(level, new BlockPos(i * 32, 99, 0), new Vec3i(13, 8, 13),
                    false, List.of(Blocks.STRUCTURE_VOID));
            if (!manager.save(id)) throw new IllegalStateException("Could not export room " + id);
            manager.remove(id);
            if (!manager.get(id).orElseThrow().getSize().equals(new Vec3i(13, 8, 13)))
                throw new IllegalStateException("Room template roundtrip failed " + id);
        }
        try {
            Files.writeString(Minecraft.getInstance().gameDirectory.toPath().resolve("showcase-world.txt"),
                    level.getServer().getWorldPath(LevelResource.ROOT)
                            .toAbsolutePath().toString());
        } catch (IOException exception) { throw new IllegalStateException(exception); }
    }

    /**
     * Places a furniture piece with its facing. A mannequin also gets its upper half in the block
     * above. The return value is null when the block entity is not a FurnitureEntity, as for
     * stoves, lecterns and the alchemy desk, whose callers ignore it.
     */
    private static FurnitureEntity place(ServerLevel l, BlockPos p, String f, String family, Direction facing) {
        BlockState state = Content.piece(f + "_" + family).defaultBlockState();
        if (state.hasProperty(FurnitureBlock.FACING)) state = state.setValue(FurnitureBlock.FACING, facing);
        l.setBlock(p, state, Block.UPDATE_ALL);
        if (state.getBlock() instanceof MannequinBlock)
            l.setBlock(p.above(), state.setValue(MannequinBlock.HALF, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        return l.getBlockEntity(p) instanceof FurnitureEntity be ? be : null;
    }

    /**
     * Builds the whole timeline before the first action runs. Each shot() takes a 100-tick slot. A
     * shot registered at cursor n prepares at n, captures at n+80, and leaves the cursor at n+100.
     * Extra actions are keyed from the advanced cursor, so next-40 runs at n+60, next-22 checks at
     * n+78 just before the capture, next-15 runs at n+85 after it, and next-4 runs at n+96. The
     * first slot is tick 160.
     */
    private static void schedule() {
        String[] names = { "01-oak-library.png", "02-walnut-library.png", "03-ivory-library.png",
                "04-ebony-armory.png", "05-verdigris-apothecary.png", "06-crimson-workshop.png" };
        // Room overview cameras at x 4, 36, 68 and so on use the same pose as the initial
        // teleport.
        for (int i = 0; i < 6; i++) { int room = i; shot(names[i], () -> camera(4 + room * 32, 101.0, -3.0, -9.0F, 10.0F)); }
        shot("07-connected-bookcases.png", () -> camera(35.0, 100.4, 8.0, -3.0F, 0.0F));
        shot("08-real-armor.png", () -> camera(98.0, 100.4, 7.6, -9.0F, -5.0F));
        shot("09-potion-colors.png", () -> camera(131.0, 101.4, 8.0, -8.0F, -4.0F));
        shot("10-display-case.png", () -> camera(38.0, 100.5, 3.2, -40.0F, 12.0F));
        shot("28-weapon-rack.png", () -> camera(98.0, 100.0, 1.5, -5.0F, 18.0F));
        for (int i = 0; i < Content.FINISHES.length; i++) { int index = i; shot(String.format("%02d-catalog-%s.png", 11 + i, Content.FINISHES[i]), () -> {
            CatalogScreen catalog = new CatalogScreen(null); catalog.selectFinish(index);
            Minecraft.getInstance().gui.setScreen(catalog);
        }); }
        // Room 1's cabinet at (33,100,3) gets 48 diamonds in slot 1 on the server before its menu
        // opens. The extra menu data is the furniture kind's ordinal.
        shot("17-storage-cabinet.png", () -> {
            camera(34.0, 100.0, 3.0, 0.0F, 0.0F);
            server(player -> {
                FurnitureEntity be = (FurnitureEntity) player.level().getBlockEntity(new BlockPos(33, 100, 3));
                be.setItem(1, new ItemStack(Items.DIAMOND, 48));
                player.openMenu(be, data -> data.writeVarInt(FurnitureKind.CABINET.ordinal()));
            });
        });
        shot("18-armor-inventory.png", () -> {
            camera(98.0, 100.0, 9.0, 0.0F, 0.0F);
            server(player -> {
                FurnitureEntity be = (FurnitureEntity) player.level().getBlockEntity(new BlockPos(98, 100, 10));
                player.openMenu(be, data -> data.writeVarInt(FurnitureKind.MANNEQUIN.ordinal()));
            });
        });
        // Button 2 is pressed at n+60. The n+78 check expects the player's head slot to hold the
        // room 3 mannequin's diamond helmet. Button 2 is pressed again at n+85, after the capture.
        ACTIONS.put(next - 40, () -> { Minecraft mc = Minecraft.getInstance(); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 2); });
        ACTIONS.put(next - 22, () -> { if (!Minecraft.getInstance().player.getItemBySlot(EquipmentSlot.HEAD).is(Items.DIAMOND_HELMET)) throw new IllegalStateException("Mannequin armor sync packet failed"); });
        ACTIONS.put(next - 15, () -> { Minecraft mc = Minecraft.getInstance(); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 2); });
        shot("19-material-preview.png", () -> openFinishing(true));
        // After opening the finishing screen, buttons 4 and then 101 are sent. The n+78 check
        // expects the verdigris inlaid floor in slot 2.
        ACTIONS.put(next - 40, () -> { Minecraft mc = Minecraft.getInstance(); if (!(mc.gui.screen() instanceof FinishingScreen)) throw new IllegalStateException("Finishing screen missing"); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 4); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 101); });
        ACTIONS.put(next - 22, () -> { ItemStack item = Minecraft.getInstance().player.containerMenu.slots.get(2).getItem(); if (!item.is(Content.piece("verdigris_inlaid_floor").asItem())) throw new IllegalStateException("Material preview packet failed"); });
        shot("20-furniture-preview.png", () -> openFinishing(false));
        ACTIONS.put(next - 40, () -> { Minecraft mc = Minecraft.getInstance(); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 3); });
        ACTIONS.put(next - 22, () -> { if (!Minecraft.getInstance().player.containerMenu.slots.get(2).getItem().is(Content.piece("ebony_display_case").asItem())) throw new IllegalStateException("Furniture preview packet failed"); });
        // Opens the catalog from the finishing screen that shot 20 left open, and fails if that
        // screen is missing.
        shot("27-atelier-catalog.png", () -> { Screen current = Minecraft.getInstance().gui.screen(); if (current instanceof FinishingScreen screen) screen.openCatalog(); else throw new IllegalStateException("Catalog parent missing"); });
        // Closing the catalog must return to the finishing screen, with the 4 input items in slot
        // 0 still there.
        ACTIONS.put(next - 10, () -> { Minecraft mc = Minecraft.getInstance(); mc.gui.screen().onClose(); if (!(mc.gui.screen() instanceof FinishingScreen) || mc.player.containerMenu.slots.get(0).getItem().getCount() != 4) throw new IllegalStateException("Catalog changed the atelier inventory"); });
        FurnitureKind[] stations = { FurnitureKind.CRAFTING_DESK, FurnitureKind.SMITHING_BENCH, FurnitureKind.REPAIR_BENCH,
                FurnitureKind.LOOM_DESK, FurnitureKind.MASON_TABLE };
        for (int i = 0; i < stations.length; i++) { int index = i;
            // Shots 21 to 25 open each crimson workstation at x 162 plus two per index. The
            // smithing one also checks that its title fits within 124 pixels.
            shot(String.format("%02d-native-%s.png", 21 + i, stations[i].path()), () -> openWorkstation(stations[index], new BlockPos(162 + index * 2, 100, 10)));
            if (stations[i] == FurnitureKind.SMITHING_BENCH) ACTIONS.put(next - 22, () -> { Minecraft mc = Minecraft.getInstance(); if (!(mc.gui.screen() instanceof SmithingScreen) || mc.font.width(mc.gui.screen().getTitle()) > 124) throw new IllegalStateException("Smithing title exceeds native panel width"); });
        }
        shot("26-architecture.png", () -> camera(169.0, 100.0, 0.0, -33.0F, 19.0F));
        shot("29-equipment-wardrobe.png", () -> camera(103.4, 100.3, 7.4, -18.0F, -4.0F));
        shot("30-equipment-kit.png", () -> openStorage(new BlockPos(104, 100, 10), FurnitureKind.GEAR_CABINET));
        // Wardrobe round trip on the gear cabinet. The first press must put the sword in hotbar
        // slot 0, the shield in the offhand and gold armor in the ARMOR_SLOTS order. The second
        // press must empty the head and offhand and return the sword to slot 4 and the shield to
        // slot 13.
        ACTIONS.put(next - 40, () -> { Minecraft mc = Minecraft.getInstance(); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 2); });
        ACTIONS.put(next - 22, () -> { LocalPlayer player = Minecraft.getInstance().player; if (!player.getInventory().getItem(0).is(Items.DIAMOND_SWORD) || !player.getOffhandItem().is(Items.SHIELD)) throw new IllegalStateException("Wardrobe kit packet failed"); Item[] armor = { Items.GOLDEN_HELMET, Items.GOLDEN_CHESTPLATE, Items.GOLDEN_LEGGINGS, Items.GOLDEN_BOOTS }; for (int j = 0; j < 4; j++) if (!player.getItemBySlot(FurnitureEntity.ARMOR_SLOTS[j]).is(armor[j])) throw new IllegalStateException("Wardrobe armor packet failed: " + FurnitureEntity.ARMOR_SLOTS[j]); });
        ACTIONS.put(next - 15, () -> { Minecraft mc = Minecraft.getInstance(); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 2); });
        ACTIONS.put(next - 4, () -> { Minecraft mc = Minecraft.getInstance(); FurnitureEntity gear = (FurnitureEntity) mc.level.getBlockEntity(new BlockPos(104, 100, 10)); if (!mc.player.getOffhandItem().isEmpty() || !mc.player.getItemBySlot(EquipmentSlot.HEAD).isEmpty() || !gear.getItem(4).is(Items.DIAMOND_SWORD) || !gear.getItem(13).is(Items.SHIELD)) throw new IllegalStateException("Wardrobe native roundtrip sync failed"); });
        shot("31-collection-chest.png", () -> openStorage(new BlockPos(102, 100, 9), FurnitureKind.COLLECTION_CHEST));
        shot("32-real-treasures.png", () -> camera(103.5, 100.0, 1.0, 0.0F, 20.0F));
        // Builds a render state for the jewel case from a fixed camera position. Exactly six item
        // slots must exist, and all must hold a model.
        ACTIONS.put(next - 22, () -> { Minecraft mc = Minecraft.getInstance(); FurnitureEntity jewels = (FurnitureEntity) mc.level.getBlockEntity(new BlockPos(103, 100, 3)); BlockEntityRenderer<FurnitureEntity, FurnitureRenderer.State> renderer = mc.getBlockEntityRenderDispatcher().getRenderer(jewels); FurnitureRenderer.State state = renderer.createRenderState(); renderer.extractRenderState(jewels, state, 0.0F, new Vec3(103.5, 101.6, 1.0), null); if (state.items.length != 6) throw new IllegalStateException("Treasure display must have six render slots"); for (ItemStackRenderState item : state.items) if (item.isEmpty()) throw new IllegalStateException("Populated treasure compartment has no native item model"); });
        shot("33-reading-lectern.png", () -> camera(37.6, 100.1, 2.0, -18.0F, 22.0F));
        ACTIONS.put(next - 22, VisualVerification::checkLecternRendering);
        shot("34-native-book-reading.png", () -> { camera(38.0, 100.0, 3.0, 0.0F, 0.0F); server(player -> player.openMenu((LecternBlockEntity) player.level().getBlockEntity(new BlockPos(38, 100, 4)))); });
        // Button 2 on the room 1 lectern menu must leave the client-side LecternMenu on page 1.
        ACTIONS.put(next - 40, () -> { Minecraft mc = Minecraft.getInstance(); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 2); });
        ACTIONS.put(next - 22, () -> { AbstractContainerMenu current = Minecraft.getInstance().player.containerMenu; if (!(current instanceof LecternMenu menu) || menu.getPage() != 1) throw new IllegalStateException("Lectern page packet failed"); });
        shot("35-native-cartography.png", () -> openWorkstation(FurnitureKind.CARTOGRAPHY_DESK, new BlockPos(167, 100, 3)));
        // The map in input slot 0 must resolve to client map data with at least one nonzero pixel.
        // The output slot must hold two maps with the same map id as the input.
        ACTIONS.put(next - 22, () -> {
            Minecraft mc = Minecraft.getInstance();
            AbstractContainerMenu menu = mc.player.containerMenu;
            ItemStack map = menu.slots.get(0).getItem();
            MapItemSavedData data = MapItem.getSavedData(map, mc.level);
            if (data == null || menu.slots.get(2).getItem().getCount() != 2) throw new IllegalStateException("Cartography preview or copy packet failed");
            boolean explored = false;
            for (byte color : data.colors) if (color != 0) { explored = true; break; }
            if (!explored || !Objects.equals(map.get(DataComponents.MAP_ID), menu.slots.get(2).getItem().get(DataComponents.MAP_ID)))
                throw new IllegalStateException("Cartography map pixels or identity missing on client");
        });
        // Gives the player level 30, opens the room 2 desk's own menu, and inserts a sword and 32
        // lapis. The check expects the third enchanting cost to be 30, which in vanilla needs full
        // bookshelf power; the 15-piece ring supplies the shelves.
        shot("36-native-enchantment.png", () -> { camera(70.0, 100.0, 8.0, 0.0F, 0.0F); server(player -> { BlockPos pos = new BlockPos(70, 100, 9); player.experienceLevel = 30; player.openMenu(player.level().getBlockState(pos).getMenuProvider(player.level(), pos)); player.containerMenu.slots.get(0).set(new ItemStack(Items.DIAMOND_SWORD)); player.containerMenu.slots.get(1).set(new ItemStack(Items.LAPIS_LAZULI, 32)); }); });
        ACTIONS.put(next - 22, () -> { AbstractContainerMenu current = Minecraft.getInstance().player.containerMenu; if (!(current instanceof EnchantmentMenu menu) || menu.costs[2] != 30) throw new IllegalStateException("Native library enchantment power failed"); });
        shot("37-working-stoves.png", () -> camera(162.1, 100.0, 2.0, -12.0F, 19.0F));
        shot("38-native-furnace.png", () -> openStove(new BlockPos(162, 100, 5)));
        shot("39-native-smoker.png", () -> openStove(new BlockPos(163, 100, 5)));
        shot("40-enchanting-library.png", () -> camera(70.0, 100.2, 6.0, 0.0F, 14.0F));
        shot("41-workshop-detail.png", () -> camera(166.2, 100.1, 7.6, -1.0F, 17.0F));
        // Clears x 34-42, z 3-9, y 100-101 in room 1, which also removes the lectern at
        // (38,100,4). That is why the lectern checks are scheduled before this shot. Item entities
        // in the box are discarded before three walnut pieces are placed at z 6.
        shot("42-cabinet-detail.png", () -> {
            camera(37.5, 100.3, 0.5, 0.0F, 14.0F);
            server(player -> {
                for (int x = 34; x <= 42; x++) for (int z = 3; z <= 9; z++) for (int y = 100; y <= 101; y++)
                    player.level().setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
                player.level().getEntitiesOfClass(ItemEntity.class, new AABB(34, 100, 3, 43, 103, 10)).forEach(Entity::discard);
                place(player.level(), new BlockPos(35, 100, 6), "walnut", "desk", Direction.NORTH);
                place(player.level(), new BlockPos(37, 100, 6), "walnut", "drawer_cabinet", Direction.NORTH);
                place(player.level(), new BlockPos(39, 100, 6), "walnut", "cabinet", Direction.NORTH);
            });
        });
        // Four lamps at x 35, 37, 39 and 41. The two sconces get a panel behind them, and odd
        // indices are used once. The check expects the untouched lamps lit with emission 13 and
        // the used ones unlit with emission 0.
        shot("43-light-switch-detail.png", () -> {
            camera(38.7, 100.2, 1.6, 0.0F, 9.0F);
            server(player -> {
                for (int j = 0; j < 4; j++) {
                    BlockPos pos = new BlockPos(35 + j * 2, 100, 6);
                    if (j >= 2) player.level().setBlock(pos.south(), Content.piece("walnut_panel").defaultBlockState(), Block.UPDATE_ALL);
                    place(player.level(), pos, "walnut", j < 2 ? "table_lamp" : "wall_sconce", Direction.NORTH);
                    if (j % 2 == 1) player.level().getBlockState(pos).useWithoutItem(player.level(), player,
                            new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false));
                }
            });
        });
        ACTIONS.put(next - 22, () -> { ClientLevel level = Minecraft.getInstance().level; for (int j = 0; j < 4; j++) { BlockState state = level.getBlockState(new BlockPos(35 + j * 2, 100, 6)); boolean lit = j % 2 == 0; if (state.getValue(FurnitureBlock.LIT) != lit || state.getLightEmission() != (lit ? 13 : 0)) throw new IllegalStateException("Native lamp toggle or client state failed: " + j); } });
        shot("44-item-instructions.png", () -> {
            Minecraft mc = Minecraft.getInstance();
            // Every registered item must show its translated use.scriptorium.<family> line, or the
            // wax line when the language lacks that key. No tooltip line may begin with the
            // untranslated tooltip.scriptorium. prefix.
            for (DeferredHolder<Item, ? extends Item> entry : Content.ITEMS.getEntries()) {
                ItemStack item = new ItemStack(entry.get()); String family = Content.family(item);
                String key = "use.scriptorium." + family;
                String expected = Component.translatable(Language.getInstance().has(key) ? key : "gui.scriptorium.wax").getString();
                List<Component> lines = item.getTooltipLines(Item.TooltipContext.of(mc.level), mc.player, TooltipFlag.NORMAL);
                if (lines.stream().noneMatch(line -> line.getString().equals(expected)) || lines.stream().anyMatch(line -> line.getString().startsWith("tooltip.scriptorium."))) throw new IllegalStateException("Missing item instructions " + item);
            }
            mc.gui.setScreen(new CreativeModeInventoryScreen(mc.player, mc.player.connection.enabledFeatures(), mc.options.operatorItemsTab().get()) {
                @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
                    // The mouse is passed off-screen so nothing is hovered, and a fixed item
                    // tooltip is drawn at the screen centre every frame.
                    super.extractRenderState(g, -100, -100, partial);
                    g.setTooltipForNextFrame(font, new ItemStack(Content.piece("walnut_collection_chest")), width / 2, height / 2);
                    instructionFrames++;
                }
            });
        });
        ACTIONS.put(next - 22, () -> { if (instructionFrames < 5) throw new IllegalStateException("Item instruction tooltip was not rendered"); });
        // Rebuilds a west-facing bookcase at (42,100,9), which the cabinet-detail clear removed.
        shot("46-corner-library.png", () -> { camera(40.7, 100.2, 7.4, -22.0F, 13.0F); server(player -> { FurnitureEntity arm = place(player.level(), new BlockPos(42, 100, 9), "walnut", "bookcase", Direction.WEST); for (int j = 0; j < 12; j++) arm.setItem(j, new ItemStack(Items.BOOK)); }); });
        shot("47-secret-bookcase-closed.png", () -> camera(34.6, 100.2, 9.4, 90.0F, 2.0F));
        // Opens the room 1 secret bookcase at (32,100,9) on the server. The check then needs OPEN
        // on the block above and the diary still in slot 10.
        shot("48-secret-bookcase-open.png", () -> { camera(34.6, 100.2, 9.4, 90.0F, 2.0F); server(player -> { BlockPos pos = new BlockPos(32, 100, 9); BlockState state = player.level().getBlockState(pos); ((SecretBookcaseBlock) state.getBlock()).setOpen(player.level(), pos, state, true); }); });
        ACTIONS.put(next - 22, () -> { Minecraft mc = Minecraft.getInstance(); BlockPos pos = new BlockPos(32, 100, 9); if (!mc.level.getBlockState(pos.above()).getValue(SecretBookcaseBlock.OPEN) || !((FurnitureEntity) mc.level.getBlockEntity(pos)).getItem(10).has(DataComponents.WRITTEN_BOOK_CONTENT)) throw new IllegalStateException("Secret opening or book packet failed"); });
        // Places a wall map frame at (43,102,8) holding a new map centred at 40,8. The map is
        // updated 16 times on the server so that pixels are explored before capture.
        shot("49-real-wall-map.png", () -> {
            camera(40.8, 101.1, 8.5, -90.0F, 0.0F);
            server(player -> {
                FurnitureEntity entity = place(player.level(), new BlockPos(43, 102, 8), "walnut", "map_frame", Direction.WEST);
                ItemStack map = MapItem.create(player.level(), 40, 8, (byte) 0, true, false); map.set(DataComponents.CUSTOM_NAME, Component.literal("Rutas del archivo"));
                MapItemSavedData data = MapItem.getSavedData(map, player.level());
                for (int j = 0; j < 16; j++) ((MapItem) Items.FILLED_MAP).update(player.level(), player, data);
                entity.setItem(0, map); label(entity, "Atlas de expediciones");
            });
        });
        ACTIONS.put(next - 22, () -> {
            Minecraft mc = Minecraft.getInstance(); FurnitureEntity entity = (FurnitureEntity) mc.level.getBlockEntity(new BlockPos(43, 102, 8));
            MapItemSavedData data = MapItem.getSavedData(entity.getItem(0), mc.level);
            // 16384 is the length of the map colour array; an all-zero array means no explored
            // pixels reached the client.
            if (data == null || Arrays.equals(data.colors, new byte[16384]))
                throw new IllegalStateException("Wall frame did not synchronize explored map pixels");
            BlockEntityRenderer<FurnitureEntity, FurnitureRenderer.State> renderer = mc.getBlockEntityRenderDispatcher().getRenderer(entity);
            FurnitureRenderer.State state = renderer.createRenderState(); renderer.extractRenderState(entity, state, 0.0F, mc.player.position(), null);
            if (state.map == null) throw new IllegalStateException("Wall map has no native map render state");
        });
        // At n+85 the server flips the lowest bit of pixel 0 with XOR 1, which always makes it
        // differ from its current value. It keeps that byte for the client check at n+115.
        ACTIONS.put(next - 15, () -> server(player -> {
            FurnitureEntity frame = (FurnitureEntity) player.level().getBlockEntity(new BlockPos(43, 102, 8));
            MapItemSavedData data = MapItem.getSavedData(frame.getItem(0), player.level());
            mapProbe = (byte) (data.colors[0] ^ 1); data.setColor(0, 0, mapProbe);
        }));
        ACTIONS.put(next + 15, () -> {
            Minecraft mc = Minecraft.getInstance();
            FurnitureEntity frame = (FurnitureEntity) mc.level.getBlockEntity(new BlockPos(43, 102, 8));
            MapItemSavedData data = MapItem.getSavedData(frame.getItem(0), mc.level);
            if (data == null || data.colors[0] != mapProbe) throw new IllegalStateException("Wall map update did not reach the client");
        });
        // Adds 30 ticks so the n+115 map check runs before the next shot starts at n+130.
        next += 30;
        shot("50-alchemy-desk.png", () -> camera(134.5, 100.15, 3.0, -10.0F, 18.0F));
        // Brewing stand slot 3 gets the ingredient and slot 4 the fuel before the menu opens.
        shot("51-native-brewing.png", () -> { camera(135.0, 100.0, 4.0, 0.0F, 0.0F); server(player -> { BrewingStandBlockEntity be = (BrewingStandBlockEntity) player.level().getBlockEntity(new BlockPos(135, 100, 5)); be.setItem(3, new ItemStack(Items.GLISTERING_MELON_SLICE, 2)); be.setItem(4, new ItemStack(Items.BLAZE_POWDER, 2)); player.openMenu(be); }); });
        ACTIONS.put(next - 22, () -> { if (!(Minecraft.getInstance().player.containerMenu instanceof BrewingStandMenu)) throw new IllegalStateException("Native brewing screen missing"); });
        // Using the curtain at (37,103,11) must close the connected curtain at (39,101,11) as
        // well; the next shot's use must reopen it.
        shot("52-connected-curtains-closed.png", () -> {
            camera(38.5, 101.5, 7.8, 0.0F, -12.0F);
            server(player -> { BlockPos pos = new BlockPos(37, 103, 11); player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false)); });
        });
        ACTIONS.put(next - 22, () -> { if (Minecraft.getInstance().level.getBlockState(new BlockPos(39, 101, 11)).getValue(TextileBlock.OPEN)) throw new IllegalStateException("Connected curtain close packet missing"); });
        shot("53-connected-curtains-open.png", () -> {
            camera(38.5, 101.5, 7.8, 0.0F, -12.0F);
            server(player -> { BlockPos pos = new BlockPos(37, 103, 11); player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(Vec3.atCenterOf(pos), Direction.NORTH, pos, false)); });
        });
        ACTIONS.put(next - 22, () -> { if (!Minecraft.getInstance().level.getBlockState(new BlockPos(39, 101, 11)).getValue(TextileBlock.OPEN)) throw new IllegalStateException("Connected curtain open packet missing"); });
        shot("54-hanging-lanterns.png", () -> camera(37.6, 103.0, 3.5, -8.0F, -8.0F));
        shot("55-book-search.png", () -> {
            camera(35.0, 100.0, 10.0, 0.0F, 0.0F);
            // Puts the diary into slot 10 of the room 1 bookcase at (35,101,11) and labels it. At
            // n+60 the search uses the diary's author name; at n+78 it must match that slot and
            // not a diamond.
            server(player -> { FurnitureEntity be = (FurnitureEntity) player.level().getBlockEntity(new BlockPos(35, 101, 11)); be.setItem(10, diary()); label(be, "Archivo de expediciones"); player.openMenu(be, data -> data.writeVarInt(FurnitureKind.BOOKCASE.ordinal())); });
        });
        ACTIONS.put(next - 40, () -> { Screen current = Minecraft.getInstance().gui.screen(); if (current instanceof FurnitureScreen screen) screen.search("Ansel"); else throw new IllegalStateException("Search screen missing"); });
        ACTIONS.put(next - 22, () -> { Minecraft mc = Minecraft.getInstance(); FurnitureScreen screen = (FurnitureScreen) mc.gui.screen(); if (!screen.matches(mc.player.containerMenu.slots.get(10).getItem()) || screen.matches(new ItemStack(Items.DIAMOND))) throw new IllegalStateException("Book author search incorrect"); });
        shot("56-catalog-recipes.png", () -> {
            Minecraft mc = Minecraft.getInstance();
            CatalogScreen catalog = new CatalogScreen(null);
            mc.gui.setScreen(catalog);
            catalog.selectFinish(4); catalog.selectCategory(3); catalog.selectFamily("alchemy_desk");
        });
        // Batch finishing starts with 4 inputs and 8 honeycomb. After buttons 5 and 200, slot 0
        // must be empty and slot 1 must hold 4, so 4 wax were spent.
        shot("57-batch-finishing.png", () -> openFinishing(true));
        ACTIONS.put(next - 40, () -> { Minecraft mc = Minecraft.getInstance(); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 5); });
        ACTIONS.put(next - 15, () -> { Minecraft mc = Minecraft.getInstance(); mc.gameMode.handleInventoryButtonClick(mc.player.containerMenu.containerId, 200); });
        ACTIONS.put(next - 4, () -> { AbstractContainerMenu menu = Minecraft.getInstance().player.containerMenu; if (!menu.slots.get(0).getItem().isEmpty() || menu.slots.get(1).getItem().getCount() != 4) throw new IllegalStateException("Batch button did not charge four inputs and wax"); });
        shot("58-targeted-book-info.png", () -> {
            // Points the crosshair at the shelf at (35,101,11) and shows the HUD. DisplayLayout
            // must resolve the hit to book slot 10.
            camera(35.725, 100.05, 10.0, 0.0F, 0.0F);
            Minecraft mc = Minecraft.getInstance(); if (mc.gui.hud.isHidden()) mc.gui.hud.toggle();
        });
        ACTIONS.put(next - 22, () -> {
            Minecraft mc = Minecraft.getInstance();
            if (!(mc.hitResult instanceof BlockHitResult hit) || !hit.getBlockPos().equals(new BlockPos(35, 101, 11)))
                throw new IllegalStateException("Native crosshair misses shelf");
            if (DisplayLayout.selected(FurnitureKind.BOOKCASE, mc.level.getBlockState(hit.getBlockPos()), hit.getBlockPos(), hit.getLocation()) != 10)
                throw new IllegalStateException("Native crosshair points at wrong book slot");
        });
        ACTIONS.put(next - 15, () -> {
            // The hit result is read on the client before queuing, so the server uses the exact
            // client crosshair. The main hand is emptied first so the use retrieves the book.
            BlockHitResult hit = (BlockHitResult) Minecraft.getInstance().hitResult;
            server(player -> {
                player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
                player.level().getBlockState(hit.getBlockPos()).useWithoutItem(player.level(), player, hit);
                player.inventoryMenu.broadcastChanges();
            });
        });
        ACTIONS.put(next - 10, () -> { Minecraft mc = Minecraft.getInstance(); if (!mc.gui.hud.isHidden()) mc.gui.hud.toggle(); });
        // The book must have left slot 10 and reached the main hand. The server then puts it back
        // into slot 10 through exchange().
        ACTIONS.put(next - 4, () -> {
            Minecraft mc = Minecraft.getInstance();
            FurnitureEntity entity = (FurnitureEntity) mc.level.getBlockEntity(new BlockPos(35, 101, 11));
            if (!entity.getItem(10).isEmpty() || !mc.player.getMainHandItem().has(DataComponents.WRITTEN_BOOK_CONTENT))
                throw new IllegalStateException("Selected book retrieval packet failed");
            server(player -> {
                FurnitureEntity shelf = (FurnitureEntity) player.level().getBlockEntity(new BlockPos(35, 101, 11));
                shelf.exchange(player, player.getMainHandItem(), InteractionHand.MAIN_HAND, 10);
                player.inventoryMenu.broadcastChanges();
            });
        });
        // Shot 59 shrinks the window to 1280 by 720, opens the catalog at n+60, captures at n+80,
        // and restores 1600 by 1000 at n+90.
        shot("59-compact-catalog.png", () -> { Minecraft mc = Minecraft.getInstance(); mc.getWindow().setWindowed(1280, 720); });
        ACTIONS.put(next - 40, () -> { Minecraft mc = Minecraft.getInstance(); CatalogScreen catalog = new CatalogScreen(null); mc.gui.setScreen(catalog); catalog.selectFinish(4); catalog.selectCategory(3); catalog.selectFamily("alchemy_desk"); });
        ACTIONS.put(next - 10, () -> { Minecraft mc = Minecraft.getInstance(); mc.gui.setScreen(null); mc.getWindow().setWindowed(1600, 1000); });
        // Occlusion sequence in the slot after the last shot. The camera stands in front of the
        // shelf at (35,101,11), and the block at (35,101,10) is swapped every 40 ticks. Books must
        // be hidden behind stone and visible through glass, a slab and air.
        ACTIONS.put(next, () -> { camera(35.5, 100.0, 8.0, 0.0F, 0.0F); server(p -> p.level().setBlock(new BlockPos(35, 101, 10), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL)); });
        ACTIONS.put(next + 40, () -> { checkVisibility(false); server(p -> p.level().setBlock(new BlockPos(35, 101, 10), Blocks.GLASS.defaultBlockState(), Block.UPDATE_ALL)); });
        ACTIONS.put(next + 80, () -> { checkVisibility(true); server(p -> p.level().setBlock(new BlockPos(35, 101, 10), Blocks.OAK_SLAB.defaultBlockState(), Block.UPDATE_ALL)); });
        ACTIONS.put(next + 120, () -> { checkVisibility(true); server(p -> p.level().setBlock(new BlockPos(35, 101, 10), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)); });
        ACTIONS.put(next + 160, () -> checkVisibility(true));
        // Closes the timeline. verifyTick needs ticks past this value to finish and fails 500
        // ticks later.
        next += 180;
    }

    /**
     * Tests the renderer's book visibility for the fixed shelf from a fixed eye point at y 101.5.
     * A missing block entity also fails.
     */
    private static void checkVisibility(boolean expected) {
        FurnitureEntity entity = (FurnitureEntity) Minecraft.getInstance().level.getBlockEntity(new BlockPos(35, 101, 11));
        if (entity == null || FurnitureRenderer.booksVisible(entity, new Vec3(35.5, 101.5, 8.0)) != expected)
            throw new IllegalStateException("Bookshelf occlusion regression, expected visible=" + expected);
    }

    /**
     * Renames the block entity by taking its carried stack, setting a custom name, and applying
     * the components back. setChanged marks it for saving.
     */
    private static void label(FurnitureEntity entity, String text) {
        ItemStack carried = entity.carriedStack();
        carried.set(DataComponents.CUSTOM_NAME, Component.literal(text));
        entity.applyComponentsFromItemStack(carried);
        entity.setChanged();
    }

    /**
     * The mod lectern at (38,100,4) must have HAS_BOOK, yet its renderer state must report no
     * book, so the vanilla book is not drawn over its own model. A detached vanilla lectern with a
     * book must still report one. Both checks reuse the same render state object.
     */
    private static void checkLecternRendering() {
        Minecraft mc = Minecraft.getInstance();
        LecternBlockEntity own = (LecternBlockEntity) mc.level.getBlockEntity(new BlockPos(38, 100, 4));
        if (own == null || !own.getBlockState().getValue(LecternBlock.HAS_BOOK))
            throw new IllegalStateException("Populated Scriptorium lectern missing");
        BlockEntityRenderer<LecternBlockEntity, LecternRenderState> renderer =
                mc.getBlockEntityRenderDispatcher().getRenderer(own);
        LecternRenderState state = renderer.createRenderState();
        renderer.extractRenderState(own, state, 0.0F, new Vec3(38.0, 101.0, 2.0), null);
        if (state.hasBook)
            throw new IllegalStateException("Duplicate native book on original lectern model");

        LecternBlockEntity vanilla = new LecternBlockEntity(BlockPos.ZERO,
                Blocks.LECTERN.defaultBlockState().setValue(LecternBlock.HAS_BOOK, true));
        vanilla.setLevel(mc.level);
        renderer.extractRenderState(vanilla, state, 0.0F, new Vec3(0.0, 1.0, 2.0), null);
        if (!state.hasBook) throw new IllegalStateException("Vanilla lectern book was hidden");
    }

    private static void shot(String name, Runnable prepare) {
        // The prepare action logs the name and runs at the slot start; the capture runs 80 ticks
        // later.
        ACTIONS.put(next, () -> { LogUtils.getLogger().info("Scriptorium native capture: {}", name); prepare.run(); });
        ACTIONS.put(next + 80, () -> capture(name));
        CAPTURES.add(name);
        next += 100;
    }

    /**
     * Moves the camera, then opens a finishing menu bound to the bench at (40,100,2). Slot 0 gets
     * 4 oak planks or 4 oak display cases, and slot 1 gets 8 honeycomb. The server task is queued
     * after camera()'s task, so the old container is closed before this menu opens.
     */
    private static void openFinishing(boolean material) {
        camera(39.0, 100.0, 1.0, 0.0F, 0.0F);
        server(player -> {
            BlockPos pos = new BlockPos(40, 100, 2);
            player.openMenu(new SimpleMenuProvider((id, inv, data) -> new FinishingMenu(id, inv, pos),
                    Component.translatable("block.scriptorium.finishing_bench")), data -> data.writeBlockPos(pos));
            player.containerMenu.slots.get(0).set(new ItemStack(material ? Items.OAK_PLANKS
                    : Content.piece("oak_display_case").asItem(), 4));
            player.containerMenu.slots.get(1).set(new ItemStack(Items.HONEYCOMB, 8));
        });
    }

    private static void openWorkstation(FurnitureKind kind, BlockPos pos) {
        // The camera stands one block north of the station and faces south toward it.
        camera(pos.getX(), 100.0, pos.getZ() - 1, 0.0F, 0.0F);
        server(player -> {
            var block = Content.piece("crimson_" + kind.path());
            player.openMenu(new SimpleMenuProvider((id, inventory, other) -> Workstations.create(kind, id, inventory,
                    player.level(), pos, block), Workstations.title(kind, block)));
            if (kind == FurnitureKind.CRAFTING_DESK) {
                // After the slot is set, slotsChanged is called so the menu recomputes its result
                // before the capture.
                player.containerMenu.slots.get(1).set(new ItemStack(Items.OAK_PLANKS));
                player.containerMenu.slotsChanged(player.containerMenu.slots.get(1).container);
            }
            if (kind == FurnitureKind.REPAIR_BENCH) {
                // Both repair inputs are the same iron sword with damage 200.
                ItemStack sword = new ItemStack(Items.IRON_SWORD);
                sword.setDamageValue(200);
                player.containerMenu.slots.get(0).set(sword);
                player.containerMenu.slots.get(1).set(sword.copy());
            }
            if (kind == FurnitureKind.MASON_TABLE)
                player.containerMenu.slots.get(0).set(new ItemStack(Items.STONE, 32));
            if (kind == FurnitureKind.CARTOGRAPHY_DESK) {
                // Creates a map at the desk and marks the player as its carrier before updating
                // it. getUpdatePacket must then return a packet; it is sent directly, so the
                // client has the pixels that the cartography check reads.
                ItemStack map = MapItem.create(player.level(), 167, 3, (byte) 0, true, false);
                MapItemSavedData data = MapItem.getSavedData(map, player.level());
                player.getInventory().setItem(9, map.copy());
                data.tickCarriedBy(player, map, null);
                ((MapItem) Items.FILLED_MAP).update(player.level(), player, data);
                Packet<?> packet = data.getUpdatePacket(map.get(DataComponents.MAP_ID), player);
                if (packet == null) throw new IllegalStateException("Native map update packet missing");
                player.connection.send(packet);
                player.containerMenu.slots.get(0).set(map);
                player.containerMenu.slots.get(1).set(new ItemStack(Items.MAP, 8));
            }
        });
    }

    /**
     * Opens a furniture block entity's menu, writing the kind's ordinal as extra data, with the
     * camera one block north.
     */
    private static void openStorage(BlockPos pos, FurnitureKind kind) {
        camera(pos.getX(), 100.0, pos.getZ() - 1, 0.0F, 0.0F);
        server(player -> { FurnitureEntity be = (FurnitureEntity) player.level().getBlockEntity(pos);
            player.openMenu(be, data -> data.writeVarInt(kind.ordinal())); });
    }

    private static void openStove(BlockPos pos) {
        camera(pos.getX(), 100.0, pos.getZ() - 1, 0.0F, 0.0F);
        server(player -> player.openMenu((AbstractFurnaceBlockEntity) player.level().getBlockEntity(pos)));
    }

    /**
     * Builds a resolved written book with a title, an author, generation 0 and three literal
     * pages. Lecterns, the secret bookcase and the search shot use it.
     */
    private static ItemStack diary() {
        ItemStack book = new ItemStack(Items.WRITTEN_BOOK);
        book.set(DataComponents.WRITTEN_BOOK_CONTENT, new WrittenBookContent(
                Filterable.passThrough("Diario del archivo"), "Ansel", 0, List.of(
                Filterable.passThrough(Component.literal("Construí esta biblioteca para guardar los recuerdos de mis viajes. Cada objeto cuenta una historia.")),
                Filterable.passThrough(Component.literal("Encontré la reliquia bajo una ciudad antigua. La espada todavía conserva su nombre y sus encantamientos.")),
                Filterable.passThrough(Component.literal("Próximo destino: una sala de mapas, un taller y una colección que siga creciendo."))), true));
        return book;
    }

    /**
     * Queues the action on the integrated server thread and returns at once, so its effects show
     * up on later client ticks. The player is looked up by the client player's UUID. A
     * RuntimeException is stored in failure rather than thrown on the server; if several occur,
     * the last one is kept.
     */
    private static void server(Consumer<ServerPlayer> action) {
        Minecraft mc = Minecraft.getInstance();
        UUID id = mc.player.getUUID();
        mc.getSingleplayerServer().execute(() -> {
            try { action.accept(mc.getSingleplayerServer().getPlayerList().getPlayer(id)); }
            catch (RuntimeException exception) { failure = exception; }
        });
    }

    /**
     * Clears the client screen and mouse grab, then, on the server, closes any open container and
     * teleports the player to the given position and rotation.
     */
    private static void camera(double x, double y, double z, float yaw, float pitch) {
        Minecraft mc = Minecraft.getInstance();
        mc.gui.setScreen(null);
        mc.mouseHandler.releaseMouse();
        server(player -> { player.closeContainer(); player.teleportTo(player.level(), x, y, z,
                Set.of(), yaw, pitch, true); });
    }

    /**
     * Fills a 20 by 25 area with two layers of bookcases, 1000 in total with 12 books each, which
     * gives the 12000 in the report. Sea lanterns go in rows where z%6 is 0, at z 0, 6, 12, 18 and
     * 24.
     */
    private static void stressRoom(ServerLevel l) {
        for (int x = 0; x < 20; x++) for (int z = 0; z < 25; z++) {
            l.setBlock(new BlockPos(x, 99, z), Content.piece("walnut_parquet").defaultBlockState(), Block.UPDATE_ALL);
            for (int y = 100; y <= 101; y++) {
                FurnitureEntity be = place(l, new BlockPos(x, y, z), "walnut", "bookcase", Direction.NORTH);
                for (int i = 0; i < 12; i++) be.setItem(i, new ItemStack(Items.BOOK));
            }
            if (z % 6 == 0) l.setBlock(new BlockPos(x, 103, z), Blocks.SEA_LANTERN.defaultBlockState(), Block.UPDATE_ALL);
        }
    }

    private static void capture(String name) {
        // Two capture requests before a frame can grab the first one count as a scheduling error.
        if (pending != null) throw new IllegalStateException("Pending screenshot");
        pending = name;
    }

    /**
     * Runs after each rendered frame. In stress mode it first measures frame times, then grabs any
     * pending screenshot.
     */
    @SubscribeEvent
    public static void frame(RenderFrameEvent.Post event) {
        if (!Boolean.getBoolean("scriptorium.visualTests")) return;
        Minecraft mc = Minecraft.getInstance();
        // Fetched on every stress frame, so the report contains the values from its final frame.
        int[] visibility = STRESS ? FurnitureRenderer.takeVisibilityMetrics() : null;
        if (STRESS && ready && ticks >= 160 && !stressSaved) {
            long now = System.nanoTime();
            if (measuring == 0) measuring = now;
            if (lastFrame != 0) FRAMES.add((now - lastFrame) / 1_000_000.0);
            lastFrame = now;
            // Stops after 600 frame intervals or 25 seconds. With 600 sorted frames the median is
            // index 300 and p95 is floor(599 times 0.95), which is 569.
            if (FRAMES.size() >= 600 || now - measuring >= 25_000_000_000L) {
                double[] sorted = FRAMES.stream().mapToDouble(Double::doubleValue).sorted().toArray();
                Map<String, Object> report = new LinkedHashMap<>();
                report.put("version", "0.4.0"); report.put("bookcases", 1000); report.put("storedBooks", 12000);
                report.put("displayDistanceBlocks", 32); report.put("frames", sorted.length);
                report.put("resolution", "1600x1000"); report.put("frameLimit", 260); report.put("vsync", false);
                report.put("medianFrameMs", sorted[sorted.length / 2]);
                report.put("p95FrameMs", sorted[(int) Math.floor((sorted.length - 1) * 0.95)]);
                report.put("meanFrameMs", FRAMES.stream().mapToDouble(Double::doubleValue).average().orElseThrow());
                report.put("measuredSeconds", (now - measuring) / 1_000_000_000.0);
                report.put("os", System.getProperty("os.name")); report.put("java", System.getProperty("java.version"));
                report.put("availableProcessors", Runtime.getRuntime().availableProcessors());
                report.put("visibleBookcasesLastFrame", visibility[0]);
                report.put("occludedBookcasesLastFrame", visibility[1]);
                try { Files.writeString(mc.gameDirectory.toPath().resolve("native-performance.json"),
                        new GsonBuilder().setPrettyPrinting().create().toJson(report)); }
                catch (IOException exception) { throw new IllegalStateException(exception); }
                stressSaved = true;
                // Requested here and grabbed later in this same call, because pending is checked
                // below.
                capture("1000-bookcase-stress.png");
            }
        }
        if (pending == null) return;
        String name = pending;
        pending = null;
        // Captures the main render target at scale 1. The callback fails unless the file exists
        // under screenshots, and otherwise counts it in WRITTEN.
        Screenshot.grab(mc.gameDirectory, name, mc.gameRenderer.mainRenderTarget(), 1, component -> {
            if (!Files.isRegularFile(mc.gameDirectory.toPath().resolve("screenshots").resolve(name)))
                throw new IllegalStateException(component.getString());
            WRITTEN.incrementAndGet();
        });
    }

    /**
     * Only static members; instances are never made.
     */
    private VisualVerification() {}
}
