// Stand-in for Minecraft's LivingEntityRenderer: fills the state, applies the render state modifiers, poses the model and submits it and its layers.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends EntityRenderState, M extends EntityModel<S>>
        extends EntityRenderer<T, S> implements RenderLayerParent<S, M> {
    private final M model;
    private final Identifier texture;
    public final List<RenderLayer<S, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model, Identifier texture) {
        this.model = model;
        this.texture = texture;
    }

    @Override
    public M getModel() {
        return model;
    }

    public boolean addLayer(RenderLayer<S, M> layer) {
        return layers.add(layer);
    }

    public static int getOverlayCoords(EntityRenderState state, float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15.0F) | (state.hasRedOverlay ? 3 : 10) << 16;
    }

    @Override
    public void extractRenderState(T entity, S state) {
        super.extractRenderState(entity, state);
        state.walkAnimationPos = entity.walkDist;
        // Speed here is the horizontal distance moved since the last tick times 4, capped at 1,
        // while Minecraft reads the entity's walk animation state.
        state.walkAnimationSpeed = (float) Math.min(1.0D, Math.hypot(entity.getX() - entity.xo, entity.getZ() - entity.zo) * 4.0D);
        // The red overlay shows here only for dead entities, while Minecraft also shows it while
        // the entity is hurt.
        state.hasRedOverlay = !entity.isAlive();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public S submit(T entity, PoseStack poseStack, SubmitNodeCollector collector, int light) {
        S state = createRenderState();
        extractRenderState(entity, state);
        for (RegisterRenderStateModifiersEvent.Modifier modifier : RegisterRenderStateModifiersEvent.MODIFIERS) {
            if (modifier.renderer().isInstance(this)) {
                ((BiConsumer) modifier.modifier()).accept(entity, state);
            }
        }
        model.setupAnim(state);
        collector.submitModel(model, state, poseStack, RenderTypes.entityCutout(texture), light, getOverlayCoords(state, 0.0F), -1, null, state.outlineColor, null);
        for (RenderLayer<S, M> layer : layers) {
            layer.submit(poseStack, collector, light, state, state.yRot, state.xRot);
        }
        return state;
    }
}
