package com.brinovan.snifferupdate.client;

import net.minecraft.client.model.animal.sniffer.SnifferModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;

/**
 * The sniffer's root, bone and body pose, captured for the accessory models the same way the
 * armor model captures it, so all gear follows the animated body alike.
 */
public record SnifferPoseSnapshot(SnifferArmorModel.ArmorPoseSnapshot pose) {
    /**
     * This delegates to the armor model's capture, so gear and armor share one pose format.
     */
    public static SnifferPoseSnapshot capture(SnifferModel source) {
        return new SnifferPoseSnapshot(SnifferArmorModel.capturePose(source));
    }

    /**
     * Adds the bone/body hierarchy of SnifferArmorModel under the mesh root and returns the body,
     * so that a model built on it can take the captured pose.
     */
    public static PartDefinition addBody(MeshDefinition mesh) {
        // Bone and body carry no cubes. They supply the names that follow looks up, with the bone
        // pivot at y 5.
        PartDefinition bone = mesh.getRoot().addOrReplaceChild("bone", CubeListBuilder.create(), PartPose.offset(0.0F, 5.0F, 0.0F));
        return bone.addOrReplaceChild("body", CubeListBuilder.create(), PartPose.ZERO);
    }

    /**
     * Applies the state's ACCESSORY_POSE to a model built on addBody. Without a snapshot the model
     * keeps its default pose.
     */
    public static void follow(SnifferRenderState state, ModelPart root) {
        SnifferPoseSnapshot snapshot = state.getRenderData(ClientEvents.ACCESSORY_POSE);
        if (snapshot != null) {
            // The root must come from a layer built with addBody, because these lookups name its
            // bone and body.
            ModelPart bone = root.getChild("bone");
            snapshot.pose.applyTo(root, bone, bone.getChild("body"));
        }
    }
}
