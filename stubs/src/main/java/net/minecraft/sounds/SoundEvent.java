// Stand-in for Minecraft's SoundEvent: a sound's id; nothing is played.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
}
