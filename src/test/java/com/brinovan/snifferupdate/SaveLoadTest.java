/*
 * Round-trips every sniffer attachment through JSON text and checks that each value comes back,
 * then checks how untamed sniffers' health is reset. The first test fills the item slots by
 * clicking each item onto a tamed sniffer and sets the other attachments directly. It then saves
 * them and loads them into a second sniffer in the same world.
 */
package com.brinovan.snifferupdate;

import static com.brinovan.snifferupdate.TestWorld.click;
import static com.brinovan.snifferupdate.TestWorld.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;

import org.junit.jupiter.api.Test;

class SaveLoadTest {
    private final TestWorld world = new TestWorld();

    @Test
    void everySavedAttachmentComesBack() {
        ServerPlayer owner = world.player(0.0D, 0.0D);
        Sniffer sniffer = world.tamedBy(owner);
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_DIAMOND_ARMOR, 1));
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_CHEST, 1));
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_LANTERN, 1));
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_MOUNT, 1));
        sniffer.setData(ModAttachments.FOLLOWING, false);
        SnifferDataUtil.setStorage(sniffer, List.of(ItemStack.EMPTY, stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 12)));
        sniffer.setData(ModAttachments.TRUSTED_PLAYERS, List.of("a", "b"));
        sniffer.setData(ModAttachments.CHARGE_TICKS, 3);
        sniffer.setData(ModAttachments.CHARGE_COOLDOWN, 30);

        // Saving to a string and parsing it back means the loaded sniffer reads only what survived
        // as JSON text.
        String saved = sniffer.saveAttachments().toString();
        Sniffer loaded = world.add(new Sniffer(world.level), 5.0D, 0.0D);
        loaded.loadAttachments(JsonParser.parseString(saved).getAsJsonObject());

        // Item slots are compared with ItemStack.matches, which compares item, count and
        // components rather than object identity.
        for (Supplier<AttachmentType<ItemStack>> slot : List.of(ModAttachments.ARMOR, ModAttachments.CHEST, ModAttachments.LANTERN, ModAttachments.MOUNT)) {
            assertTrue(ItemStack.matches(sniffer.getData(slot), loaded.getData(slot)));
        }
        List<ItemStack> storage = loaded.getData(ModAttachments.STORAGE);
        // Only two stacks were stored, yet 81 entries are expected back, with the empty first slot
        // kept in place.
        assertEquals(81, storage.size());
        assertTrue(storage.get(0).isEmpty());
        assertTrue(ItemStack.matches(stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 12), storage.get(1)));
        for (Supplier<? extends AttachmentType<?>> plain : List.of(ModAttachments.TAMED, ModAttachments.OWNER, ModAttachments.FOLLOWING,
                ModAttachments.TRUSTED_PLAYERS, ModAttachments.CHARGE_TICKS, ModAttachments.CHARGE_COOLDOWN)) {
            // Plain values are compared through the raw attachments map with equals.
            assertEquals(sniffer.attachments.get(plain.get()), loaded.attachments.get(plain.get()));
        }

        world.tick(32);
        // After 32 ticks the loaded sniffer should have 17 armour and 100 max health, showing that
        // the restored data takes effect.
        assertEquals(17.0D, loaded.getAttribute(Attributes.ARMOR).getValue());
        assertEquals(100.0F, loaded.getMaxHealth());
    }

    @Test
    void untamedStatsReset() {
        Sniffer wild = world.sniffer();
        wild.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0D);
        wild.setHealth(80.0F);
        Sniffer other = world.sniffer();
        other.getAttribute(Attributes.MAX_HEALTH).setBaseValue(50.0D);
        world.tick(1);

        // After one tick the untamed sniffer set to 100 max health drops to 14 max and 14 health,
        // while the one set to 50 keeps 50.
        assertEquals(14.0F, wild.getMaxHealth());
        assertEquals(14.0F, wild.getHealth());
        assertEquals(50.0F, other.getMaxHealth());
    }
}
