// Stand-in for Minecraft's SpecialModelRenderer: an item drawn by code, decoded from its item model JSON and baked.
package net.minecraft.client.renderer.special;

import com.mojang.serialization.MapCodec;

import net.minecraft.client.model.geom.EntityModelSet;

public interface SpecialModelRenderer {
    interface Unbaked {
        MapCodec<? extends Unbaked> type();

        SpecialModelRenderer bake(BakingContext context);
    }

    record BakingContext(EntityModelSet entityModelSet) {
    }
}
