/*
 * Gives sniffers a dynamic light level in LambDynamicLights. When the entity light sources are
 * registered, the sniffer type is looked up by its identifier and paired with one shared
 * luminance. That luminance reads each sniffer's lantern slot at the time it is queried, so a
 * sniffer lights up while a lantern is equipped and goes dark once it is removed.
 */
package com.brinovan.snifferupdate.compat;

import com.brinovan.snifferupdate.SnifferDataUtil;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;
import dev.lambdaurora.lambdynlights.api.entity.luminance.EntityLuminance;
import dev.lambdaurora.lambdynlights.api.item.ItemLightSourceManager;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.sniffer.Sniffer;

public final class LambDynamicLightsCompat implements DynamicLightsInitializer {
	/**
	 * Names the listener phase under which the luminance is added to the register event.
	 */
	private static final Identifier REGISTER_PHASE = Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "sniffer_lantern");
	private static final Identifier SNIFFER_ID = Identifier.withDefaultNamespace("sniffer");

	@Override
	public void onInitializeDynamicLights(DynamicLightsContext context) {
		context.entityLightSourceManager().onRegisterEvent().register(REGISTER_PHASE, registerContext -> {
			// The type is looked up inside the event, and it is registered only when the lookup
			// gives a non-null type.
			EntityType<?> snifferType = BuiltInRegistries.ENTITY_TYPE.getValue(SNIFFER_ID);
			if (snifferType != null) {
				registerContext.register(snifferType, SnifferLanternLuminance.INSTANCE);
			}
		});
	}

	private enum SnifferLanternLuminance implements EntityLuminance {
		INSTANCE;

		@Override
		public Type type() {
			return Type.VALUE;
		}

		@Override
		public int getLuminance(ItemLightSourceManager itemLightSourceManager, Entity entity) {
			// Returns 15 for a sniffer holding a non-empty lantern stack and 0 for any other
			// entity, so an empty lantern slot gives 0.
			return entity instanceof Sniffer sniffer && !SnifferDataUtil.getLantern(sniffer).isEmpty() ? 15 : 0;
		}
	}
}
