// Stand-in for NeoForge's RegisterSpecialModelRendererEvent: the codec of each special item model type.
package net.neoforged.neoforge.client.event;

import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class RegisterSpecialModelRendererEvent extends Event implements IModBusEvent {
    public static final Map<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked>> CODECS = new LinkedHashMap<>();

    public void register(Identifier id, MapCodec<? extends SpecialModelRenderer.Unbaked> codec) {
        CODECS.put(id, codec);
    }
}
