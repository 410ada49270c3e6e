// Stand-in for Minecraft's LivingEntity: attributes, health, damage and knockback.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final Map<Identifier, AttributeInstance> attributes = new HashMap<>();
    private float health;
    private LivingEntity lastHurtByMob;
    public float yBodyRot;

    /**
     * Every living entity gets the same four bases here; the game takes them from each type's
     * registered attribute set.
     */
    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        attributes.put(Attributes.MAX_HEALTH, new AttributeInstance(20.0D));
        attributes.put(Attributes.MOVEMENT_SPEED, new AttributeInstance(0.1D));
        attributes.put(Attributes.STEP_HEIGHT, new AttributeInstance(0.6D));
        attributes.put(Attributes.ARMOR, new AttributeInstance(0.0D));
        health = getMaxHealth();
    }

    public AttributeInstance getAttribute(Identifier attribute) {
        return attributes.get(attribute);
    }

    @Override
    public double maxUpStep() {
        return getAttribute(Attributes.STEP_HEIGHT).getValue();
    }

    public float getMaxHealth() {
        return (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public void heal(float amount) {
        setHealth(health + amount);
    }

    @Override
    public boolean isAlive() {
        return health > 0.0F;
    }

    /**
     * Takes the full amount off health, ignoring the armor and invulnerability time that the game
     * applies.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) {
            return false;
        }
        setHealth(health - amount);
        if (source.entity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
        }
        return true;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void knockback(double strength, double x, double z, DamageSource source, float amount) {
        Vec3 push = new Vec3(x, 0.0D, z).normalize().scale(strength);
        setDeltaMovement(getDeltaMovement().x / 2.0D - push.x, 0.4D, getDeltaMovement().z / 2.0D - push.z);
    }
}
