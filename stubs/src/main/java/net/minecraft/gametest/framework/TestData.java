// Stand-in for Minecraft's TestData: a game test's environment, structure, tick limit, setup ticks and required flag.
package net.minecraft.gametest.framework;

import net.minecraft.resources.Identifier;

public record TestData<E>(E environment, Identifier structure, int maxTicks, int setupTicks, boolean required) {}
