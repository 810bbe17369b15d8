// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's update tag for clients.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public record ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) implements Packet<Object> {
    public static ClientboundBlockEntityDataPacket create(BlockEntity entity) {
        // A block entity with no level gives an empty tag here, whereas Minecraft needs the
        // level's registries.
        return new ClientboundBlockEntityDataPacket(entity.getBlockPos(), entity.getType(), entity.getLevel() == null ? new CompoundTag()
                : entity.getUpdateTag(entity.getLevel().registryAccess()));
    }
}
