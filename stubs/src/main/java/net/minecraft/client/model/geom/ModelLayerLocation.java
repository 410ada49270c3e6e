// Stand-in for Minecraft's ModelLayerLocation: a model layer's id.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public record ModelLayerLocation(Identifier model, String layer) {
}
