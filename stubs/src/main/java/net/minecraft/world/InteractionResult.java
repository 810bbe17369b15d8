// Stand-in for Minecraft's InteractionResult: the outcome of a use, and whether it used up the action.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, FAIL, PASS;

    public boolean consumesAction() { return this == SUCCESS; }
}
