// Stand-in for Minecraft's ModelPart: cubes and named children under a pose that can be reset.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.function.Consumer;
import java.util.function.Function;

import org.joml.Vector3f;
import org.joml.Vector3fc;

public final class ModelPart {
    public float x;
    public float y;
    public float z;
    public float xRot;
    public float yRot;
    public float zRot;
    public float xScale = 1.0F;
    public float yScale = 1.0F;
    public float zScale = 1.0F;
    public final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.ZERO;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }

    public Function<String, ModelPart> createPartLookup() {
        Map<String, ModelPart> all = new HashMap<>();
        collect(all);
        return all::get;
    }

    private void collect(Map<String, ModelPart> all) {
        children.forEach((name, child) -> {
            all.putIfAbsent(name, child);
            child.collect(all);
        });
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        resetPose();
    }

    public void resetPose() {
        x = initialPose.x();
        y = initialPose.y();
        z = initialPose.z();
        xRot = initialPose.xRot();
        yRot = initialPose.yRot();
        zRot = initialPose.zRot();
        xScale = 1.0F;
        yScale = 1.0F;
        zScale = 1.0F;
        children.values().forEach(ModelPart::resetPose);
    }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        poseStack.rotateZYX(zRot, yRot, xRot);
        poseStack.scale(xScale, yScale, zScale);
    }

    public void getExtentsForGui(PoseStack poseStack, Consumer<Vector3fc> output) {
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (Cube cube : cubes) {
            for (int corner = 0; corner < 8; corner++) {
                Vector3f point = new Vector3f(
                        (corner & 1) == 0 ? cube.minX : cube.maxX,
                        (corner & 2) == 0 ? cube.minY : cube.maxY,
                        (corner & 4) == 0 ? cube.minZ : cube.maxZ).div(16.0F);
                output.accept(poseStack.pose().transformPosition(point));
            }
        }
        children.values().forEach(child -> child.getExtentsForGui(poseStack, output));
        poseStack.popPose();
    }

    /**
     * A cube keeps only its bounds here, unlike Minecraft's, which also builds textured faces.
     */
    public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
    }
}
