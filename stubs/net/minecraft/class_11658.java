// Stand-in for Minecraft's world render state: only its camera state.
package net.minecraft;

public final class class_11658 {
    public class_12075 field_63082;
}
