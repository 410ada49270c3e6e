// Stand-in for LambDynamicLights' DynamicLightsContext, merged with its entity light source manager, register event and register context.
package dev.lambdaurora.lambdynlights.api;

import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class DynamicLightsContext implements ItemLightSourceManager {
    public final Map<EntityType<?>, EntityLuminance> luminances = new LinkedHashMap<>();
    private final Map<Identifier, Consumer<DynamicLightsContext>> listeners = new LinkedHashMap<>();

    public DynamicLightsContext entityLightSourceManager() {
        return this;
    }

    public DynamicLightsContext onRegisterEvent() {
        return this;
    }

    public void register(Identifier phase, Consumer<DynamicLightsContext> listener) {
        listeners.put(phase, listener);
    }

    public void register(EntityType<?> type, EntityLuminance luminance) {
        luminances.put(type, luminance);
    }

    public void fireRegister() {
        luminances.clear();
        listeners.values().forEach(listener -> listener.accept(this));
    }

    public int getLuminance(Entity entity) {
        EntityLuminance luminance = luminances.get(entity.getType());
        return luminance == null ? 0 : luminance.getLuminance(this, entity);
    }
}
