// Stand-in for Minecraft's AbstractContainerScreen: a screen over a client menu, centred (leftPos/topPos); draws background,
// widgets, slot items, labels and the hovered slot's tooltip; ticks containerTick; closing closes the menu on both sides.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth, imageHeight, leftPos, topPos, inventoryLabelX = 8, inventoryLabelY;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        inventoryLabelY = imageHeight - 94;
    }
    public T getMenu() { return menu; }

    @Override protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }
    @Override public void tick() { containerTick(); }
    protected void containerTick() {}

    @Override public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        extractBackground(g, mx, my, partial);
        super.extractRenderState(g, mx, my, partial);
        // Unlike Minecraft, inactive slots are drawn too, no hover highlight or cursor-held item
        // is drawn, and the tooltip is set even while an item is carried.
        for (var slot : menu.slots) {
            int x = leftPos + slot.x, y = topPos + slot.y;
            g.item(slot.getItem(), x, y);
            if (mx >= x && my >= y && mx < x + 16 && my < y + 16 && !slot.getItem().isEmpty()) g.setTooltipForNextFrame(font, slot.getItem(), mx, my);
        }
        g.text(font, title, leftPos + 8, topPos + 6, 0xFF404040, false);
        g.text(font, Component.translatable("container.inventory"), leftPos + inventoryLabelX, topPos + inventoryLabelY, 0xFF404040, false);
    }

    @Override public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
    @Override public void removed() { if (minecraft.player != null) menu.removed(minecraft.player); }
}
