// Stand-in for LambDynamicLights' DynamicLightsInitializer: the entry point named in the mod's properties.
package dev.lambdaurora.lambdynlights.api;

public interface DynamicLightsInitializer {
    void onInitializeDynamicLights(DynamicLightsContext context);
}
