// Stand-in for Minecraft's ArmorStandRenderer: its state takes copies of the stand's four armour pieces; drawing is plain.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.ArmorStandRenderState;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.decoration.ArmorStand;

public class ArmorStandRenderer extends EntityRenderer<ArmorStand, ArmorStandRenderState> {
    public ArmorStandRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ArmorStandRenderState createRenderState() { return new ArmorStandRenderState(); }
    /**
     * Only the four armour slots are filled here; Minecraft also extracts the pose, wiggle and
     * other body state.
     */
    @Override public void extractRenderState(ArmorStand stand, ArmorStandRenderState state, float partial) {
        state.headEquipment = stand.getItemBySlot(EquipmentSlot.HEAD).copy();
        state.chestEquipment = stand.getItemBySlot(EquipmentSlot.CHEST).copy();
        state.legsEquipment = stand.getItemBySlot(EquipmentSlot.LEGS).copy();
        state.feetEquipment = stand.getItemBySlot(EquipmentSlot.FEET).copy();
    }
}
