// Stand-in for Minecraft's SnifferModel: root > bone > body, swaying as it walks and pitched by the state's xRot.
package net.minecraft.client.model.animal.sniffer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public class SnifferModel extends EntityModel<SnifferRenderState> {
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Identifier.withDefaultNamespace("sniffer"), "main");
    private final ModelPart bone;
    private final ModelPart body;

    public SnifferModel(ModelPart root) {
        super(root);
        bone = root.getChild("bone");
        body = bone.getChild("body");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition bone = mesh.getRoot().addOrReplaceChild("bone", CubeListBuilder.create(), PartPose.offset(0.0F, 5.0F, 0.0F));
        // The body is a single box with no legs or head here, unlike Minecraft's sniffer model,
        // which has separate leg and head parts.
        bone.addOrReplaceChild("body", CubeListBuilder.create().addBox(-12.5F, -14.0F, -20.0F, 25.0F, 29.0F, 40.0F), PartPose.ZERO);
        return LayerDefinition.create(mesh, 192, 192);
    }

    @Override
    public void setupAnim(SnifferRenderState state) {
        super.setupAnim(state);
        body.xRot = -state.xRot * ((float) Math.PI / 180.0F);
        // The walk sway here comes from a sine formula, while Minecraft's sniffer walks by playing
        // keyframe animations.
        body.zRot = Mth.sin(state.walkAnimationPos * 0.6F) * 0.1F * state.walkAnimationSpeed;
        bone.y += Math.abs(Mth.sin(state.walkAnimationPos * 0.6F)) * state.walkAnimationSpeed;
    }
}
