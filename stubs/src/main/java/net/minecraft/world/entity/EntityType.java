// Stand-in for Minecraft's EntityType: how to build an entity and how big it is.
package net.minecraft.world.entity;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public record EntityType<T extends Entity>(Function<Level, T> factory, float width, float height) {
    /**
     * Factories take only a Level; the game's entity factories also receive the EntityType.
     */
    public static final EntityType<Sniffer> SNIFFER = register("sniffer", new EntityType<>(Sniffer::new, 1.9F, 1.75F));
    public static final EntityType<Player> PLAYER = register("player", new EntityType<>(Player::new, 0.6F, 1.8F));
    public static final EntityType<Monster> ZOMBIE = register("zombie", new EntityType<>(level -> new Monster(EntityType.ZOMBIE, level), 0.6F, 1.95F));
    public static final EntityType<Mob> PIG = register("pig", new EntityType<>(level -> new Mob(EntityType.PIG, level), 0.9F, 0.9F));

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), type);
    }
}
