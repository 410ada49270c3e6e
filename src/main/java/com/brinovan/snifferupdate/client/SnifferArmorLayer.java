/*
 * Draws armor over a sniffer entity as an extra render layer. Each frame it checks the armor flag
 * in the render state and picks one of four textures from the armor variant. It then copies the
 * parent sniffer model's current transforms into the state and submits the separate armor model.
 * That model reads the transforms back in its own setupAnim, so the plating moves with the body.
 */
package com.brinovan.snifferupdate.client;

import com.brinovan.snifferupdate.BrinovanSnifferUpdate;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.animal.sniffer.SnifferModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public final class SnifferArmorLayer extends RenderLayer<SnifferRenderState, SnifferModel> {
    private static final Identifier IRON_TEXTURE =
            Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "textures/entity/sniffer_iron_armor.png");
    private static final Identifier GOLD_TEXTURE =
            Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "textures/entity/sniffer_gold_armor.png");
    private static final Identifier DIAMOND_TEXTURE =
            Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "textures/entity/sniffer_diamond_armor.png");
    private static final Identifier NETHERITE_TEXTURE =
            Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "textures/entity/sniffer_netherite_armor.png");

    /**
     * Holds the armor geometry; it shares pose with the parent model only through the snapshot
     * stored in the render state before each submit.
     */
    private final SnifferArmorModel armorModel;

    public SnifferArmorLayer(
            RenderLayerParent<SnifferRenderState, SnifferModel> renderer,
            SnifferArmorModel armorModel
    ) {
        super(renderer);
        this.armorModel = armorModel;
    }

    /**
     * IRON, or any value other than GOLD, DIAMOND and NETHERITE, falls back to the iron texture.
     */
    private static Identifier textureFor(int variant) {
        return switch (variant) {
            case BrinovanSnifferUpdate.GOLD -> GOLD_TEXTURE;
            case BrinovanSnifferUpdate.DIAMOND -> DIAMOND_TEXTURE;
            case BrinovanSnifferUpdate.NETHERITE -> NETHERITE_TEXTURE;
            default -> IRON_TEXTURE;
        };
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int light,
            SnifferRenderState state,
            float yRot,
            float xRot
    ) {
        // Only an explicit TRUE draws armor. A missing flag reads as null and skips the layer, the
        // same as false.
        if (!Boolean.TRUE.equals(state.getRenderData(ClientEvents.HAS_ARMOR))) {
            return;
        }

        // A missing variant counts as IRON.
        int variant = state.getRenderData(ClientEvents.ARMOR_VARIANT) == null
                ? BrinovanSnifferUpdate.IRON
                : state.getRenderData(ClientEvents.ARMOR_VARIANT);
        // This must run before submitModel, because SnifferArmorModel.setupAnim reads the snapshot
        // back from this same state. A stale or missing snapshot would leave the plating out of
        // step with the animated body.
        state.setRenderData(ClientEvents.ARMOR_POSE, SnifferArmorModel.capturePose(getParentModel()));

        // Overlay coordinates come from the state with a white-flash amount of zero, so hurt
        // tinting matches the sniffer's own. The outline colour is also taken from the state.
        submitNodeCollector.submitModel(
                armorModel,
                state,
                poseStack,
                RenderTypes.entityCutout(textureFor(variant)),
                light,
                LivingEntityRenderer.getOverlayCoords(state, 0.0F),
                -1,
                null,
                state.outlineColor,
                null
        );
    }
}
