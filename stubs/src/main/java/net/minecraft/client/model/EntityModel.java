// Stand-in for Minecraft's EntityModel: a root part posed from a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class EntityModel<S> {
    private final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public final ModelPart root() {
        return root;
    }

    public void setupAnim(S state) {
        root.resetPose();
    }
}
