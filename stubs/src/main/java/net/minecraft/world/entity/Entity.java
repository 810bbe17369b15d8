// Stand-in for Minecraft's Entity: position, rotation, level, id and UUID, riding and removal; no physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    public float yRotO;
    private boolean removed, shiftKeyDown;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    /**
     * tick does nothing here, while Minecraft's Entity.tick runs the per-tick base updates such as
     * fire, fluids and portals.
     */
    public void tick() {}
    // Synced data, saving and damage are not modelled; subclasses may still override these.
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    protected void readAdditionalSaveData(ValueInput in) {}
    protected void addAdditionalSaveData(ValueOutput out) {}
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position.x, position.y, position.z); }
    public float getEyeHeight() { return type.height() * 0.85F; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void setPos(Vec3 pos) { position = pos; }
    public void snapTo(Vec3 pos) { setPos(pos); }
    public void snapTo(double x, double y, double z) { setPos(x, y, z); }
    /**
     * The relative set, xRot and resetCamera are ignored and the result is always true; Minecraft
     * applies relative coordinates and pitch.
     */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relative, float yRot, float xRot, boolean resetCamera) {
        this.level = level;
        setPos(x, y, z); setYRot(yRot); yRotO = yRot;
        return true;
    }
    public Direction getDirection() { return Direction.fromYRot(yRot); }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(x, y, z); }
    public AABB getBoundingBox() {
        double half = type.width() / 2;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.height(), getZ() + half);
    }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    /** Riders leave and the entity leaves its vehicle; the level forgets it on its next tick. */
    public void discard() { for (Entity passenger : List.copyOf(passengers)) passenger.stopRiding(); stopRiding(); removed = true; }
    public boolean isRemoved() { return removed; }

    public boolean startRiding(Entity vehicle) {
        if (vehicle == this.vehicle || vehicle == this || !vehicle.canAddPassenger(this)) return false;
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }
    protected boolean canAddPassenger(Entity passenger) { return passengers.isEmpty(); }
    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }
    public Entity getVehicle() { return vehicle; }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return !passengers.isEmpty(); }
}
