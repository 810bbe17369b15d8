// Stand-in for Minecraft's ScheduledTickAccess: handed to updateShape; no block here schedules ticks.
package net.minecraft.world.level;

public interface ScheduledTickAccess {
}
