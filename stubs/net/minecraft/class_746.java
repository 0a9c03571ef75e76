// Stand-in for Minecraft's client player, an entity.
package net.minecraft;

public final class class_746 extends class_1297 {
    public class_746(double x, double y, double z, float height) {
        super(x, y, z, height);
    }
}
