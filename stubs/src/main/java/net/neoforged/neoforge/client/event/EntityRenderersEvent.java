// Stand-in for NeoForge's EntityRenderersEvent: RegisterRenderers (mod bus) keeps the renderer providers the client start builds from.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static final class RegisterRenderers extends EntityRenderersEvent {
        /**
         * Providers stay in these maps on the event for the client start to read, whereas NeoForge
         * passes each one straight to the game's renderer registries.
         */
        public final Map<BlockEntityType<?>, BlockEntityRendererProvider<?, ?>> blockEntities = new LinkedHashMap<>();
        public final Map<EntityType<?>, EntityRendererProvider<?>> entities = new LinkedHashMap<>();

        public <T extends BlockEntity, S extends BlockEntityRenderState> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T, S> provider) {
            blockEntities.put(type, provider);
        }
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { entities.put(type, provider); }

        public List<String> registered() {
            var names = new ArrayList<String>();
            blockEntities.keySet().forEach(type -> names.add("block entity " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type)));
            entities.keySet().forEach(type -> names.add("entity " + BuiltInRegistries.ENTITY_TYPE.getKey(type)));
            return names;
        }
    }
}
