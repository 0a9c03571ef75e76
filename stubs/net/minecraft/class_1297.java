// Stand-in for Minecraft's entity: a position, a height and an age in ticks.
package net.minecraft;

public class class_1297 {
    private final double x, y, z;
    private final float height;
    public int field_6012;

    public class_1297(double x, double y, double z, float height) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.height = height;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_17682() {
        return height;
    }
}
