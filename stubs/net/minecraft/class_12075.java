// Stand-in for Minecraft's camera render state: only the camera position.
package net.minecraft;

public final class class_12075 {
    public class_243 field_63078;
}
