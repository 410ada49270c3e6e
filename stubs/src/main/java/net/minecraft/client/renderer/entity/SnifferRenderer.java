// Stand-in for Minecraft's SnifferRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.animal.sniffer.SnifferModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.sniffer.Sniffer;

public class SnifferRenderer extends LivingEntityRenderer<Sniffer, SnifferRenderState, SnifferModel> {
    public SnifferRenderer(EntityModelSet models) {
        super(new SnifferModel(models.bakeLayer(SnifferModel.LAYER)), Identifier.withDefaultNamespace("textures/entity/sniffer/sniffer.png"));
    }

    @Override
    public SnifferRenderState createRenderState() {
        return new SnifferRenderState();
    }
}
