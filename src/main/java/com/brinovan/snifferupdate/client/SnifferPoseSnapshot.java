package com.brinovan.snifferupdate.client;

import net.minecraft.client.model.animal.sniffer.SnifferModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * The sniffer's root, bone and body pose, captured for the accessory models the same way the
 * armor model captures it, so all gear follows the animated body alike.
 */
public record SnifferPoseSnapshot(SnifferArmorModel.ArmorPoseSnapshot pose) {
    public static SnifferPoseSnapshot capture(SnifferModel source) {
        return new SnifferPoseSnapshot(SnifferArmorModel.capturePose(source));
    }

    public void applyTo(ModelPart targetRoot, ModelPart targetBone, ModelPart targetBody) {
        pose.applyTo(targetRoot, targetBone, targetBody);
    }
}
