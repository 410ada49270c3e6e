// Stand-in for NeoForge's RegisterRenderStateModifiersEvent: code that adds to an entity's render state.
package net.neoforged.neoforge.client.renderstate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {
    public static final List<Modifier> MODIFIERS = new ArrayList<>();

    public <E extends Entity, S extends EntityRenderState, R extends EntityRenderer<E, S>> void registerEntityModifier(Class<R> renderer, BiConsumer<E, S> modifier) {
        MODIFIERS.add(new Modifier(renderer, modifier));
    }

    public record Modifier(Class<?> renderer, BiConsumer<?, ?> modifier) {
    }
}
