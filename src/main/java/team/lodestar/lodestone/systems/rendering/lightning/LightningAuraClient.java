/*
 * Registers the aura renderer, then at each client tick's end advances auras, passing whether a
 * world is loaded; a tick without a world clears them.
 */
package team.lodestar.lodestone.systems.rendering.lightning;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public final class LightningAuraClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        LightningAuraManager.registerRenderer();
        ClientTickEvents.END_CLIENT_TICK.register(client -> LightningAuraManager.endClientTick(client.field_1687 != null));
    }
}
