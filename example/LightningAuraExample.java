// Plays the host: starts the mod as Fabric Loader does, then ticks and renders as Minecraft does.
import java.io.InputStreamReader;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.*;
import team.lodestar.lodestone.systems.rendering.lightning.LightningAuraManager;

public final class LightningAuraExample {
    private LightningAuraExample() {
    }

    /**
     * Starts each client entrypoint named in fabric.mod.json through its no-argument constructor.
     * It then runs nine ticks, each followed by one frame, over a world of three entities that
     * each carry an aura.
     */
    public static void main(String[] args) throws Exception {
        InputStreamReader json = new InputStreamReader(LightningAuraExample.class.getResourceAsStream("/fabric.mod.json"));
        for (JsonElement name : JsonParser.parseReader(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()).onInitializeClient();
        }

        class_310 client = class_310.method_1551();
        client.field_1687 = new class_638();
        // Entity 1 is about 6.9 blocks from the camera at (0, 65.6, -4) and entity 2 about 8.4.
        // Entity 3, at x = 90, is about 90.1 blocks away, past the 64-block draw range.
        client.field_1687.entities.put(1, new class_1297(3, 64, 2, 1.95f));
        client.field_1687.entities.put(2, new class_1297(-2, 64, 4, 0.7f));
        client.field_1687.entities.put(3, new class_1297(90, 64, 0, 1.8f));
        // An aura lasting n ticks is still drawn in the frame after n - 1 ticks and is gone after
        // the nth. So aura 1 shows in frames 1 to 3, aura 2 in frames 1 to 6, and frames 7 to 9
        // draw no lightning.
        LightningAuraManager.showAura(1, 0xAA55FF, 1f, 4);
        // Intensity 0.3 scales the alpha of every pass of this aura.
        LightningAuraManager.showAura(2, 0xFFEE55, 0.3f, 7);
        // Too far from the camera to be drawn, but it still lasts.
        LightningAuraManager.showAura(3, 0xFF4444, 1f, 9);

        class_11658 state = new class_11658();
        state.field_63082 = new class_12075();
        state.field_63082.field_63078 = new class_243(0, 65.6, -4);
        for (int tick = 1; tick <= 9; tick++) {
            // Ages are raised before the tick event, so each frame sees entities one tick older
            // than the last.
            client.field_1687.entities.values().forEach(entity -> entity.field_6012++);
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            RecordingVertexConsumer lightning = new RecordingVertexConsumer();
            WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(state, new class_4587(),
                    layer -> layer == class_12249.method_76003() ? lightning : new RecordingVertexConsumer()));
            System.out.printf("frame %d: %d lightning quads%n", tick, lightning.quads());
        }
    }
}
