/*
 * Drives the aura manager through the same events the host fires: ticks go through
 * END_CLIENT_TICK, and frames go through AFTER_ENTITIES with only the lightning layer recorded and
 * counted as quads. The entrypoint runs once for the class, so its listeners stay registered
 * across tests. Each test starts from clearAll with the shared client pointed at this instance's
 * world, so auras don't carry over through the static manager.
 */
package team.lodestar.lodestone.systems.rendering.lightning;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.*;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LightningAuraManagerTest {
    // At age 0, 20 of the 24 band segments are drawn as two passes of four quads; nine sparks are two tubes of four.
    private static final int ONE_AURA = 20 * 2 * 4 + 9 * 2 * 4;
    private static final class_310 CLIENT = class_310.method_1551();
    private final class_638 world = new class_638();
    private final class_11658 state = new class_11658();

    @BeforeAll
    static void start() {
        new LightningAuraClient().onInitializeClient();
    }

    @BeforeEach
    void enterWorld() {
        LightningAuraManager.clearAll();
        CLIENT.field_1687 = world;
        CLIENT.field_1724 = new class_746(0, 64, 0, 1.8f);
        // Reset here because one test switches the shared client's perspective.
        CLIENT.field_1690.perspective = class_5498.field_26664;
        world.entities.put(1, new class_1297(0, 64, 0, 1.8f));
        world.entities.put(2, new class_1297(2, 64, 0, 1.8f));
        camera(-4);
    }

    private void camera(double z) {
        state.field_63082 = new class_12075();
        state.field_63082.field_63078 = new class_243(0, 64, z);
    }

    private RecordingVertexConsumer frame() {
        RecordingVertexConsumer lightning = new RecordingVertexConsumer();
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(state, new class_4587(),
                layer -> layer == class_12249.method_76003() ? lightning : null));
        return lightning;
    }

    /**
     * Entity ages are never raised here, so every frame draws the age-0 shape counted in ONE_AURA.
     */
    private int quadsAfterTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(CLIENT);
        }
        return frame().quads();
    }

    @Test
    void startDrawsOnceAfterEntitiesAndCountsDownEachTick() {
        LightningAuraManager.showAura(1, 0x66CCFF, 1f, 1);
        // Registering the renderer again still gives one aura's quads, so nothing is drawn twice.
        // A one-tick aura is drawn before any tick and is gone after one.
        LightningAuraManager.registerRenderer();
        assertEquals(ONE_AURA, frame().quads());
        assertEquals(0, quadsAfterTicks(1));
    }

    @Test
    void showAuraReplacesTheEarlierAndHoldsItsValues() {
        LightningAuraManager.showAura(1, 0xFF0000, 0.01f, 5);
        // This call replaces the first one. Its zero duration still allows one frame, its
        // intensity of 3 acts as 1, and the 0x7F top byte of the color goes unused.
        LightningAuraManager.showAura(1, 0x7F336699, 3f, 0);
        // The first vertex is of the dim pass: rgb scaled by 0.3, 0.65, 0.3 and alpha 0.18 times intensity.
        float[] first = frame().vertices.get(0);
        // Worked: 0x33/255 × 0.3 = 0.06, 0x66/255 × 0.65 = 0.26 and 0x99/255 × 0.3 = 0.18.
        assertArrayEquals(new float[] {0x33 / 255f * 0.3f, 0x66 / 255f * 0.65f, 0x99 / 255f * 0.3f, 0.18f}, Arrays.copyOfRange(first, 3, 7), 1e-6f);
        assertEquals(0, quadsAfterTicks(1));
        LightningAuraManager.showAura(1, 0xFF0000, 0.01f, 1);
        // An intensity of 0.01 is raised to 0.15, giving alpha 0.027.
        assertEquals(0.18f * 0.15f, frame().vertices.get(0)[6], 1e-6f);
    }

    @Test
    void clearAuraLeavesTheOthersAndClearAllRemovesAll() {
        LightningAuraManager.showAura(1, 0x66CCFF, 1f, 20);
        LightningAuraManager.showAura(2, 0x66CCFF, 1f, 20);
        LightningAuraManager.clearAura(1);
        assertEquals(ONE_AURA, frame().quads());
        LightningAuraManager.clearAll();
        assertEquals(0, frame().quads());
    }

    @Test
    void clientTickExpiresAurasAndATickWithNoWorldClearsThem() {
        // A five-tick aura is drawn after four ticks and gone after the fifth. A tick with no
        // world then removes an aura that still had 20 ticks left.
        LightningAuraManager.showAura(1, 0x66CCFF, 1f, 5);
        assertEquals(ONE_AURA, quadsAfterTicks(4));
        assertEquals(0, quadsAfterTicks(1));
        LightningAuraManager.showAura(1, 0x66CCFF, 1f, 20);
        CLIENT.field_1687 = null;
        quadsAfterTicks(1);
        CLIENT.field_1687 = world;
        assertEquals(0, frame().quads());
    }

    @Test
    void renderDrawsBandsAndSparksAboutTheEntity() {
        LightningAuraManager.showAura(1, 0x336699, 0.5f, 20);
        int[] passes = new int[3];
        for (float[] vertex : frame().vertices) {
            // Positions are relative to the camera, 4 blocks behind the entity.
            assertTrue(Math.hypot(vertex[0], vertex[2] - 4) < 0.47 && vertex[1] > 0 && vertex[1] < 1.85);
            passes[0] += vertex[6] == 0.18f * 0.5f ? 1 : 0;
            passes[1] += vertex[6] == 0.78f * 0.5f ? 1 : 0;
            // Index 6 is alpha and index 4 is green. At intensity 0.5 the dim band pass has alpha
            // 0.09, the bright pass 0.39, and sparks 0.24 with full green.
            passes[2] += vertex[6] == 0.48f * 0.5f && vertex[4] == 1f ? 1 : 0;
        }
        // Each band pass has 20 segments × 4 quads × 4 vertices = 320 vertices, and the sparks
        // have 9 × 2 tubes × 4 quads × 4 vertices = 288.
        assertArrayEquals(new int[] {20 * 4 * 4, 20 * 4 * 4, 9 * 2 * 4 * 4}, passes);
    }

    @Test
    void renderSkipsOrDropsAurasByTheirRules() {
        LightningAuraManager.showAura(1, 0x66CCFF, 1f, 20);
        state.field_63082 = null;
        assertEquals(0, frame().quads());
        // Farther than 64 blocks the aura is kept but not drawn.
        camera(64.5);
        assertEquals(0, frame().quads());
        camera(63.5);
        assertEquals(ONE_AURA, frame().quads());

        // An aura on the client's own player is not drawn in field_26664 perspective, but it is in
        // field_26665.
        world.entities.put(1, CLIENT.field_1724);
        assertEquals(0, frame().quads());
        CLIENT.field_1690.perspective = class_5498.field_26665;
        assertEquals(ONE_AURA, frame().quads());

        class_1297 entity = world.entities.remove(1);
        // A frame in which the entity is missing drops its aura for good, unlike distance, which
        // only hides it.
        frame();
        world.entities.put(1, entity);
        assertEquals(0, frame().quads());

        LightningAuraManager.showAura(1, 0x66CCFF, 1f, 20);
        CLIENT.field_1687 = null;
        // A frame with no world also drops the aura.
        frame();
        CLIENT.field_1687 = world;
        assertEquals(0, frame().quads());
    }
}
