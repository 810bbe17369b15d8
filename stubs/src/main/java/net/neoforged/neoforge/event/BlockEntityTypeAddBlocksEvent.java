// Stand-in for NeoForge's BlockEntityTypeAddBlocksEvent: lets mods add blocks a block entity type accepts.
package net.neoforged.neoforge.event;

import java.util.Collections;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BlockEntityTypeAddBlocksEvent extends Event implements IModBusEvent {
    public void modify(BlockEntityType<?> type, Block... blocks) { Collections.addAll(type.getValidBlocks(), blocks); }
}
