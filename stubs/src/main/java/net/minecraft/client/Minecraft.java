// Stand-in for Minecraft's client: the local player, its level, the open screen, and button clicks sent to the server.
package net.minecraft.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final GameMode gameMode = new GameMode();
    public Player player;
    public ClientLevel level;
    public AbstractContainerScreen<?> screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public final class GameMode {
        public void handleInventoryButtonClick(int containerId, int buttonId) {
            // Calls the server menu directly, where the real client sends a packet for the server
            // to handle.
            ServerPlayer serverPlayer = level.server.getPlayer(player.getUUID());
            if (serverPlayer != null && serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId) {
                serverPlayer.containerMenu.clickMenuButton(serverPlayer, buttonId);
            }
        }
    }
}
