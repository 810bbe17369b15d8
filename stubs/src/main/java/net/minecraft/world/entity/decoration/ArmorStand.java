// Stand-in for Minecraft's ArmorStand: a living entity that wears armour.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(EntityType<? extends ArmorStand> type, Level level) { super(type, level); }
    public ArmorStand(Level level, double x, double y, double z) { this(EntityTypes.ARMOR_STAND, level); setPos(x, y, z); }

    // How a stand is drawn is rendering, which stays plain.
    public void setShowArms(boolean showArms) {}
    public void setNoBasePlate(boolean noBasePlate) {}
}
