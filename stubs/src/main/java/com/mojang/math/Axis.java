// Stand-in for Minecraft's Axis: the rotation axes renderers name.
package com.mojang.math;

public enum Axis { XP, YP, ZP }
