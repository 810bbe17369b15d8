// Stand-in for Minecraft's VoxelShape: a union of boxes in block units, exact rather than voxelised.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class VoxelShape {
    // Each box is {minX, minY, minZ, maxX, maxY, maxZ}, all with positive volume.
    final List<double[]> boxes;
    private static final Direction[][] ENTRY = {{Direction.WEST, Direction.EAST}, {Direction.DOWN, Direction.UP}, {Direction.NORTH, Direction.SOUTH}};

    VoxelShape(List<double[]> boxes) { this.boxes = boxes; }

    public boolean isEmpty() { return boxes.isEmpty(); }

    public void forAllBoxes(Shapes.DoubleLineConsumer consumer) { for (double[] b : boxes) consumer.consume(b[0], b[1], b[2], b[3], b[4], b[5]); }

    public double max(Direction.Axis axis) {
        return boxes.stream().mapToDouble(b -> b[axis.ordinal() + 3]).max().orElse(Double.NEGATIVE_INFINITY);
    }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double[] m = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        for (double[] b : boxes) for (int i = 0; i < 3; i++) { m[i] = Math.min(m[i], b[i]); m[i + 3] = Math.max(m[i + 3], b[i + 3]); }
        return new AABB(m[0], m[1], m[2], m[3], m[4], m[5]);
    }

    boolean contains(double x, double y, double z) {
        for (double[] b : boxes) if (x > b[0] && x < b[3] && y > b[1] && y < b[4] && z > b[2] && z < b[5]) return true;
        return false;
    }

    /** The nearest point where the segment from-to enters this shape placed at pos, or null. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        double[] o = {from.x - pos.getX(), from.y - pos.getY(), from.z - pos.getZ()}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
        double best = Double.MAX_VALUE;
        BlockHitResult hit = null;
        for (double[] b : boxes) {
            // Slab test: the segment is inside the box between the last entry and the first exit.
            double enter = Double.NEGATIVE_INFINITY, exit = 1;
            Direction face = null;
            for (int i = 0; i < 3 && enter <= exit; i++) {
                if (d[i] == 0) { if (o[i] < b[i] || o[i] > b[i + 3]) exit = Double.NEGATIVE_INFINITY; continue; }
                double t1 = (b[i] - o[i]) / d[i], t2 = (b[i + 3] - o[i]) / d[i];
                if (Math.min(t1, t2) > enter) { enter = Math.min(t1, t2); face = ENTRY[i][d[i] > 0 ? 0 : 1]; }
                exit = Math.min(exit, Math.max(t1, t2));
            }
            double t = Math.max(enter, 0);
            if (face != null && t <= exit && t < best) {
                best = t;
                hit = new BlockHitResult(from.add(d[0] * t, d[1] * t, d[2] * t), face, pos, false);
            }
        }
        return hit;
    }
}
