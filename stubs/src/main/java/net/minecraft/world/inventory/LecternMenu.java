// Stand-in for Minecraft's LecternMenu: the lectern's book slot and its page; no page turning.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;

public class LecternMenu extends VanillaMenu {
    private final ContainerData data;

    public LecternMenu(int id) { this(id, new SimpleContainer(1), new SimpleContainerData(1)); }
    public LecternMenu(int id, Container lectern, ContainerData data) { super(MenuType.LECTERN, id, null, lectern, data, -1); this.data = data; }

    public int getPage() { return data.get(0); }
}
