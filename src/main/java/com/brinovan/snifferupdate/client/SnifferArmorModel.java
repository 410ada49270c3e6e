/*
 * Defines the sniffer armor geometry in two forms and mirrors the live sniffer pose onto it.
 * createLayer builds a bone → body → plate tree for the worn armor, and createItemLayer builds the
 * same plate directly under the root for an item model. At render time capturePose copies the
 * root, bone and body transforms from a SnifferModel into an immutable snapshot. setupAnim then
 * applies that snapshot to this model's own matching parts, so the armor follows the sniffer
 * without sharing its ModelPart objects.
 */
package com.brinovan.snifferupdate.client;

import java.util.function.Function;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.animal.sniffer.SnifferModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;

public final class SnifferArmorModel extends EntityModel<SnifferRenderState> {
    private final ModelPart bone;
    private final ModelPart body;

    /**
     * Needs a tree with a "bone" child that holds a "body" child, as createLayer builds.
     * createItemLayer's tree has neither, and getChild throws on a missing name.
     */
    public SnifferArmorModel(ModelPart root) {
        super(root);
        this.bone = root.getChild("bone");
        this.body = bone.getChild("body");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition meshDefinition = new MeshDefinition();
        PartDefinition partDefinition = meshDefinition.getRoot();

        // The names "bone" and "body" and their nesting match the sniffer model, so the transforms
        // copied by capturePose land on matching parts.
        PartDefinition bone = partDefinition.addOrReplaceChild(
                "bone",
                CubeListBuilder.create(),
                PartPose.offset(0.0F, 5.0F, 0.0F)
        );

        PartDefinition body = bone.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.ZERO);
        // Boxes of zero thickness are flat panels. The first box is the 28 × 2 × 44 top plate; the
        // second is a 28 × 10 front panel at z = -22.
        PartDefinition plate = body.addOrReplaceChild(
                "sniffer_armor",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-14.0F, -16.0F, -22.0F, 28.0F, 2.0F, 44.0F, new CubeDeformation(0.0F))
                        .texOffs(56, 104)
                        .addBox(-14.0F, -14.0F, -22.0F, 28.0F, 10.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.ZERO
        );

        // Each side carries two zero-width panels one unit apart that share one texture region.
        // -0.1745 radians, about 10 degrees, tilts the +X side about Z, and cube_r2 tilts the -X
        // side by the opposite angle.
        plate.addOrReplaceChild(
                "cube_r1",
                CubeListBuilder.create()
                        .texOffs(89, 42)
                        .addBox(-1.0F, 1.0F, -22.0F, 0.0F, 18.0F, 44.0F, new CubeDeformation(0.0F))
                        .texOffs(89, 42)
                        .addBox(0.0F, -1.0F, -22.0F, 0.0F, 18.0F, 44.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -13.0F, 0.0F, 0.0F, 0.0F, -0.1745F)
        );

        plate.addOrReplaceChild(
                "cube_r2",
                CubeListBuilder.create()
                        .texOffs(1, 42)
                        .addBox(1.0F, 2.0F, -22.0F, 0.0F, 18.0F, 44.0F, new CubeDeformation(0.0F))
                        .texOffs(1, 42)
                        .addBox(0.0F, 0.0F, -22.0F, 0.0F, 18.0F, 44.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -14.0F, 0.0F, 0.0F, 0.0F, 0.1745F)
        );

        // The back panel sits at z = 22, tipped about X by 0.0873 radians, roughly 5 degrees.
        plate.addOrReplaceChild(
                "cube_r3",
                CubeListBuilder.create()
                        .texOffs(0, 104)
                        .addBox(-14.0F, 0.0F, 0.0F, 28.0F, 13.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -14.0F, 22.0F, 0.0873F, 0.0F, 0.0F)
        );

        // The texture offsets above assume a 256 × 256 sheet.
        return LayerDefinition.create(meshDefinition, 256, 256);
    }

    public static LayerDefinition createItemLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The boxes sit 19 units higher than in createLayer, and the part is offset by 24 instead
        // of 5, so the heights match. The top plate starts at -35 + 24 = -11, just as -16 + 5 =
        // -11 on the entity. X and Z are shifted by +8 and -8.
        PartDefinition plate = root.addOrReplaceChild(
                "sniffer_armor",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-14.0F, -35.0F, -22.0F, 28.0F, 2.0F, 44.0F, new CubeDeformation(0.0F))
                        .texOffs(56, 104)
                        .addBox(-14.0F, -33.0F, -22.0F, 28.0F, 10.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.offset(8.0F, 24.0F, -8.0F)
        );

        plate.addOrReplaceChild(
                "cube_r1",
                CubeListBuilder.create()
                        .texOffs(89, 42)
                        .addBox(-1.0F, 1.0F, -22.0F, 0.0F, 18.0F, 44.0F, new CubeDeformation(0.0F))
                        .texOffs(89, 42)
                        .addBox(0.0F, -1.0F, -22.0F, 0.0F, 18.0F, 44.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(14.0F, -32.0F, 0.0F, 0.0F, 0.0F, -0.1745F)
        );

        plate.addOrReplaceChild(
                "cube_r2",
                CubeListBuilder.create()
                        .texOffs(1, 42)
                        .addBox(1.0F, 2.0F, -22.0F, 0.0F, 18.0F, 44.0F, new CubeDeformation(0.0F))
                        .texOffs(1, 42)
                        .addBox(0.0F, 0.0F, -22.0F, 0.0F, 18.0F, 44.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(-14.0F, -33.0F, 0.0F, 0.0F, 0.0F, 0.1745F)
        );

        plate.addOrReplaceChild(
                "cube_r3",
                CubeListBuilder.create()
                        .texOffs(0, 104)
                        .addBox(-14.0F, 0.0F, 0.0F, 28.0F, 13.0F, 0.0F, new CubeDeformation(0.0F)),
                PartPose.offsetAndRotation(0.0F, -33.0F, 22.0F, 0.0873F, 0.0F, 0.0F)
        );

        return LayerDefinition.create(mesh, 256, 256);
    }

    @Override
    public void setupAnim(SnifferRenderState state) {
        // The base call resets every part to its default pose, so when no snapshot is present the
        // armor renders in that rest pose.
        super.setupAnim(state);

        ArmorPoseSnapshot pose = state.getRenderData(ClientEvents.ARMOR_POSE);
        if (pose != null) {
            pose.applyTo(root(), bone, body);
        }
    }

    /**
     * createPartLookup finds parts by name anywhere in the tree, so "body" is found even though it
     * is nested under "bone". A missing name yields null, and that slot of the snapshot stays
     * null.
     */
    public static ArmorPoseSnapshot capturePose(SnifferModel source) {
        ModelPart sourceRoot = source.root();
        Function<String, ModelPart> lookup = sourceRoot.createPartLookup();
        ModelPart sourceBone = lookup.apply("bone");
        ModelPart sourceBody = lookup.apply("body");
        return new ArmorPoseSnapshot(
                PartTransform.capture(sourceRoot),
                sourceBone == null ? null : PartTransform.capture(sourceBone),
                sourceBody == null ? null : PartTransform.capture(sourceBody)
        );
    }

    /**
     * The root transform is always captured. bone and body may be null when the source model
     * lacked them, and applyTo then leaves those target parts as they were after the reset.
     */
    public record ArmorPoseSnapshot(
            PartTransform root,
            PartTransform bone,
            PartTransform body
    ) {
        public void applyTo(ModelPart targetRoot, ModelPart targetBone, ModelPart targetBody) {
            root.applyTo(targetRoot);
            if (bone != null) {
                bone.applyTo(targetBone);
            }
            if (body != null) {
                body.applyTo(targetBody);
            }
        }
    }

    /**
     * The fields are copied by value, so a snapshot keeps the pose from the moment of capture even
     * if the source parts move afterwards.
     */
    public record PartTransform(
            float x,
            float y,
            float z,
            float xRot,
            float yRot,
            float zRot,
            float xScale,
            float yScale,
            float zScale
    ) {
        static PartTransform capture(ModelPart part) {
            return new PartTransform(
                    part.x,
                    part.y,
                    part.z,
                    part.xRot,
                    part.yRot,
                    part.zRot,
                    part.xScale,
                    part.yScale,
                    part.zScale
            );
        }

        /**
         * All nine fields are overwritten, including scale, so nothing from the target's previous
         * pose remains.
         */
        void applyTo(ModelPart part) {
            part.x = x;
            part.y = y;
            part.z = z;
            part.xRot = xRot;
            part.yRot = yRot;
            part.zRot = zRot;
            part.xScale = xScale;
            part.yScale = yScale;
            part.zScale = zScale;
        }
    }
}
