// Stand-in for Minecraft's EntityRendererProvider: makes an entity renderer at client start.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T, ?> create(Context context);

    record Context() {}
}
