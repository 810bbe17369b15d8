// Stand-in for Minecraft's Mirror: LEFT_RIGHT flips along z (north <-> south), FRONT_BACK along x (east <-> west).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE(null), LEFT_RIGHT(Direction.Axis.Z), FRONT_BACK(Direction.Axis.X);

    private final Direction.Axis flipped;

    Mirror(Direction.Axis flipped) { this.flipped = flipped; }

    public Direction mirror(Direction direction) { return direction.getAxis() == flipped ? direction.getOpposite() : direction; }

    /** The turn that mirrors a facing: a half turn when it lies on the flipped axis. */
    public Rotation getRotation(Direction direction) { return direction.getAxis() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE; }
}
