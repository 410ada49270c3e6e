// Stand-in for Minecraft's item model loading: reads assets/<ns>/items/<item>.json and bakes a special model through its registered codec.
package net.minecraft.client.renderer.item;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;

public final class ItemModels {
    public static JsonObject read(Identifier item) throws IOException {
        String path = "/assets/" + item.namespace() + "/items/" + item.path() + ".json";
        // The file is read from the classpath here rather than through Minecraft's resource
        // manager.
        try (Reader reader = new InputStreamReader(ItemModels.class.getResourceAsStream(path), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("model");
        }
    }

    public static SpecialModelRenderer bakeSpecial(Identifier item, EntityModelSet models) throws IOException {
        JsonObject model = read(item);
        if (!model.get("type").getAsString().equals("minecraft:special")) {
            return null;
        }
        JsonObject special = model.getAsJsonObject("model");
        return RegisterSpecialModelRendererEvent.CODECS.get(Identifier.parse(special.get("type").getAsString())).decode(special)
                .bake(new SpecialModelRenderer.BakingContext(models));
    }
}
