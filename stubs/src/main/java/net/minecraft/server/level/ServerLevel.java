// Stand-in for Minecraft's ServerLevel, merged with its server and player list: ticks entities and keeps sent particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    public final List<Particles> particles = new ArrayList<>();

    public ServerLevel() {
        super(false);
    }

    public void sendParticles(Identifier type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Only the type and count are kept and nothing is sent, unlike Minecraft, which sends the
        // particles to nearby players.
        particles.add(new Particles(type, count));
    }

    public ServerLevel getServer() {
        return this;
    }

    public ServerLevel getPlayerList() {
        return this;
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return entities.values().stream().filter(e -> e instanceof ServerPlayer && e.getUUID().equals(uuid))
                .map(ServerPlayer.class::cast).findFirst().orElse(null);
    }

    public void tick() {
        for (Entity entity : new ArrayList<>(entities.values())) {
            entity.xo = entity.getX();
            entity.zo = entity.getZ();
            entity.tickCount++;
            if (entity instanceof Mob mob) {
                // Only navigation runs here, unlike Minecraft, where each entity's own tick runs.
                mob.getNavigation().tick();
            }
            NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
            if (entity instanceof ServerPlayer player && player.containerMenu != null && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            }
        }
    }

    public record Particles(Identifier type, int count) {
    }
}
