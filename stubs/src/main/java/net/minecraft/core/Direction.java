// Stand-in for Minecraft's Direction: the six block faces with steps, axes, turns and yaw.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    // Clockwise seen from above, starting north.
    private static final List<Direction> TURN = List.of(NORTH, EAST, SOUTH, WEST);
    private final int x, y, z;

    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public Axis getAxis() { return x != 0 ? Axis.X : y != 0 ? Axis.Y : Axis.Z; }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    public Direction getClockWise() { return turn(1); }
    public Direction getCounterClockWise() { return turn(3); }

    private Direction turn(int quarters) {
        if (y != 0) throw new IllegalStateException("Unable to get a horizontal turn of " + this);
        return TURN.get((TURN.indexOf(this) + quarters) % 4);
    }

    // South is yaw 0 and the yaw grows clockwise: west 90, north 180, east 270.
    public float toYRot() { return ((TURN.indexOf(this) + 2) % 4) * 90F; }

    public static Direction fromYRot(double yaw) { return TURN.get(((int) Math.floor(yaw / 90 + 0.5) + 2) & 3); }

    public enum Axis { X, Y, Z }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override public Iterator<Direction> iterator() { return TURN.iterator(); }
    }
}
