/*
 * Tests the sniffer inventory menu on the server and its screen on a ClientLevel mirrored from the
 * same test world. open() syncs the client, points Minecraft at the client copies, shift-clicks
 * the sniffer with an empty hand and ticks again so the screen appears. Tests then click slots,
 * press the follow button, or extract one frame of draw calls and count its texts, entities and
 * fills.
 */
package com.brinovan.snifferupdate;

import static com.brinovan.snifferupdate.TestWorld.click;
import static com.brinovan.snifferupdate.TestWorld.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinovan.snifferupdate.client.SnifferScreen;
import com.brinovan.snifferupdate.menu.SnifferMenu;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class MenuScreenTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer owner = world.player(2.0D, 0.0D);
    private final Sniffer sniffer = world.tamedBy(owner);
    private final ClientLevel client = new ClientLevel(world.level);
    private final Minecraft minecraft = Minecraft.getInstance();

    /**
     * The first tick brings the owner into the client level so its client copy can be set as the
     * player. The shift-click with an empty hand opens the menu, and the second tick lets the
     * screen show before the server menu is returned.
     */
    private SnifferMenu open() {
        client.tick();
        minecraft.level = client;
        minecraft.player = (Player) client.getEntity(owner.getId());
        owner.setShiftKeyDown(true);
        click(owner, sniffer, ItemStack.EMPTY);
        client.tick();
        return (SnifferMenu) owner.containerMenu;
    }

    /**
     * Extracts one frame of the current screen, mouse at 0,0 and partial tick 0, into a new
     * extractor so earlier draws are not counted.
     */
    private GuiGraphicsExtractor draw() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        minecraft.screen.extractRenderState(graphics, 0, 0, 0.0F);
        return graphics;
    }

    private static List<String> texts(GuiGraphicsExtractor graphics) {
        return graphics.texts.stream().map(GuiGraphicsExtractor.Text::text).toList();
    }

    @Test
    void ownerOpensTheInventoryAndStoresItems() {
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_CHEST, 1));
        SnifferMenu menu = open();
        SnifferScreen screen = assertInstanceOf(SnifferScreen.class, minecraft.screen);
        assertEquals("Sniffer", screen.getTitle().getString());
        assertEquals(client.getEntity(sniffer.getId()), screen.getMenu().getSniffer());

        // Index EQUIPMENT_COUNT is the first storage slot, usable here because a chest was
        // equipped. Placing 5 soup there and closing must save them to STORAGE index 0, and the
        // next client tick clears the screen.
        menu.setCarried(stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 5));
        menu.clicked(SnifferMenu.EQUIPMENT_COUNT, false, owner);
        owner.closeContainer();

        assertEquals(5, sniffer.getData(ModAttachments.STORAGE).get(0).getCount());
        client.tick();
        assertNull(minecraft.screen);
    }

    @Test
    void theButtonTogglesFollowing() {
        open();
        GuiGraphicsExtractor graphics = draw();
        // The chest hint is drawn because this test never equips one.
        assertTrue(texts(graphics).containsAll(List.of("Following", "Sniffer", "Storage", "Equipment", "Equip a chest to use storage")));
        // The only drawn entity is the client sniffer preview; storage slots add no fills because
        // they are inactive without a chest.
        assertEquals(List.of(client.getEntity(sniffer.getId())), graphics.entities);
        // Three border fills, two preview fills, two storage panel fills and three per active slot.
        assertEquals(7 + 3 * (SnifferMenu.EQUIPMENT_COUNT + 36), graphics.fills.size());
        // Each slot's grey interior covers its 16 by 16 item area.
        assertTrue(graphics.fills.stream().filter(f -> f.color() == 0xFF8B8B8B).allMatch(f -> f.x2() - f.x1() == 16 && f.y2() - f.y1() == 16));

        // The first renderable is the follow toggle: pressing it must turn FOLLOWING off and
        // change the label to Wandering.
        minecraft.screen.renderables.get(0).onPress();
        client.tick();

        assertFalse(sniffer.getData(ModAttachments.FOLLOWING));
        assertTrue(texts(draw()).contains("Wandering"));
    }

    @Test
    void equipmentSlotsTakeOnlyTheirItem() {
        SnifferMenu menu = open();
        List<ItemStack> items = List.of(stack(BrinovanSnifferUpdate.SNIFFER_GOLD_ARMOR, 1), stack(BrinovanSnifferUpdate.SNIFFER_CHEST, 1),
                stack(BrinovanSnifferUpdate.SNIFFER_LANTERN, 1), stack(BrinovanSnifferUpdate.SNIFFER_MOUNT, 1));
        // Slots 0 to 3 take armor, chest, lantern and mount in that order, each only its own item
        // and only one at a time. Soup is refused too, and the first storage slot is inactive
        // while no chest is worn.
        for (int slot = 0; slot < 4; slot++) {
            for (int item = 0; item < 4; item++) {
                assertEquals(slot == item, menu.slots.get(slot).mayPlace(items.get(item)));
            }
            assertEquals(1, menu.slots.get(slot).getMaxStackSize());
        }
        assertFalse(menu.slots.get(0).mayPlace(stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 1)));
        assertFalse(menu.slots.get(SnifferMenu.EQUIPMENT_COUNT).isActive());
    }

    @Test
    void shiftClickRoutesItems() {
        SnifferMenu menu = open();
        // Menu indexes run equipment, then storage, then 27 main-inventory slots, so this is
        // hotbar slot 0.
        int hotbar = SnifferMenu.EQUIPMENT_COUNT + SnifferMenu.STORAGE_COUNT + 27;
        owner.getInventory().setItem(0, stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 3));
        menu.clicked(hotbar, true, owner);
        assertEquals(3, owner.getInventory().getItem(0).getCount());

        owner.getInventory().setItem(1, stack(BrinovanSnifferUpdate.SNIFFER_CHEST, 1));
        owner.getInventory().setItem(2, stack(BrinovanSnifferUpdate.SNIFFER_LANTERN, 1));
        owner.getInventory().setItem(3, stack(BrinovanSnifferUpdate.SNIFFER_MOUNT, 1));
        owner.getInventory().setItem(4, stack(BrinovanSnifferUpdate.SNIFFER_NETHERITE_ARMOR, 1));
        // The chest in hotbar slot 1 moves first and opens storage, which is why the repeated
        // shift-click on the soup afterwards lands it in storage slot 0, although the first
        // attempt left it in place.
        for (int i = 1; i <= 4; i++) {
            menu.clicked(hotbar + i, true, owner);
        }
        menu.clicked(hotbar, true, owner);

        assertTrue(SnifferDataUtil.getChest(sniffer).is(BrinovanSnifferUpdate.SNIFFER_CHEST.get()));
        assertTrue(SnifferDataUtil.getLantern(sniffer).is(BrinovanSnifferUpdate.SNIFFER_LANTERN.get()));
        assertTrue(SnifferDataUtil.getMount(sniffer).is(BrinovanSnifferUpdate.SNIFFER_MOUNT.get()));
        assertTrue(SnifferDataUtil.getArmor(sniffer).is(BrinovanSnifferUpdate.SNIFFER_NETHERITE_ARMOR.get()));
        assertEquals(3, sniffer.getData(ModAttachments.STORAGE).get(0).getCount());

        // Shift-clicking lantern slot 2 empties it, and the lantern ends in inventory slot 8
        // rather than slot 2, where it came from.
        menu.clicked(2, true, owner);
        assertTrue(SnifferDataUtil.getLantern(sniffer).isEmpty());
        assertTrue(owner.getInventory().getItem(8).is(BrinovanSnifferUpdate.SNIFFER_LANTERN.get()));
    }

    @Test
    void theChestStaysWhileStorageHoldsItems() {
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_CHEST, 1));
        SnifferDataUtil.setStorage(sniffer, List.of(stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 1)));
        SnifferMenu menu = open();

        // While storage holds an item the chest is locked: no pickup, no quick move, nothing
        // carried after a click, and the chest is still worn.
        assertFalse(menu.slots.get(1).mayPickup(owner));
        assertTrue(menu.quickMoveStack(owner, 1).isEmpty());
        menu.clicked(1, false, owner);
        assertTrue(menu.getCarried().isEmpty());
        assertTrue(SnifferDataUtil.hasChest(sniffer));
    }

    @Test
    void othersCannotToggleAndTheMenuClosesWhenInvalid() {
        SnifferMenu menu = open();
        assertFalse(menu.clickMenuButton(world.player(0.0D, 0.0D), SnifferMenu.BUTTON_TOGGLE_FOLLOW));
        assertTrue(sniffer.getData(ModAttachments.FOLLOWING));

        // With the owner moved to x 9, one tick closes the menu; at zero health stillValid turns
        // false.
        owner.setPos(9.0D, 0.0D, 0.0D);
        world.tick(1);
        assertNull(owner.containerMenu);

        menu = open();
        sniffer.setHealth(0.0F);
        assertFalse(menu.stillValid(owner));
    }

    @Test
    void storageIsPaddedAndCut() {
        // normalizedStorage pads 1 stack up to 81 entries and cuts 90 down to 81.
        assertEquals(81, SnifferDataUtil.normalizedStorage(List.of(stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 1))).size());
        List<ItemStack> tooMany = Collections.nCopies(90, stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 1));
        assertEquals(81, SnifferDataUtil.normalizedStorage(tooMany).size());
    }
}
