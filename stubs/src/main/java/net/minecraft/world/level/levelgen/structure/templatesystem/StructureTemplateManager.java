// Stand-in for Minecraft's StructureTemplateManager: templates by id, kept in memory (structure files stay plain).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class StructureTemplateManager {
    private final Map<Identifier, StructureTemplate> templates = new HashMap<>();

    public StructureTemplate getOrCreate(Identifier id) { return templates.computeIfAbsent(id, k -> new StructureTemplate()); }
    public Optional<StructureTemplate> get(Identifier id) { return Optional.ofNullable(templates.get(id)); }
    /**
     * Writes no file, unlike the game, and remove keeps the template.
     */
    public boolean save(Identifier id) { return templates.containsKey(id); }
    public void remove(Identifier id) {}
}
