// Stand-in for Minecraft's Shapes: box unions, their exact comparison and horizontal turns.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.core.Direction;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = box(0, 0, 0, 1, 1, 1);

    private Shapes() {}

    public static VoxelShape empty() { return EMPTY; }
    public static VoxelShape block() { return BLOCK; }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return x1 < x2 && y1 < y2 && z1 < z2 ? new VoxelShape(List.of(new double[] {x1, y1, z1, x2, y2, z2})) : EMPTY;
    }

    public static VoxelShape or(VoxelShape first, VoxelShape... others) {
        List<double[]> boxes = new ArrayList<>(first.boxes);
        for (VoxelShape s : others) boxes.addAll(s.boxes);
        return new VoxelShape(List.copyOf(boxes));
    }

    /**
     * Exact on box unions: every coordinate of both shapes cuts the space into cells that each lie
     * wholly inside or outside each box, so testing the cell centres decides the whole volume.
     */
    public static boolean joinIsNotEmpty(VoxelShape a, VoxelShape b, BooleanOp op) {
        double[][] cuts = new double[3][];
        for (int i = 0; i < 3; i++) {
            TreeSet<Double> set = new TreeSet<>();
            for (VoxelShape s : List.of(a, b)) for (double[] box : s.boxes) { set.add(box[i]); set.add(box[i + 3]); }
            cuts[i] = set.stream().mapToDouble(Double::doubleValue).toArray();
        }
        for (int x = 0; x + 1 < cuts[0].length; x++) for (int y = 0; y + 1 < cuts[1].length; y++) for (int z = 0; z + 1 < cuts[2].length; z++) {
            double cx = (cuts[0][x] + cuts[0][x + 1]) / 2, cy = (cuts[1][y] + cuts[1][y + 1]) / 2, cz = (cuts[2][z] + cuts[2][z + 1]) / 2;
            if (op.apply(a.contains(cx, cy, cz), b.contains(cx, cy, cz))) return true;
        }
        return false;
    }

    /** The shape as modelled facing north, then a quarter turn clockwise (x, z -> 1 - z, x) per step to east, south and west. */
    public static Map<Direction, VoxelShape> rotateHorizontal(VoxelShape north) {
        Map<Direction, VoxelShape> map = new EnumMap<>(Direction.class);
        VoxelShape shape = north;
        for (Direction facing : Direction.Plane.HORIZONTAL) {
            map.put(facing, shape);
            List<double[]> turned = new ArrayList<>();
            for (double[] b : shape.boxes) turned.add(new double[] {1 - b[5], b[1], b[0], 1 - b[2], b[4], b[3]});
            shape = new VoxelShape(List.copyOf(turned));
        }
        return map;
    }

    @FunctionalInterface
    public interface DoubleLineConsumer {
        void consume(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
