// Stand-in for Minecraft's render layers: only the lightning layer.
package net.minecraft;

public final class class_12249 {
    private static final class_1921 LIGHTNING = new class_1921();

    private class_12249() {
    }

    public static class_1921 method_76003() {
        return LIGHTNING;
    }
}
