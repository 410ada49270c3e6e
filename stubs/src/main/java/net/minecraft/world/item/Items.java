// Stand-in for Minecraft's Items: the vanilla items the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item LEAD = BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace("lead"), new Item(new Item.Properties()));
}
