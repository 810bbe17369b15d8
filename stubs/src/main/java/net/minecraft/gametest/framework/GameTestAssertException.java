// Stand-in for Minecraft's GameTestAssertException: a failed game-test assertion, carrying its message.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }
}
