// Stand-in for Minecraft's game-test runner: one test in a fresh level, ticked until it succeeds, fails or times out.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public record GameTestRun(Identifier id, boolean passed, String message, long ticks) {
    /** Where the test's structure would sit; away from 0 so that relative and absolute positions differ. */
    public static final BlockPos ORIGIN = new BlockPos(8, 64, 8);

    public static GameTestRun run(MinecraftServer server, Identifier id, FunctionGameTestInstance test) {
        GameTestHelper helper = new GameTestHelper(new ServerLevel(server), ORIGIN);
        try {
            test.run(helper);
            while (!helper.succeeded && helper.tick < test.info().maxTicks()) helper.tick();
            return new GameTestRun(id, helper.succeeded, helper.succeeded ? "passed" : "timed out after " + helper.tick + " ticks", helper.tick);
        } catch (RuntimeException | Error failure) {
            return new GameTestRun(id, false, failure instanceof GameTestAssertException ? failure.getMessage() : failure.toString(), helper.tick);
        }
    }

    @Override public String toString() { return id + (passed ? " passed" : " FAILED: " + message) + " (" + ticks + " ticks)"; }
}
