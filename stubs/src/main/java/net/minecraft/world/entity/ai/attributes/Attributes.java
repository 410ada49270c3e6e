// Stand-in for Minecraft's Attributes: attribute ids.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

public final class Attributes {
    /**
     * Plain identifiers; the game's constants are attribute holders.
     */
    public static final Identifier MAX_HEALTH = Identifier.withDefaultNamespace("max_health");
    public static final Identifier MOVEMENT_SPEED = Identifier.withDefaultNamespace("movement_speed");
    public static final Identifier STEP_HEIGHT = Identifier.withDefaultNamespace("step_height");
    public static final Identifier ARMOR = Identifier.withDefaultNamespace("armor");
}
