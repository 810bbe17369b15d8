// Stand-in for Minecraft's EntityRenderDispatcher: one renderer per entity type, made from the providers at client start;
// armour stands get the vanilla ArmorStandRenderer.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ArmorStand;

public final class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new LinkedHashMap<>();
    private final ArmorStandRenderer armorStands;

    public EntityRenderDispatcher(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        var context = new EntityRendererProvider.Context();
        armorStands = new ArmorStandRenderer(context);
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        return (EntityRenderer<? super T, ?>) (entity instanceof ArmorStand ? armorStands : renderers.get(entity.getType()));
    }
}
