// Stand-in for LambDynamicLights' EntityLuminance: how bright an entity is.
package dev.lambdaurora.lambdynlights.api.entity.luminance;

import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import net.minecraft.world.entity.Entity;

public interface EntityLuminance {
    Type type();

    int getLuminance(ItemLightSourceManager itemLightSourceManager, Entity entity);

    enum Type {
        VALUE
    }
}
