// Stand-in for Minecraft's ArmorStandRenderState: the armour the stand wears and its wiggle.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.item.ItemStack;

public class ArmorStandRenderState extends EntityRenderState {
    public float wiggle;
    public ItemStack headEquipment = ItemStack.EMPTY, chestEquipment = ItemStack.EMPTY, legsEquipment = ItemStack.EMPTY, feetEquipment = ItemStack.EMPTY;
}
