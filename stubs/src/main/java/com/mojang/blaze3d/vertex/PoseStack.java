// Stand-in for Mojang's PoseStack: a stack of JOML matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.Matrix4f;

public final class PoseStack {
    /**
     * Only position matrices are kept; the real PoseStack also tracks a normal matrix.
     */
    private final ArrayDeque<Matrix4f> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.push(new Matrix4f());
    }

    public Matrix4f pose() {
        return stack.peek();
    }

    public void pushPose() {
        stack.push(new Matrix4f(pose()));
    }

    public void popPose() {
        stack.pop();
    }

    public void translate(float x, float y, float z) {
        pose().translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        pose().scale(x, y, z);
    }

    public void rotateZYX(float z, float y, float x) {
        pose().rotateZYX(z, y, x);
    }
}
