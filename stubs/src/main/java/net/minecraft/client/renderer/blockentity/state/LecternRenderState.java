// Stand-in for Minecraft's LecternRenderState: whether the book is drawn.
package net.minecraft.client.renderer.blockentity.state;

public class LecternRenderState extends BlockEntityRenderState {
    public boolean hasBook;
}
