// Stand-in for Minecraft's client.
package net.minecraft;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();
    // Null when the client is not in a world.
    public class_638 field_1687;
    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();

    private class_310() {
    }

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
