/*
 * Checks right-click handling on sniffers through TestWorld.click, plus the SnifferDataUtil and
 * BrinovanSnifferUpdate helpers behind it. The tests cover taming with soup, equipping by hand,
 * leads, soup from other players, creative stacks, armor points and variants, trusted-list cleanup
 * and owner parsing. Each test gets a fresh world with the owner at x 2. Results are read back
 * from attachments, attributes, stack counts, interaction results and the level's particle log.
 */
package com.brinovan.snifferupdate;

import static com.brinovan.snifferupdate.TestWorld.click;
import static com.brinovan.snifferupdate.TestWorld.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class InteractTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer owner = world.player(2.0D, 0.0D);

    @Test
    void soupTamesAWildSniffer() {
        Sniffer sniffer = world.sniffer();
        // A stack of 3 lets the test see that taming uses exactly one soup.
        ItemStack soup = stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 3);

        // Taming must mark the clicker as owner, turn following on, set both max and current
        // health to 100, and log hearts with count 9 as the first particle event.
        assertEquals(InteractionResult.SUCCESS, click(owner, sniffer, soup));

        assertTrue(SnifferDataUtil.isTamed(sniffer));
        assertTrue(SnifferDataUtil.isOwner(sniffer, owner));
        assertTrue(sniffer.getData(ModAttachments.FOLLOWING));
        assertEquals(100.0F, sniffer.getMaxHealth());
        assertEquals(100.0F, sniffer.getHealth());
        assertEquals(2, soup.getCount());
        assertEquals(new ServerLevel.Particles(ParticleTypes.HEART, 9), world.level.particles.get(0));
    }

    @Test
    void ownerEquipsArmorByHand() {
        Sniffer sniffer = world.tamedBy(owner);
        ItemStack armor = stack(BrinovanSnifferUpdate.SNIFFER_IRON_ARMOR, 1);

        // The whole one-item stack moves into the armor slot, and ARMOR becomes 13, the iron value
        // that armorPoints returns below.
        assertEquals(InteractionResult.SUCCESS, click(owner, sniffer, armor));

        assertTrue(armor.isEmpty());
        assertEquals(1, SnifferDataUtil.getArmor(sniffer).getCount());
        assertEquals(13.0D, sniffer.getAttribute(Attributes.ARMOR).getValue());
    }

    @Test
    void offHandIsIgnored() {
        Sniffer sniffer = world.sniffer();
        // Soup held only in the off hand gets PASS and leaves the sniffer wild, so only the main
        // hand is read.
        owner.getInventory().setItem(Inventory.OFFHAND_SLOT, stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 1));

        assertEquals(InteractionResult.PASS, owner.interactOn(sniffer, InteractionHand.OFF_HAND));
        assertFalse(SnifferDataUtil.isTamed(sniffer));
    }

    @Test
    void onlyATamedSnifferTakesALead() {
        Sniffer wild = world.sniffer();
        // A wild sniffer refuses a lead from either hand with FAIL, keeps both leads and stays
        // unleashed; only the tamed one accepts it.
        ItemStack lead = new ItemStack(Items.LEAD, 2);
        assertEquals(InteractionResult.FAIL, click(owner, wild, lead));
        assertFalse(wild.isLeashed());
        assertEquals(2, lead.getCount());
        owner.getInventory().setItem(Inventory.OFFHAND_SLOT, lead);
        assertEquals(InteractionResult.FAIL, owner.interactOn(wild, InteractionHand.OFF_HAND));
        assertFalse(wild.isLeashed());

        Sniffer tamed = world.tamedBy(owner);
        assertEquals(InteractionResult.SUCCESS, click(owner, tamed, lead));
        assertTrue(tamed.isLeashed());
    }

    @Test
    void soupFromAnotherPlayerTrustsHealsOrIsKept() {
        Sniffer sniffer = world.tamedBy(owner);
        ServerPlayer friend = world.player(-2.0D, 0.0D);
        ItemStack soup = stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 5);

        // A non-owner's first soup makes them trusted and uses one (5 to 4). At 50 health the next
        // soup heals 10 and uses one more. At full health the soup is refused with PASS and kept,
        // and the trusted list still holds the friend once.
        assertEquals(InteractionResult.SUCCESS, click(friend, sniffer, soup));
        assertTrue(SnifferDataUtil.isTrusted(sniffer, friend));
        assertEquals(4, soup.getCount());

        sniffer.setHealth(50.0F);
        click(friend, sniffer, soup);
        assertEquals(60.0F, sniffer.getHealth());
        assertEquals(3, soup.getCount());

        sniffer.setHealth(100.0F);
        assertEquals(InteractionResult.PASS, click(friend, sniffer, soup));
        assertEquals(3, soup.getCount());
        assertEquals(List.of(friend.getUUID().toString()), sniffer.getData(ModAttachments.TRUSTED_PLAYERS));
    }

    @Test
    void creativeKeepsTheStack() {
        // In creative mode, taming and equipping the mount both take effect while neither the soup
        // nor the mount stack shrinks.
        owner.getAbilities().instabuild = true;
        ItemStack soup = stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 1);
        Sniffer sniffer = world.sniffer();
        click(owner, sniffer, soup);
        ItemStack mount = stack(BrinovanSnifferUpdate.SNIFFER_MOUNT, 1);
        click(owner, sniffer, mount);

        assertTrue(SnifferDataUtil.isTamed(sniffer));
        assertEquals(1, soup.getCount());
        assertEquals(1, mount.getCount());
        assertFalse(SnifferDataUtil.getMount(sniffer).isEmpty());
    }

    @Test
    void filledSlotsAreNotSwappedAndOthersEquipNothing() {
        Sniffer sniffer = world.tamedBy(owner);
        // The second chest is refused because the slot is filled, so its count stays 1. A player
        // who is neither owner nor trusted gets PASS, and the lantern stays in their stack.
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_CHEST, 1));
        ItemStack second = stack(BrinovanSnifferUpdate.SNIFFER_CHEST, 1);
        click(owner, sniffer, second);
        assertEquals(1, second.getCount());

        ServerPlayer stranger = world.player(-2.0D, 0.0D);
        ItemStack lantern = stack(BrinovanSnifferUpdate.SNIFFER_LANTERN, 1);
        assertEquals(InteractionResult.PASS, click(stranger, sniffer, lantern));
        assertTrue(SnifferDataUtil.getLantern(sniffer).isEmpty());
        assertEquals(1, lantern.getCount());
    }

    @Test
    void armorPointsAndVariants() {
        // A plain Item gets 0 armor points and the IRON variant, so any non-armor item falls back
        // to iron for rendering.
        Item other = new Item(new Item.Properties());
        // Gold gives 9, iron 13, and diamond and netherite both give 17.
        assertEquals(List.of(9, 13, 17, 17, 0), Arrays.asList(
                SnifferDataUtil.armorPoints(BrinovanSnifferUpdate.SNIFFER_GOLD_ARMOR.get()),
                SnifferDataUtil.armorPoints(BrinovanSnifferUpdate.SNIFFER_IRON_ARMOR.get()),
                SnifferDataUtil.armorPoints(BrinovanSnifferUpdate.SNIFFER_DIAMOND_ARMOR.get()),
                SnifferDataUtil.armorPoints(BrinovanSnifferUpdate.SNIFFER_NETHERITE_ARMOR.get()),
                SnifferDataUtil.armorPoints(other)));
        assertEquals(List.of(BrinovanSnifferUpdate.GOLD, BrinovanSnifferUpdate.IRON, BrinovanSnifferUpdate.DIAMOND, BrinovanSnifferUpdate.NETHERITE, BrinovanSnifferUpdate.IRON), Arrays.asList(
                BrinovanSnifferUpdate.variantFor(BrinovanSnifferUpdate.SNIFFER_GOLD_ARMOR.get()),
                BrinovanSnifferUpdate.variantFor(BrinovanSnifferUpdate.SNIFFER_IRON_ARMOR.get()),
                BrinovanSnifferUpdate.variantFor(BrinovanSnifferUpdate.SNIFFER_DIAMOND_ARMOR.get()),
                BrinovanSnifferUpdate.variantFor(BrinovanSnifferUpdate.SNIFFER_NETHERITE_ARMOR.get()),
                BrinovanSnifferUpdate.variantFor(other)));
    }

    @Test
    void trustedPlayerRules() {
        // Null and blank entries and repeats are dropped, and first-seen order is kept: a, null,
        // blank, b, a becomes a, b.
        assertEquals(List.of("a", "b"), SnifferDataUtil.normalizedTrustedPlayers(new ArrayList<>(Arrays.asList("a", null, " ", "b", "a"))));

        Sniffer sniffer = world.sniffer();
        // A random UUID is trusted only after it is added to TRUSTED_PLAYERS, while the owner
        // counts as trusted with no list entry; an unparseable OWNER string makes ownerUuid return
        // null.
        UUID stranger = UUID.randomUUID();
        assertFalse(SnifferDataUtil.isTrustedPlayerUuid(sniffer, stranger));
        sniffer.setData(ModAttachments.OWNER, owner.getUUID().toString());
        assertTrue(SnifferDataUtil.isTrustedPlayerUuid(sniffer, owner.getUUID()));
        sniffer.setData(ModAttachments.TRUSTED_PLAYERS, List.of(stranger.toString()));
        assertTrue(SnifferDataUtil.isTrustedPlayerUuid(sniffer, stranger));
        sniffer.setData(ModAttachments.OWNER, "not-a-uuid");
        assertNull(SnifferDataUtil.ownerUuid(sniffer));
    }
}
