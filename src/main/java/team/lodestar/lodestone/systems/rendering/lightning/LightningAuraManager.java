/*
 * Keeps a table of timed, colored auras keyed by entity id and draws each one as twisting bands of
 * box-shaped beams plus small crossed sparks after entities render. showAura, clearAura and
 * clearAll edit the shared map, endClientTick counts every aura down once per tick, and render
 * reads the same map each frame. registerRenderer must be called before anything is drawn. Drawing
 * runs from render to renderAura, then beam, quad and vertex, and every step writes into one
 * vertex consumer through one camera-relative matrix.
 */
package team.lodestar.lodestone.systems.rendering.lightning;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_12249;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;

import org.joml.Matrix4f;

public final class LightningAuraManager {
    /**
     * Keyed by entity id, so calling showAura again for the same id replaces the earlier aura
     * instead of stacking a second one.
     */
    private static final Map<Integer, Aura> ACTIVE = new ConcurrentHashMap<>();
    /**
     * Set on the first call, so later calls to registerRenderer return early and render is hooked
     * only once.
     */
    private static boolean registered;

    private LightningAuraManager() {
    }

    public static void registerRenderer() {
        if (registered) {
            return;
        }
        registered = true;
        WorldRenderEvents.AFTER_ENTITIES.register(LightningAuraManager::render);
    }

    public static void showAura(int id, int rgb, float intensity, int ticks) {
        // The color is masked to its low 24 bits, intensity is clamped to 0.15..1 and ticks to at
        // least 1. For example, intensity 2 with ticks 0 is stored as 1 and 1.
        ACTIVE.put(id, new Aura(rgb & 0xFFFFFF, Math.max(0.15f, Math.min(1f, intensity)), Math.max(1, ticks)));
    }

    public static void clearAura(int id) {
        ACTIVE.remove(id);
    }

    public static void clearAll() {
        ACTIVE.clear();
    }

    /**
     * When inWorld is false, every aura is dropped without any counting down.
     */
    public static void endClientTick(boolean inWorld) {
        if (!inWorld) {
            ACTIVE.clear();
            return;
        }
        // Each tick lowers the remaining count by one, then removes entries at or below zero. An
        // aura shown with ticks 3 goes 2, 1, 0 and is removed on the third call.
        ACTIVE.replaceAll((id, aura) -> aura.withTicks(aura.ticksRemaining - 1));
        ACTIVE.entrySet().removeIf(e -> e.getValue().ticksRemaining <= 0);
    }

    private static void render(WorldRenderContext context) {
        // This returns before the matrix work below, so the push and pop further down stay paired.
        if (ACTIVE.isEmpty() || context.worldState().field_63082 == null) {
            return;
        }
        class_310 minecraft = class_310.method_1551();
        // With no client world, no entity id can be resolved, so the whole map is cleared.
        if (minecraft.field_1687 == null) {
            ACTIVE.clear();
            return;
        }

        class_243 camera = context.worldState().field_63082.field_63078;
        class_4587 matrices = context.matrices();
        class_4588 consumer = context.consumers().method_73477(class_12249.method_76003());
        // method_22903 here and method_22909 after the loop bracket a translation by the negated
        // camera position. Points can then be built in world coordinates while the vertices end up
        // relative to the camera.
        matrices.method_22903();
        matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
        Matrix4f matrix = matrices.method_23760().method_23761();

        // The loop walks a copy of the entries, so removals made inside the loop do not touch the
        // live view being iterated.
        for (Map.Entry<Integer, Aura> entry : new ArrayList<>(ACTIVE.entrySet())) {
            class_1297 entity = minecraft.field_1687.method_8469(entry.getKey());
            // An id that no longer resolves to an entity loses its aura at once, without waiting
            // for the tick countdown.
            if (entity == null) {
                ACTIVE.remove(entry.getKey());
                continue;
            }
            if (entity == minecraft.field_1724 && minecraft.field_1690.method_31044().method_31034()) {
                continue;
            }
            double dx = entity.method_23317() - camera.field_1352;
            double dy = entity.method_23318() - camera.field_1351;
            double dz = entity.method_23321() - camera.field_1350;
            // Skip entities farther than 64 blocks from the camera
            if (dx * dx + dy * dy + dz * dz > 4096.0) {
                continue;
            }
            renderAura(consumer, matrix, entity, entry.getValue());
        }
        matrices.method_22909();
    }

    private static void renderAura(class_4588 consumer, Matrix4f matrix, class_1297 entity, Aura aura) {
        float red = (aura.rgb >> 16 & 0xFF) / 255.0f;
        float green = (aura.rgb >> 8 & 0xFF) / 255.0f;
        float blue = (aura.rgb & 0xFF) / 255.0f;
        // The band height is 92 percent of method_17682 but never below 1.2. For example, 1.8
        // gives about 1.656.
        double height = Math.max(1.2, entity.method_17682() * 0.92);
        // field_6012 drives all of the animation, so the same value always reproduces the same
        // shape.
        long time = entity.field_6012;

        // Three bands start 2π/3 radians apart, and each has nine points with t stepping 0, 0.125
        // … 1. Each band twists 1.35 radians from bottom to top, plus jitter from hashWave.
        for (int band = 0; band < 3; band++) {
            class_243 previous = null;
            for (int step = 0; step <= 8; step++) {
                double t = step / 8.0;
                double angle = time * 0.105 + band * (Math.PI * 2.0 / 3.0) + t * 1.35 + hashWave(time, band, step) * 0.22;
                double radius = 0.34 + 0.055 * hashWave(time + 17, band, step);
                class_243 point = new class_243(
                        entity.method_23317() + Math.cos(angle) * radius,
                        entity.method_23318() + 0.12 + t * height,
                        entity.method_23321() + Math.sin(angle) * radius
                );
                // A segment is skipped when (step + band + time/3) is a multiple of 5, leaving
                // gaps that shift every three ticks. For example, band 0 at time 0 skips step 5.
                // Each kept segment is a wide, faint, dark beam under a narrow, bright one.
                if (previous != null && (step + band + time / 3L) % 5L != 0L) {
                    beam(consumer, matrix, previous, point, red * 0.3f, green * 0.65f, blue * 0.3f, 0.18f * aura.intensity, 0.024f);
                    beam(consumer, matrix, previous, point, Math.min(1f, red + 0.3f), Math.min(1f, green + 0.1f), Math.min(1f, blue + 0.3f), 0.78f * aura.intensity, 0.009f);
                }
                previous = point;
            }
        }
        renderGreenSparks(consumer, matrix, entity, aura, height, time);
    }

    private static void renderGreenSparks(class_4588 consumer, Matrix4f matrix, class_1297 entity, Aura aura, double height, long time) {
        for (int spark = 0; spark < 9; spark++) {
            // Nine sparks are spaced 2.399963 radians apart in angle and evenly in height at
            // (spark + 0.5)/9, from 1/18 up to 17/18 of the height.
            double angle = time * 0.052 + spark * 2.399963;
            // The wave is remapped from -1..1 to 0..1, so the radius ranges from 0.27 to 0.44.
            double radius = 0.27 + 0.17 * (0.5 + 0.5 * hashWave(time / 3L, 7, spark));
            double t = (spark + 0.5) / 9.0;
            double yOffset = 0.07 * hashWave(time / 2L, 11, spark);
            class_243 center = new class_243(
                    entity.method_23317() + Math.cos(angle) * radius,
                    entity.method_23318() + 0.1 + t * height + yOffset,
                    entity.method_23321() + Math.sin(angle) * radius
            );
            double shard = 0.016 + 0.006 * (0.5 + 0.5 * hashWave(time, 13, spark));
            float alpha = 0.48f * aura.intensity;
            // Each spark is two thin crossed beams through its center, one along x and one along
            // y. Each is 2*shard long, with shard between 0.016 and 0.022.
            beam(consumer, matrix, center.method_1031(-shard, 0, 0), center.method_1031(shard, 0, 0), 0.28f, 1f, 0.42f, alpha, 0.0035f);
            beam(consumer, matrix, center.method_1031(0, -shard, 0), center.method_1031(0, shard, 0), 0.42f, 1f, 0.56f, alpha, 0.0035f);
        }
    }

    /**
     * This gives deterministic pseudo-noise in -1..1 from the sine of a weighted sum, so the same
     * arguments always give the same value.
     */
    private static double hashWave(long time, int band, int step) {
        return Math.sin(time * 0.73 + band * 9.17 + step * 5.31);
    }

    private static void beam(class_4588 consumer, Matrix4f matrix, class_243 start, class_243 end,
                             float red, float green, float blue, float alpha, float width) {
        class_243 axis = end.method_1020(start);
        // Near-zero axes return without drawing, since normalizing them would give no usable
        // direction.
        if (axis.method_1027() < 1.0e-7) {
            return;
        }
        class_243 forward = axis.method_1029();
        // The reference vector switches when forward's y magnitude exceeds 0.97, so the two are
        // never close to parallel. Side and up are then scaled to width, which gives a square
        // cross-section.
        class_243 side = forward.method_1036(Math.abs(forward.field_1351) > 0.97 ? new class_243(1, 0, 0) : new class_243(0, 1, 0)).method_1029().method_1021(width);
        class_243 up = forward.method_1036(side).method_1029().method_1021(width);
        class_243 s1 = start.method_1019(side).method_1019(up);
        class_243 s2 = start.method_1019(side).method_1020(up);
        class_243 s3 = start.method_1020(side).method_1020(up);
        class_243 s4 = start.method_1020(side).method_1019(up);
        class_243 e1 = end.method_1019(side).method_1019(up);
        class_243 e2 = end.method_1019(side).method_1020(up);
        class_243 e3 = end.method_1020(side).method_1020(up);
        class_243 e4 = end.method_1020(side).method_1019(up);
        // These four quads form the long sides of a box from the start corners to the end corners;
        // the two end caps are not drawn.
        quad(consumer, matrix, s1, s2, e2, e1, red, green, blue, alpha);
        quad(consumer, matrix, s3, s4, e4, e3, red, green, blue, alpha);
        quad(consumer, matrix, s4, s1, e1, e4, red, green, blue, alpha);
        quad(consumer, matrix, s2, s3, e3, e2, red, green, blue, alpha);
    }

    private static void quad(class_4588 consumer, Matrix4f matrix,
                             class_243 a, class_243 b, class_243 c, class_243 d,
                             float red, float green, float blue, float alpha) {
        vertex(consumer, matrix, a, red, green, blue, alpha);
        vertex(consumer, matrix, b, red, green, blue, alpha);
        vertex(consumer, matrix, c, red, green, blue, alpha);
        vertex(consumer, matrix, d, red, green, blue, alpha);
    }

    private static void vertex(class_4588 consumer, Matrix4f matrix, class_243 point, float red, float green, float blue, float alpha) {
        // Only position and color are written for each vertex.
        consumer.method_22918(matrix, (float) point.field_1352, (float) point.field_1351, (float) point.field_1350).method_22915(red, green, blue, alpha);
    }

    /**
     * The record is immutable, so endClientTick replaces each entry through withTicks instead of
     * changing it.
     */
    private record Aura(int rgb, float intensity, int ticksRemaining) {
        private Aura withTicks(int ticksRemaining) {
            return new Aura(rgb, intensity, ticksRemaining);
        }
    }
}
