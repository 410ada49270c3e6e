// Stand-in for Minecraft's ClientLevel: client copies of the server's entities and the local player's open menu, brought up to date each tick.
package net.minecraft.client.multiplayer;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public final class ClientLevel extends Level {
    public final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true);
        this.server = server;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        entities.keySet().removeIf(id -> !server.entities.containsKey(id));
        for (Entity source : server.entities.values()) {
            // Copies are created and removed by comparing ids with the server each tick, while
            // Minecraft does this through entity packets.
            Entity copy = entities.computeIfAbsent(source.getId(), id -> {
                Entity created = source.getType().factory().apply(this);
                created.setId(id);
                created.setUUID(source.getUUID());
                return created;
            });
            copy.xo = copy.getX();
            copy.zo = copy.getZ();
            copy.walkDist = source.walkDist;
            copy.tickCount = source.tickCount;
            copy.setPos(source.getX(), source.getY(), source.getZ());
            copy.setYRot(source.getYRot());
            copy.setXRot(source.getXRot());
            for (Map.Entry<AttachmentType<?>, Object> entry : source.attachments.entrySet()) {
                StreamCodec<FriendlyByteBuf, Object> codec = (StreamCodec) entry.getKey().syncCodec();
                if (codec != null) {
                    FriendlyByteBuf buf = new FriendlyByteBuf();
                    codec.encoder().accept(buf, entry.getValue());
                    copy.attachments.put(entry.getKey(), codec.decoder().apply(buf));
                }
            }
        }
        syncMenu(Minecraft.getInstance());
    }

    private void syncMenu(Minecraft minecraft) {
        if (minecraft.player == null) {
            return;
        }
        ServerPlayer serverPlayer = server.getPlayer(minecraft.player.getUUID());
        AbstractContainerMenu open = serverPlayer == null ? null : serverPlayer.containerMenu;
        if (open == null) {
            minecraft.player.containerMenu = null;
            minecraft.screen = null;
            return;
        }
        // Menus are matched by containerId on each tick here, while Minecraft opens and closes
        // them through server packets.
        if (minecraft.player.containerMenu == null || minecraft.player.containerMenu.containerId != open.containerId) {
            minecraft.player.containerMenu = open.getType().create(open.containerId, minecraft.player.getInventory(), serverPlayer.menuData);
            minecraft.screen = RegisterMenuScreensEvent.create(minecraft.player.containerMenu, minecraft.player.getInventory(), serverPlayer.menuTitle);
            minecraft.screen.init(minecraft, 480, 270);
        }
        for (int i = 0; i < open.slots.size(); i++) {
            minecraft.player.containerMenu.setItem(i, open.slots.get(i).getItem().copy());
        }
        minecraft.screen.containerTick();
    }
}
