package com.brinovan.snifferupdate.client;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;

/**
 * Two chests hanging on the sniffer's flanks, under the same bone/body hierarchy as the armor.
 */
public final class SnifferChestModel extends EntityModel<SnifferRenderState> {
    public SnifferChestModel(ModelPart root) {
        super(root);
    }

    /**
     * Each chest is 4 by 10 by 12 and sits against a side of the 25-wide body, 6 below its top.
     */
    private static CubeListBuilder chests(float top) {
        // Each chest's UV block is 2 × (12 + 4) = 32 by 12 + 10 = 22, so the right chest starts at
        // v 22 and both fit in rows 0 to 43 of the 64 by 64 texture.
        return CubeListBuilder.create()
                .texOffs(0, 0)
                .addBox(-16.5F, top, -6.0F, 4.0F, 10.0F, 12.0F)
                .texOffs(0, 22)
                .addBox(12.5F, top, -6.0F, 4.0F, 10.0F, 12.0F);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The chest top of -8 is 6 below the body top at -14, where the saddle seat ends and the
        // lantern post starts.
        SnifferPoseSnapshot.addBody(mesh).addOrReplaceChild("chests", chests(-8.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 64, 64);
    }

    /**
     * Item version with no bone/body parents: Y shifted up by 19 and recentred by (8, 24, -8), as
     * in SnifferArmorModel.createItemLayer.
     */
    public static LayerDefinition createItemLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // The -27 is -8 shifted up by 19.
        mesh.getRoot().addOrReplaceChild("chests", chests(-27.0F), PartPose.offset(8.0F, 24.0F, -8.0F));
        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public void setupAnim(SnifferRenderState state) {
        // The base call runs first, and follow then writes over the pose it leaves.
        super.setupAnim(state);
        SnifferPoseSnapshot.follow(state, root());
    }
}
