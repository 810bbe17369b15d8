// Stand-in for Minecraft's MouseButtonEvent: a click at GUI coordinates with a button (0 = left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
