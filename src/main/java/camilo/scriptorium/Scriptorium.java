/*
 * Mod entry point: the constructor registers content on the mod event bus, and registers
 * InteriorTests only when the JVM system property scriptorium.tests is "true". id builds
 * identifiers in the mod's namespace.
 */
package camilo.scriptorium;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** NeoForge mod entry point. */
@Mod(Scriptorium.ID)
public final class Scriptorium {
    public static final String ID = "scriptorium";

    public Scriptorium(IEventBus bus) {
        Content.register(bus);
        if (Boolean.getBoolean("scriptorium.tests")) {
            InteriorTests.register(bus);
        }
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(ID, path);
    }
}
