// Stand-in for NeoForge's Dist: which side a class or handler belongs to.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
