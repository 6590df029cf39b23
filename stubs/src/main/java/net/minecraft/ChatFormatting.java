// Stand-in for the game's ChatFormatting: the colours that the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA, GOLD, GRAY, GREEN, RED, YELLOW
}
