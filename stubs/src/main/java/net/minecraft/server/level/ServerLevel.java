// Stand-in for Minecraft's ServerLevel: a server-side level of an empty world (air everywhere), with its players.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /**
     * Each level gets its own template manager here, whereas Minecraft's levels share the server's
     * manager.
     */
    private final StructureTemplateManager templates = new StructureTemplateManager();

    public ServerLevel(MinecraftServer server) { this.server = server; }

    @Override public MinecraftServer getServer() { return server; }
    public RecipeManager recipeAccess() { return server.getRecipeManager(); }
    public List<ServerPlayer> players() { return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList(); }
    public StructureTemplateManager getStructureTemplateManager() { return templates; }
}
