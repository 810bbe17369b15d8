/*
 * Sets the position, scale and rotation of each display slot of a furniture kind, measured in the
 * block's own north-facing frame. It also maps a world hit point back into that frame to find the
 * slot a player is pointing at. facing gives the effective direction, turning it a quarter
 * clockwise for an open secret bookcase. local rotates a world point about the block centre by
 * that direction, and selected compares the result with each slot's position from piece.
 */
package camilo.scriptorium;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class DisplayLayout {
    /**
     * x and z are offsets from the block centre and y is height above the block bottom, in blocks,
     * in the same frame that local returns.
     */
    public record Piece(double x, double y, double z, float scale, float rx, float ry, float rz) {
    }

    public static Piece piece(FurnitureKind kind, int i) {
        return switch (kind) {
            // Two rows of six, 0.15 apart. For example, i = 8 gives x = -0.375 + 2 * 0.15 = -0.075
            // in the upper row at y 0.66875.
            case BOOKCASE, LOW_BOOKCASE -> new Piece(-0.375 + i % 6 * 0.15, i < 6 ? 0.23125 : 0.66875, 0.22, 0.45F, 0, 0, 0);
            // Slots 0 to 5 form two rows of three along x on the front face. Slots 6 to 11 sit at
            // x 0.22 along z, turned 90. For example, i = 10 gives z = 0.02 - 0.23 = -0.21 in the
            // upper row.
            case CORNER_BOOKCASE -> i < 6
                    ? new Piece(-0.31 + i % 3 * 0.23, i < 3 ? 0.23125 : 0.66875, 0.22, 0.39F, 0, 0, 0)
                    : new Piece(0.22, i < 9 ? 0.23125 : 0.66875, 0.02 - i % 3 * 0.23, 0.39F, 0, 90, 0);
            // i / 3 is integer division, so each group of three slots shares one row and the rows
            // are 0.48 apart.
            case SECRET_BOOKCASE -> new Piece(-0.28 + i % 3 * 0.28, 0.21 + i / 3 * 0.48, 0.31, 0.38F, 0, 0, 0);
            case WALL_RACK, MAP_FRAME -> new Piece(0, 0.53, 0.34, 0.62F, 0, 0, 0);
            case TOOL_RACK -> new Piece(i % 2 == 0 ? -0.23 : 0.23, i < 2 ? 0.3 : 0.74, 0.34, 0.38F, 0, 0, 0);
            case SWORD_RACK -> new Piece(-0.34 + i * 0.225, 0.62, -0.05, 0.6F, 0, 0, -45);
            case POTION_SHELF, SCROLL_RACK -> new Piece(-0.32 + i % 3 * 0.32, i < 3 ? 0.26 : 0.72, 0.25, 0.4F, 0, 0, 0);
            case HERB_CABINET -> new Piece(i % 2 == 0 ? -0.2 : 0.2, i < 2 ? 0.56 : 0.76, -0.25, 0.25F, 0, 0, 0);
            case DISPLAY_CASE -> new Piece(0, 0.55, 0, 0.57F, 0, 25, 0);
            case RELIQUARY -> new Piece(0, 0.61, 0, 0.48F, 0, 25, 0);
            case PEDESTAL -> new Piece(0, 0.94, 0, 0.43F, 0, 25, 0);
            case DESK -> new Piece(0, 0.86, -0.12, 0.4F, 75, 0, 0);
            case LONG_TABLE -> new Piece(i % 2 == 0 ? -0.24 : 0.24, 0.85, i < 2 ? -0.24 : 0.24, 0.3F, 90, 0, 0);
            case COLLECTION_CHEST -> new Piece(i == 0 ? -0.24 : 0.24, 1, 0, 0.34F, 0, 25, 0);
            case JEWEL_CASE -> new Piece(-0.25 + i % 3 * 0.25, i < 3 ? 0.27 : 0.52, -0.22, 0.21F, 0, 0, 0);
            // i picks one of four heights from 1.68 down to 0.29, so only indexes 0 to 3 are
            // valid.
            case MANNEQUIN, GEAR_CABINET -> new Piece(0, new double[]{1.68, 1.26, 0.8, 0.29}[i], 0, 0.4F, 0, 0, 0);
            default -> new Piece(0, 1.14, 0, 0.28F, 0, 0, 0);
        };
    }

    public static Direction facing(BlockState state) {
        Direction direction = state.getValue(FurnitureBlock.FACING);
        return state.hasProperty(SecretBookcaseBlock.OPEN) && state.getValue(SecretBookcaseBlock.OPEN)
                ? direction.getClockWise() : direction;
    }

    public static Vec3 local(BlockState state, BlockPos position, Vec3 point) {
        // NORTH has a yaw of 180, which gives an angle of 0 and leaves the point unchanged. SOUTH
        // gives 180 degrees, which negates both x and z.
        double angle = Math.toRadians(180 - facing(state).toYRot());
        double cosine = Math.cos(angle);
        double sine = Math.sin(angle);
        // Centring x and z makes the rotation turn about the block's middle.
        double x = point.x - position.getX() - 0.5;
        double z = point.z - position.getZ() - 0.5;
        return new Vec3(cosine * x - sine * z, point.y - position.getY(), sine * x + cosine * z);
    }

    public static int selected(FurnitureKind kind, BlockState state, BlockPos position, Vec3 context) {
        // -1 means the kind has no display slots.
        if (kind.displaySlots == 0) {
            return -1;
        }
        Vec3 local = local(state, position, context);
        int nearest = 0;
        double distance = Double.POSITIVE_INFINITY;
        // A corner bookcase only considers the slots on the side that was hit.
        boolean side = kind == FurnitureKind.CORNER_BOOKCASE && local.x > 0.05 && local.z < 0.09;
        for (int i = 0; i < kind.displaySlots; i++) {
            // Skips any slot on the other face. The comparison is true when a front-face slot is
            // tested on a side hit, or the reverse.
            if (kind == FurnitureKind.CORNER_BOOKCASE && i >= 6 != side) {
                continue;
            }
            Piece piece = piece(kind, i);
            // Distance is measured in one plane. The side face varies along z and y, and the long
            // table lies flat, so it compares z and x. The remaining axis is ignored.
            double dx = kind == FurnitureKind.LONG_TABLE || side ? local.z - piece.z : local.x - piece.x;
            double dy = kind == FurnitureKind.LONG_TABLE ? local.x - piece.x : local.y - piece.y;
            double squared = dx * dx + dy * dy;
            // The strict comparison means a tie keeps the lower slot index.
            if (squared < distance) {
                distance = squared;
                nearest = i;
            }
        }
        return nearest;
    }

    private DisplayLayout() {
    }
}
