// Stand-in for NeoForge's RegisterMenuScreensEvent (mod bus): keeps the screen factory per menu type; the client opens them.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    public interface ScreenConstructor<M extends AbstractContainerMenu> { Screen create(M menu, Inventory inventory, Component title); }
    public final Map<MenuType<?>, ScreenConstructor<?>> screens = new LinkedHashMap<>();

    /**
     * A repeated menu type replaces its factory here, whereas the game's menu screen registry
     * throws on such a duplicate.
     */
    public <M extends AbstractContainerMenu> void register(MenuType<? extends M> type, ScreenConstructor<M> factory) { screens.put(type, factory); }
    public List<String> registered() { return screens.keySet().stream().map(type -> "screen " + BuiltInRegistries.MENU.getKey(type)).toList(); }
}
