// Stand-in for NeoForge's RegisterPictureInPictureRenderersEvent (mod bus): keeps a renderer factory per picture-in-picture state class.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.gui.render.pip.PictureInPictureRenderer;
import net.minecraft.client.renderer.state.gui.pip.PictureInPictureRenderState;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class RegisterPictureInPictureRenderersEvent extends Event implements IModBusEvent {
    public final Map<Class<?>, Supplier<? extends PictureInPictureRenderer<?>>> renderers = new LinkedHashMap<>();

    public <S extends PictureInPictureRenderState> void register(Class<S> state, Supplier<? extends PictureInPictureRenderer<S>> factory) { renderers.put(state, factory); }
    public List<String> registered() { return renderers.keySet().stream().map(type -> "picture-in-picture " + type.getName()).toList(); }
}
