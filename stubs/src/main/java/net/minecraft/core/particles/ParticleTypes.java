// Stand-in for Minecraft's ParticleTypes: particle types by id.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final Identifier HEART = Identifier.withDefaultNamespace("heart");
}
