/*
 * Renders the armor item model as a special item renderer. The Unbaked record decodes only a
 * texture identifier, and bake always uses the same armor item layer. submit draws that part with
 * a cutout texture and adds a glint pass for foiled items. submit and getExtents apply one shared
 * orientation, so the GUI bounds match the drawn model.
 */
package com.brinovan.snifferupdate.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Consumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;

import org.joml.Vector3fc;

public final class SnifferArmorSpecialRenderer implements NoDataSpecialModelRenderer {
    private final ModelPart root;
    private final Identifier texture;

    public SnifferArmorSpecialRenderer(ModelPart root, Identifier texture) {
        this.root = root;
        this.texture = texture;
    }

    /**
     * Negating Y and Z together is a 180-degree turn about X (1 × -1 × -1 keeps the determinant at
     * 1). This flips the Y-down model upright without mirroring it.
     */
    private static void applyItemSpaceOrientation(PoseStack poseStack) {
        poseStack.scale(1.0F, -1.0F, -1.0F);
    }

    @Override
    public void submit(
            PoseStack poseStack,
            SubmitNodeCollector submitNodeCollector,
            int packedLight,
            int packedOverlay,
            boolean hasFoil,
            int outlineColor
    ) {
        // The pushed pose confines the flip, and popping restores the caller's matrix before
        // returning.
        poseStack.pushPose();
        applyItemSpaceOrientation(poseStack);
        submitNodeCollector.order(0).submitModelPart(
                root,
                poseStack,
                RenderTypes.entityCutout(texture),
                packedLight,
                packedOverlay,
                null,
                -1,
                null,
                outlineColor
        );
        if (hasFoil) {
            // Order 1 follows the order-0 base pass, so the glint overlays the same part drawn
            // with the same pose.
            submitNodeCollector.order(1).submitModelPart(
                    root,
                    poseStack,
                    RenderTypes.entityGlint(),
                    packedLight,
                    packedOverlay,
                    null,
                    -1,
                    null,
                    outlineColor
            );
        }
        poseStack.popPose();
    }

    @Override
    public void getExtents(Consumer<Vector3fc> output) {
        // Starting from an identity stack makes the reported extents depend only on the
        // orientation flip, matching submit.
        PoseStack poseStack = new PoseStack();
        applyItemSpaceOrientation(poseStack);
        root.getExtentsForGui(poseStack, output);
    }

    public record Unbaked(Identifier texture) implements NoDataSpecialModelRenderer.Unbaked {
        /**
         * The "texture" field is required, so decoding fails without it.
         */
        public static final MapCodec<Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(
                instance -> instance.group(
                        Identifier.CODEC.fieldOf("texture").forGetter(Unbaked::texture)
                ).apply(instance, Unbaked::new)
        );

        @Override
        public MapCodec<Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public SnifferArmorSpecialRenderer bake(SpecialModelRenderer.BakingContext context) {
            // The texture varies per item definition, but the geometry always comes from one
            // layer.
            return new SnifferArmorSpecialRenderer(
                    context.entityModelSet().bakeLayer(ClientEvents.ARMOR_ITEM_LAYER),
                    texture
            );
        }
    }
}
