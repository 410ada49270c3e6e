package com.brinovan.snifferupdate.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;

/**
 * A lantern hanging from a post at the front of the sniffer's back. The lantern part pivots at the
 * post's tip, so the swing from ClientEvents turns it like a pendulum.
 */
public final class SnifferLanternModel extends EntityModel<SnifferRenderState> {
    private final ModelPart lantern;

    public SnifferLanternModel(ModelPart root) {
        super(root);
        // This lookup runs once and must use the names given by addBody and post.
        this.lantern = root.getChild("bone").getChild("body").getChild("post").getChild("lantern");
    }

    /**
     * The post rises 10 from the body's top and reaches 6 forward; the 6 by 7 by 6 lantern hangs
     * 1 below its tip.
     */
    private static void post(PartDefinition parent, float top, PartPose pose) {
        // The upright spans z -16 to -14 and the arm z -22 to -16, both starting 10 above top. UV
        // blocks are 8 by 12 at (0,0) and 16 by 8 at (8,0).
        PartDefinition post = parent.addOrReplaceChild(
                "post",
                CubeListBuilder.create()
                        .texOffs(0, 0)
                        .addBox(-1.0F, top - 10.0F, -16.0F, 2.0F, 10.0F, 2.0F)
                        .texOffs(8, 0)
                        .addBox(-1.0F, top - 10.0F, -22.0F, 2.0F, 2.0F, 6.0F),
                pose
        );
        // As a child of the post, the lantern moves with the post's item offset. Its pivot at y
        // top - 8 is the arm's underside, and its box hangs from y 1 to 8 below that pivot. Its 24
        // by 13 UV block starts at v 16.
        post.addOrReplaceChild(
                "lantern",
                CubeListBuilder.create()
                        .texOffs(0, 16)
                        .addBox(-3.0F, 1.0F, -3.0F, 6.0F, 7.0F, 6.0F),
                PartPose.offset(0.0F, top - 8.0F, -21.0F)
        );
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        post(SnifferPoseSnapshot.addBody(mesh), -14.0F, PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Item version with no bone/body parents: Y shifted up by 19 and recentred by (8, 24, -8), as
     * in SnifferArmorModel.createItemLayer.
     */
    public static LayerDefinition createItemLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The -33 is the body top of -14 shifted up by 19.
        post(mesh.getRoot(), -33.0F, PartPose.offset(8.0F, 24.0F, -8.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(SnifferRenderState state) {
        super.setupAnim(state);
        SnifferPoseSnapshot.follow(state, root());
        // A missing swing counts as hanging straight.
        Float swingX = state.getRenderData(ClientEvents.LANTERN_SWING_X);
        Float swingZ = state.getRenderData(ClientEvents.LANTERN_SWING_Z);
        // The angles are set outright each frame, not added, so they do not build up across
        // frames.
        lantern.xRot = swingX == null ? 0.0F : swingX;
        lantern.zRot = swingZ == null ? 0.0F : swingZ;
    }
}
