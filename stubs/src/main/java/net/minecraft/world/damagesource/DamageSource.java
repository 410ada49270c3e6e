// Stand-in for Minecraft's DamageSource and DamageSources: who caused the damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Keeps only the entity; the game's source also carries a damage type.
 */
public record DamageSource(Entity entity) {
    public static final class Sources {
        public DamageSource mobAttack(LivingEntity attacker) {
            return new DamageSource(attacker);
        }
    }
}
