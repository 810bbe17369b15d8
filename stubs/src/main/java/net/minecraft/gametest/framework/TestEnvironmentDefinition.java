// Stand-in for Minecraft's TestEnvironmentDefinition: a named test environment; it sets nothing up.
package net.minecraft.gametest.framework;

import net.minecraft.resources.Identifier;

public record TestEnvironmentDefinition<T>(Identifier id) {}
