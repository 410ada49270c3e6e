/*
 * Runs the mod's full registration once through StandInLoader.load, then checks what each
 * registration path produced. It checks the contents and order of the creative tabs by English
 * name, the mod's item count, the menu id, attachment types, model layers, special item renderer
 * codecs, the menu screen, the render-state modifier, the sniffer renderer's layers and the
 * sniffer's dynamic light.
 */
package com.brinovan.snifferupdate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import net.minecraft.client.renderer.entity.SnifferRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadModTest {
    @Test
    void loaderRegistersEverythingTheModOffers() throws Exception {
        StandInLoader.load();

        assertEquals(List.of("Sniffer Iron Armor", "Sniffer Gold Armor", "Sniffer Diamond Armor", "Sniffer Netherite Armor"), names(CreativeModeTabs.COMBAT));
        assertEquals(List.of("Sniffer Chest", "Sniffer Lantern", "Sniffer Mount"), names(CreativeModeTabs.FUNCTIONAL_BLOCKS));
        assertEquals(List.of("Prehistoric Soup"), names(CreativeModeTabs.FOOD_AND_DRINKS));
        // Only ids in the mod namespace are counted: four armors, three accessories and the soup
        // make 8, matching the tab lists above.
        assertEquals(8, BuiltInRegistries.ITEM.entries().keySet().stream().filter(id -> id.namespace().equals(BrinovanSnifferUpdate.MOD_ID)).count());
        assertEquals(BrinovanSnifferUpdate.SNIFFER_MENU.get(), BuiltInRegistries.MENU.getValue(BrinovanSnifferUpdate.SNIFFER_MENU.getId()));
        assertEquals("sniffer_inventory", BrinovanSnifferUpdate.SNIFFER_MENU.getId().path());
        assertEquals(11, NeoForgeRegistries.ATTACHMENT_TYPES.entries().size());
        assertEquals(8, StandInLoader.layerDefinitions.layers.size());
        assertEquals(2, RegisterSpecialModelRendererEvent.CODECS.size());
        assertNotNull(RegisterMenuScreensEvent.SCREENS.get(BrinovanSnifferUpdate.SNIFFER_MENU.get()));
        assertEquals(1, RegisterRenderStateModifiersEvent.MODIFIERS.size());
        // The sniffer renderer gains two layers, which RenderTest drives to draw the armor and the
        // three accessories.
        assertEquals(2, ((SnifferRenderer) StandInLoader.RENDERERS.get(EntityType.SNIFFER)).layers.size());
        assertNotNull(StandInLoader.DYNAMIC_LIGHTS.luminances.get(EntityType.SNIFFER));
    }

    /**
     * Maps a tab's items to their English names in tab order, so the list equality above also
     * checks ordering.
     */
    private static List<String> names(net.minecraft.resources.Identifier tab) {
        return StandInLoader.TABS.get(tab).stream().map(StandInLoader::englishName).toList();
    }
}
