// Stand-in for NeoForge's EntityRenderersEvent: layer definitions registered, then layers added to the renderers.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static final class RegisterLayerDefinitions extends EntityRenderersEvent {
        public final Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();

        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
            // Calls the supplier at once, whereas NeoForge stores it and builds the definition
            // later.
            layers.put(location, definition.get());
        }
    }

    public static final class AddLayers extends EntityRenderersEvent {
        private final EntityModelSet models;
        private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers;

        public AddLayers(EntityModelSet models, Map<EntityType<?>, EntityRenderer<?, ?>> renderers) {
            this.models = models;
            this.renderers = renderers;
        }

        public EntityModelSet getEntityModels() {
            return models;
        }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<?, ?>> R getRenderer(EntityType<?> type) {
            return (R) renderers.get(type);
        }
    }
}
