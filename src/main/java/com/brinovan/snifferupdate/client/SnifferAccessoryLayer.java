/*
 * Draws the chest, mount and lantern models on top of the sniffer, each with its own texture, but
 * only for the pieces whose flags the render-state modifier set. Before submitting anything it
 * records the parent sniffer model's current pose in the state under ACCESSORY_POSE.
 */
package com.brinovan.snifferupdate.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.animal.sniffer.SnifferModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;

public final class SnifferAccessoryLayer extends RenderLayer<SnifferRenderState, SnifferModel> {
    /**
     * Textures for the three accessory models, taken from the mod namespace.
     */
    private static final Identifier CHEST_TEXTURE = Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "textures/entity/sniffer_chest.png");
    private static final Identifier LANTERN_TEXTURE = Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "textures/entity/sniffer_lantern.png");
    private static final Identifier MOUNT_TEXTURE = Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "textures/entity/sniffer_mount.png");

    private final SnifferChestModel chestModel;
    private final SnifferLanternModel lanternModel;
    private final SnifferMountModel mountModel;

    public SnifferAccessoryLayer(RenderLayerParent<SnifferRenderState, SnifferModel> parent, SnifferChestModel chestModel, SnifferLanternModel lanternModel, SnifferMountModel mountModel) {
        super(parent);
        this.chestModel = chestModel;
        this.lanternModel = lanternModel;
        this.mountModel = mountModel;
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int light, SnifferRenderState state, float yRot, float xRot) {
        // Boolean.TRUE.equals treats a missing render-data value, which is null, as false.
        boolean chest = Boolean.TRUE.equals(state.getRenderData(ClientEvents.HAS_CHEST));
        boolean lantern = Boolean.TRUE.equals(state.getRenderData(ClientEvents.HAS_LANTERN));
        boolean mount = Boolean.TRUE.equals(state.getRenderData(ClientEvents.HAS_MOUNT));
        // With no accessories, the layer returns before capturing the pose, so ACCESSORY_POSE is
        // not updated this frame.
        if (!chest && !lantern && !mount) {
            return;
        }

        // The pose is taken from the parent model after it has been posed for this frame and
        // before any accessory is submitted.
        state.setRenderData(ClientEvents.ACCESSORY_POSE, SnifferPoseSnapshot.capture(getParentModel()));
        // With a whiteness of 0, the overlay only carries the entity's hurt tint.
        int overlay = LivingEntityRenderer.getOverlayCoords(state, 0.0F);
        if (chest) {
            // A tint of -1 is opaque white, so the texture colors are drawn unchanged.
            collector.submitModel(chestModel, state, poseStack, RenderTypes.entityCutout(CHEST_TEXTURE), light, overlay, -1, null, state.outlineColor, null);
        }
        if (mount) {
            collector.submitModel(mountModel, state, poseStack, RenderTypes.entityCutout(MOUNT_TEXTURE), light, overlay, -1, null, state.outlineColor, null);
        }
        // The lantern is submitted last and does not use the light value passed in to this method.
        if (lantern) {
            // Lantern is drawn at full brightness
            collector.submitModel(lanternModel, state, poseStack, RenderTypes.entityCutout(LANTERN_TEXTURE), 0xF000F0, overlay, -1, null, state.outlineColor, null);
        }
    }
}
