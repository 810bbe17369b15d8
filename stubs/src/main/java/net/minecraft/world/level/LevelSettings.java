// Stand-in for Minecraft's LevelSettings: what a new world is created with (world creation stays plain).
package net.minecraft.world.level;

public record LevelSettings(String levelName, GameType gameType, DifficultySettings difficultySettings, boolean allowCommands,
        WorldDataConfiguration dataConfiguration) {
    public record DifficultySettings(net.minecraft.world.Difficulty difficulty, boolean hardcore, boolean locked) {}
}
