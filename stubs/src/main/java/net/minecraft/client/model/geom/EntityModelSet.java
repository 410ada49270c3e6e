// Stand-in for Minecraft's EntityModelSet: bakes the registered layer definitions, the vanilla sniffer's among them.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.animal.sniffer.SnifferModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();

    public EntityModelSet(Map<ModelLayerLocation, LayerDefinition> modLayers) {
        // Only the sniffer layer is built in here, while Minecraft registers every vanilla layer.
        layers.put(SnifferModel.LAYER, SnifferModel.createBodyLayer());
        layers.putAll(modLayers);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = layers.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
