// Stand-in for NeoForge's RegisterGameTestsEvent: keeps the test environments and tests a mod registers, in order.
package net.neoforged.neoforge.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.FunctionGameTestInstance;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGameTestsEvent extends Event implements IModBusEvent {
    public final Map<Identifier, TestEnvironmentDefinition<?>> environments = new LinkedHashMap<>();
    public final Map<Identifier, FunctionGameTestInstance> tests = new LinkedHashMap<>();

    public Holder<TestEnvironmentDefinition<?>> registerEnvironment(Identifier id) {
        TestEnvironmentDefinition<?> environment = new TestEnvironmentDefinition<>(id);
        environments.put(id, environment);
        return Holder.direct(environment);
    }
    public void registerTest(Identifier id, FunctionGameTestInstance test) { tests.put(id, test); }
}
