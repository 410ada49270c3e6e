/*
 * Renders a baked model part as a special item model. The Unbaked record decodes a kind string and
 * a texture from data. bake maps the kind to one of three entity model layers and bakes that layer
 * into a renderer. The renderer submits the part with the texture, and adds an enchantment glint
 * pass when the item has foil. submit and getExtents apply the same item-space flip, so the drawn
 * geometry and the GUI bounds agree.
 */
package com.brinovan.snifferupdate.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Consumer;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.special.NoDataSpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;

import org.joml.Vector3fc;

public final class SnifferAccessorySpecialRenderer implements NoDataSpecialModelRenderer {
    private final ModelPart root;
    private final Identifier texture;

    public SnifferAccessorySpecialRenderer(ModelPart root, Identifier texture) {
        this.root = root;
        this.texture = texture;
    }

    /**
     * Scaling Y and Z by -1 together is a half turn about the X axis (1 × -1 × -1 keeps the
     * determinant at 1). This stands the Y-down model upright without mirroring its faces.
     */
    private static void itemSpace(PoseStack poseStack) {
        poseStack.scale(1.0F, -1.0F, -1.0F);
    }

    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector submitNodeCollector, int light, int overlay,
            boolean hasFoil, int outlineColor) {
        // The push and pop keep the flip local, so the caller's pose stack is unchanged when
        // submit returns.
        poseStack.pushPose();
        itemSpace(poseStack);
        submitNodeCollector.order(0)
                .submitModelPart(root, poseStack, RenderTypes.entityCutout(texture), light, overlay, null, -1, null,
                        outlineColor);
        if (hasFoil) {
            // The glint reuses the same part and pose at order 1, after the order-0 cutout pass,
            // so it lies over the textured model.
            submitNodeCollector.order(1)
                    .submitModelPart(root, poseStack, RenderTypes.entityGlint(), light, overlay, null, -1, null,
                            outlineColor);
        }
        poseStack.popPose();
    }

    @Override
    public void getExtents(Consumer<Vector3fc> consumer) {
        // A fresh stack starts at identity, so the extents reflect only the item-space flip and
        // match what submit draws.
        PoseStack poseStack = new PoseStack();
        itemSpace(poseStack);
        root.getExtentsForGui(poseStack, consumer);
    }

    public record Unbaked(String kind, Identifier texture) implements NoDataSpecialModelRenderer.Unbaked {
        /**
         * Both fields are required, so data missing "kind" or "texture" fails to decode.
         */
        public static final MapCodec<SnifferAccessorySpecialRenderer.Unbaked> MAP_CODEC = RecordCodecBuilder.mapCodec(
                instance -> instance.group(
                                Codec.STRING.fieldOf("kind").forGetter(SnifferAccessorySpecialRenderer.Unbaked::kind),
                                Identifier.CODEC.fieldOf("texture").forGetter(SnifferAccessorySpecialRenderer.Unbaked::texture))
                        .apply(instance, SnifferAccessorySpecialRenderer.Unbaked::new)
        );

        @Override
        public MapCodec<SnifferAccessorySpecialRenderer.Unbaked> type() {
            return MAP_CODEC;
        }

        @Override
        public SnifferAccessorySpecialRenderer bake(SpecialModelRenderer.BakingContext bakingContext) {
            ModelLayerLocation layer = switch (kind) {
                case "chest" -> ClientEvents.CHEST_ITEM_LAYER;
                case "mount" -> ClientEvents.MOUNT_ITEM_LAYER;
                case "lantern" -> ClientEvents.LANTERN_ITEM_LAYER;
                default -> null;
            };
            // Any kind other than "chest", "mount" or "lantern" bakes to null instead of a
            // renderer.
            if (layer == null) {
                return null;
            }

            return new SnifferAccessorySpecialRenderer(bakingContext.entityModelSet().bakeLayer(layer), texture);
        }
    }
}
