// Stand-in for Minecraft's render layer.
package net.minecraft;

public final class class_1921 {
}
