/*
 * Wraps the attachments from ModAttachments in typed getters and setters for taming, ownership,
 * trust, equipment slots and storage. Ownership is stored as UUID text and compared as text.
 * Equipment setters store single-item copies, and setting armor also recomputes the sniffer's
 * armor attribute modifier. Storage and trusted-player lists are normalized before they are
 * stored.
 */
package com.brinovan.snifferupdate;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class SnifferDataUtil {
    /**
     * Every stored storage list is padded or cut to this length.
     */
    public static final int STORAGE_SIZE = 81;
    /**
     * A fixed id means each sniffer carries at most one armor modifier from this code, so it can
     * be replaced instead of stacked.
     */
    private static final Identifier ARMOR_MODIFIER_ID = Identifier.fromNamespaceAndPath("brinovan_sniffer_update", "sniffer_armor_points");

    private SnifferDataUtil() {
    }

    /**
     * Returns a new mutable list on each call, so sniffers never share one default list.
     */
    public static List<ItemStack> newEmptyStorage() {
        ArrayList<ItemStack> items = new ArrayList<>(STORAGE_SIZE);
        for (int i = 0; i < STORAGE_SIZE; i++) {
            items.add(ItemStack.EMPTY);
        }
        return items;
    }

    /**
     * Copies the first 81 entries and fills the rest with EMPTY. A 3-item input gives 3 copies and
     * 78 empties; a 100-item input keeps items 0 to 80 and drops the rest.
     */
    public static List<ItemStack> normalizedStorage(List<ItemStack> input) {
        ArrayList<ItemStack> result = new ArrayList<>(STORAGE_SIZE);
        for (int i = 0; i < STORAGE_SIZE; i++) {
            result.add(i < input.size() ? input.get(i).copy() : ItemStack.EMPTY);
        }
        return result;
    }

    /**
     * Drops null and blank entries and repeats, keeping the order in which entries first appear.
     * For example, a, blank, a, b becomes a, b.
     */
    public static List<String> normalizedTrustedPlayers(List<String> input) {
        ArrayList<String> result = new ArrayList<>();
        for (String entry : input) {
            if (entry != null && !entry.isBlank() && !result.contains(entry)) {
                result.add(entry);
            }
        }
        return result;
    }

    public static boolean isTamed(Sniffer sniffer) {
        return sniffer.getData(ModAttachments.TAMED);
    }

    /**
     * Overwrites any earlier owner and turns following back on; the trusted list is left as it is.
     */
    public static void tame(Sniffer sniffer, Player owner) {
        sniffer.setData(ModAttachments.TAMED, true);
        sniffer.setData(ModAttachments.OWNER, owner.getUUID().toString());
        sniffer.setData(ModAttachments.FOLLOWING, true);
    }

    /**
     * An untamed sniffer has no owner even if OWNER still holds a value, and an empty OWNER never
     * matches.
     */
    public static boolean isOwner(Sniffer sniffer, Player player) {
        if (!isTamed(sniffer)) {
            return false;
        }
        String value = sniffer.getData(ModAttachments.OWNER);
        return !value.isEmpty() && value.equals(player.getUUID().toString());
    }

    /**
     * The owner counts as trusted without being in the list; everyone else must appear in
     * TRUSTED_PLAYERS by UUID text.
     */
    public static boolean isTrusted(Sniffer sniffer, Player player) {
        return isOwner(sniffer, player)
                || sniffer.getData(ModAttachments.TRUSTED_PLAYERS).contains(player.getUUID().toString());
    }

    /**
     * Because && binds tighter than ||, this is true if the UUID matches the owner or is listed.
     * Unlike isTrusted, it does not look at the tamed flag.
     */
    public static boolean isTrustedPlayerUuid(Sniffer sniffer, UUID uuid) {
        return ownerUuid(sniffer) != null && ownerUuid(sniffer).equals(uuid)
                || sniffer.getData(ModAttachments.TRUSTED_PLAYERS).contains(uuid.toString());
    }

    /**
     * The owner is never added to the list. The stored list is normalized into a new list, and it
     * is written back only when the id is new.
     */
    public static void trustPlayer(Sniffer sniffer, Player player) {
        if (isOwner(sniffer, player)) {
            return;
        }
        ArrayList<String> trusted = new ArrayList<>(normalizedTrustedPlayers(sniffer.getData(ModAttachments.TRUSTED_PLAYERS)));
        String id = player.getUUID().toString();
        if (!trusted.contains(id)) {
            trusted.add(id);
            sniffer.setData(ModAttachments.TRUSTED_PLAYERS, trusted);
        }
    }

    /**
     * An empty value gives null, and so does a malformed one, because UUID.fromString throws
     * IllegalArgumentException.
     */
    public static UUID ownerUuid(Sniffer sniffer) {
        try {
            String s = sniffer.getData(ModAttachments.OWNER);
            return s.isEmpty() ? null : UUID.fromString(s);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Returns the attached stack as stored; no copy is made here.
     */
    public static ItemStack getArmor(Sniffer sniffer) {
        return sniffer.getData(ModAttachments.ARMOR);
    }

    public static ItemStack getChest(Sniffer sniffer) {
        return sniffer.getData(ModAttachments.CHEST);
    }

    public static ItemStack getLantern(Sniffer sniffer) {
        return sniffer.getData(ModAttachments.LANTERN);
    }

    public static ItemStack getMount(Sniffer sniffer) {
        return sniffer.getData(ModAttachments.MOUNT);
    }

    /**
     * Stores a one-item copy, so a stack of 3 saddles the sniffer with 1 and leaves the caller's
     * stack unchanged. The armor modifier is then rebuilt from the new slot.
     */
    public static void setArmor(Sniffer sniffer, ItemStack stack) {
        sniffer.setData(ModAttachments.ARMOR, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
        applyArmorModifier(sniffer);
    }

    public static void setChest(Sniffer sniffer, ItemStack stack) {
        sniffer.setData(ModAttachments.CHEST, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
    }

    public static void setLantern(Sniffer sniffer, ItemStack stack) {
        sniffer.setData(ModAttachments.LANTERN, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
    }

    public static void setMount(Sniffer sniffer, ItemStack stack) {
        sniffer.setData(ModAttachments.MOUNT, stack.isEmpty() ? ItemStack.EMPTY : stack.copyWithCount(1));
    }

    /**
     * Gold gives 9, iron 13, and diamond and netherite 17 each; any other item, including the
     * empty stack's item, gives 0.
     */
    public static int armorPoints(Item item) {
        if (item == BrinovanSnifferUpdate.SNIFFER_GOLD_ARMOR.get()) {
            return 9;
        }
        if (item == BrinovanSnifferUpdate.SNIFFER_IRON_ARMOR.get()) {
            return 13;
        }
        if (item == BrinovanSnifferUpdate.SNIFFER_DIAMOND_ARMOR.get()) {
            return 17;
        }
        if (item == BrinovanSnifferUpdate.SNIFFER_NETHERITE_ARMOR.get()) {
            return 17;
        }
        return 0;
    }

    /**
     * Removing the old modifier first means swapping diamond armor (17) for no armor drops the
     * bonus instead of leaving it in place. The modifier is transient, so it is not saved with the
     * attribute and has to be applied again, for example after loading.
     */
    public static void applyArmorModifier(Sniffer sniffer) {
        AttributeInstance armorAttribute = sniffer.getAttribute(Attributes.ARMOR);
        if (armorAttribute == null) {
            return;
        }
        // Always removes first; addOrUpdate only runs when there are points to add.
        armorAttribute.removeModifier(ARMOR_MODIFIER_ID);
        int points = armorPoints(getArmor(sniffer).getItem());
        if (points > 0) {
            armorAttribute.addOrUpdateTransientModifier(new AttributeModifier(ARMOR_MODIFIER_ID, points, AttributeModifier.Operation.ADD_VALUE));
        }
    }

    public static boolean hasChest(Sniffer sniffer) {
        return !getChest(sniffer).isEmpty();
    }

    /**
     * True when every slot is empty, and also when the stored list has no entries at all.
     */
    public static boolean storageEmpty(Sniffer sniffer) {
        for (ItemStack stack : sniffer.getData(ModAttachments.STORAGE)) {
            if (!stack.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores normalized copies, so the caller's list and stacks are not kept by the attachment.
     */
    public static void setStorage(Sniffer sniffer, List<ItemStack> items) {
        sniffer.setData(ModAttachments.STORAGE, normalizedStorage(items));
    }
}
