/*
 * Runs each of the mod's registered game tests as its own JUnit dynamic test on the server that
 * StandInHost starts, and checks that registration: the count, the single environment and each
 * test's tick limit. Both tests read the one static HOST, started once when the class loads; the
 * names in REAL_GAME are left out of the run but must still be registered.
 */
package camilo.scriptorium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestFactory;

import net.minecraft.core.registries.Registries;
import net.minecraft.gametest.framework.GameTestRun;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.neoforged.fml.loading.StandInHost;

/** The mod's own game tests on the stand-in host (scriptorium.tests=true comes from the pom's surefire settings). */
class GameTestsTest {
    static final StandInHost HOST = StandInHost.start(false, "camilo.scriptorium.Scriptorium");
    /** JOBS.md: these need vanilla rules the stand-in leaves to the game, so they are followed through the code instead. */
    static final Set<String> REAL_GAME = Set.of("survival_recipe_ambiguity", "native_crafting_result", "bookcase_enchantment",
            "native_lectern_reading", "native_stove_cooking", "native_cartography", "native_station_transactions",
            "stove_reload_progress", "carved_door_halves", "alchemy_reload_progress");

    @TestFactory
    Stream<DynamicTest> gameTests() {
        // REAL_GAME is matched against the path alone, so its names carry no namespace, while each
        // dynamic test is named by the full id so a failure points at its test.
        return HOST.gameTests.tests.entrySet().stream().filter(test -> !REAL_GAME.contains(test.getKey().getPath()))
                .map(test -> DynamicTest.dynamicTest(test.getKey().toString(), () -> {
                    GameTestRun run = GameTestRun.run(HOST.server, test.getKey(), test.getValue());
                    // The run's message is shown only when the test did not pass.
                    assertTrue(run.passed(), run.message());
                }));
    }

    @Test
    void registersFiftyFourTestsInTheVerificationEnvironmentWithTheirTickLimits() {
        var tests = HOST.gameTests.tests;
        // The count includes the REAL_GAME tests, which are registered even though they are not
        // run.
        assertEquals(54, tests.size());
        // The same count must appear in the test-function registry, so no test lacks a registered
        // function.
        assertEquals(54, HOST.registered.get(Registries.TEST_FUNCTION.identifier()).size());
        assertEquals(Set.of(Scriptorium.id("verification")), HOST.gameTests.environments.keySet());
        assertTrue(tests.keySet().containsAll(REAL_GAME.stream().map(Scriptorium::id).toList()));
        tests.forEach((id, test) -> {
            assertEquals(Scriptorium.id("verification"), ((TestEnvironmentDefinition<?>) test.info().environment().value()).id(), id.toString());
            // The two stove tests get 300 ticks, the alchemy reload test 460, and every other test
            // 100.
            assertEquals(switch (id.getPath()) {
                case "alchemy_reload_progress" -> 460;
                case "native_stove_cooking", "stove_reload_progress" -> 300;
                default -> 100;
            }, test.info().maxTicks(), id.toString());
        });
    }
}
