// Stand-in for Minecraft's CreativeModeTabs: the tab keys, in the game's order.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class CreativeModeTabs {
    public static final Identifier FUNCTIONAL_BLOCKS = Identifier.withDefaultNamespace("functional_blocks");
    public static final Identifier COMBAT = Identifier.withDefaultNamespace("combat");
    public static final Identifier FOOD_AND_DRINKS = Identifier.withDefaultNamespace("food_and_drinks");
    /**
     * ALL exists only here and names three of the game's tabs.
     */
    public static final List<Identifier> ALL = List.of(FUNCTIONAL_BLOCKS, COMBAT, FOOD_AND_DRINKS);
}
