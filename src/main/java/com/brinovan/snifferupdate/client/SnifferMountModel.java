package com.brinovan.snifferupdate.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;

/**
 * A saddle with a front horn on the sniffer's back, under the same bone/body hierarchy as the
 * armor.
 */
public final class SnifferMountModel extends EntityModel<SnifferRenderState> {
    public SnifferMountModel(ModelPart root) {
        super(root);
    }

    /**
     * The seat is 14 by 3 by 16 on top of the body; the horn stands 3 high at its front edge.
     */
    private static CubeListBuilder saddle(float top) {
        // The seat's UV block is 2 × (16 + 14) = 60 by 16 + 3 = 19, nearly the full texture width,
        // so the horn's block starts at v 19 below it.
        return CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-7.0F, top, -8.0F, 14.0F, 3.0F, 16.0F)
                .texOffs(0, 19)
                .addBox(-2.0F, top - 3.0F, -8.0F, 4.0F, 3.0F, 2.0F);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The seat spans y -17 to -14 and rests on the body top at -14, the same top the chest and
        // lantern models use.
        SnifferPoseSnapshot.addBody(mesh).addOrReplaceChild("saddle", saddle(-17.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Item version with no bone/body parents: Y shifted up by 19 and recentred by (8, 24, -8), as
     * in SnifferArmorModel.createItemLayer.
     */
    public static LayerDefinition createItemLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The -36 is -17 shifted up by 19.
        mesh.getRoot().addOrReplaceChild("saddle", saddle(-36.0F), PartPose.offset(8.0F, 24.0F, -8.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(SnifferRenderState state) {
        super.setupAnim(state);
        SnifferPoseSnapshot.follow(state, root());
    }
}
