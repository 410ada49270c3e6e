// Stand-in for Minecraft's RenderTypes: a render pass and its texture, which may or may not exist as a resource.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public final class RenderTypes {
    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout", texture);
    }

    public static RenderType entityGlint() {
        return new RenderType("entity_glint", Identifier.withDefaultNamespace("textures/misc/enchanted_glint_item.png"));
    }

    public record RenderType(String name, Identifier texture) {
        public boolean textureExists() {
            return RenderTypes.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) != null;
        }
    }
}
