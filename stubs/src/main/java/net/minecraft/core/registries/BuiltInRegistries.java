// Stand-in for Minecraft's BuiltInRegistries: the registries the mod and the host fill.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    /**
     * These registries start empty here, unlike Minecraft's, which hold every vanilla entry.
     */
    public static final Registry<Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("item"));
    public static final Registry<MenuType<?>> MENU = new Registry<>(Identifier.withDefaultNamespace("menu"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Identifier.withDefaultNamespace("entity_type"));
}
