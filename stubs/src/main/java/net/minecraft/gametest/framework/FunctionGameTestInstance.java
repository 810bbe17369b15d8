// Stand-in for Minecraft's FunctionGameTestInstance: a test function's key plus its test data.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;

public record FunctionGameTestInstance(ResourceKey<Consumer<GameTestHelper>> function, TestData<Holder<TestEnvironmentDefinition<?>>> info) {
    /** Looked up when run, as the function registry is filled by its registry event. */
    public void run(GameTestHelper helper) {
        Consumer<GameTestHelper> test = BuiltInRegistries.byKey(Registries.TEST_FUNCTION).getValue(function.identifier());
        if (test == null) throw new IllegalStateException("Unregistered test function " + function.identifier());
        test.accept(helper);
    }
}
