package camilo.scriptorium;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

/**
 * The invisible thing a player rides while sitting on a chair or stool. It lives only while its
 * seat stands and someone sits, so it keeps no data and takes no damage.
 */
public final class SeatEntity extends Entity {
    public SeatEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public static boolean sit(Level level, BlockPos pos, Player player) {
        // One rider per seat; a seat left empty goes on its own next tick.
        if (level.getEntitiesOfClass(SeatEntity.class, new AABB(pos)).stream().anyMatch(Entity::isVehicle)) {
            return false;
        }
        var seat = new SeatEntity(Content.SEAT.get(), level);
        // The seat's top (it is 0.1 tall), where the rider rests, is the sitting surface: 8/16 on a
        // chair, 10/16 on a stool. It stays inside the block, so blockPosition() names the seat.
        var surface = level.getBlockState(pos).getBlock() instanceof FurnitureBlock block && block.kind == FurnitureKind.STOOL ? 10 / 16.0 : 8 / 16.0;
        seat.setPos(pos.getX() + 0.5, pos.getY() + surface - 0.1, pos.getZ() + 0.5);
        level.addFreshEntity(seat);
        return player.startRiding(seat);
    }

    @Override
    public void tick() {
        super.tick();
        // Goes at once when the rider left or the seat was broken; removal releases the rider.
        if (!level().isClientSide() && (!isVehicle()
                || !(level().getBlockState(blockPosition()).getBlock() instanceof FurnitureBlock block && block.kind.seat()))) {
            discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }
}
