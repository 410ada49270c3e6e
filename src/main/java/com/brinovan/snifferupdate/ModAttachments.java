/*
 * Registers the sniffer's per-entity data attachments in a deferred register under the mod
 * namespace. Each entry gives a default value and a codec that saves the value under a named
 * field, and some also get a stream codec that syncs the value to clients. SnifferDataUtil and the
 * client render modifier read and write these values through the entity's getData and setData.
 */
package com.brinovan.snifferupdate;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModAttachments {
    private ModAttachments() {
    }

    /**
     * Each register call returns a holder whose attachment type exists only once this register has
     * been added to the mod event bus and the registry has been filled.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "brinovan_sniffer_update");

    /**
     * Defaults to false, so a fresh sniffer is untamed; it is synced because client code may
     * branch on it.
     */
    public static final Supplier<AttachmentType<Boolean>> TAMED = ATTACHMENTS.register(
            "tamed",
            () -> AttachmentType.builder(() -> false)
                    .serialize(Codec.BOOL.fieldOf("value"))
                    .sync(ByteBufCodecs.BOOL)
                    .build());

    /**
     * Holds the owner's UUID as text, with an empty string meaning no owner;
     * SnifferDataUtil.ownerUuid turns an empty or malformed value into null.
     */
    public static final Supplier<AttachmentType<String>> OWNER = ATTACHMENTS.register(
            "owner",
            () -> AttachmentType.builder(() -> "")
                    .serialize(Codec.STRING.fieldOf("uuid"))
                    .sync(ByteBufCodecs.STRING_UTF8)
                    .build());

    /**
     * Defaults to true, so a sniffer reads as following even before taming; tame also sets it to
     * true.
     */
    public static final Supplier<AttachmentType<Boolean>> FOLLOWING = ATTACHMENTS.register(
            "following",
            () -> AttachmentType.builder(() -> true)
                    .serialize(Codec.BOOL.fieldOf("value"))
                    .sync(ByteBufCodecs.BOOL)
                    .build());

    /**
     * Shared builder for the single-item slots: the default is the empty stack, and the OPTIONAL
     * codecs let that empty stack be saved and synced.
     */
    private static Supplier<AttachmentType<ItemStack>> registerStack(String name) {
        return ATTACHMENTS.register(
                name,
                () -> AttachmentType.builder(() -> ItemStack.EMPTY)
                        .serialize(ItemStack.OPTIONAL_CODEC.fieldOf("stack"))
                        .sync(ItemStack.OPTIONAL_STREAM_CODEC)
                        .build());
    }

    public static final Supplier<AttachmentType<ItemStack>> ARMOR = registerStack("armor");
    public static final Supplier<AttachmentType<ItemStack>> CHEST = registerStack("chest");
    public static final Supplier<AttachmentType<ItemStack>> LANTERN = registerStack("lantern");
    public static final Supplier<AttachmentType<ItemStack>> MOUNT = registerStack("mount");

    /**
     * Defaults to 81 empty stacks; a saved list may come back with another length, so callers pass
     * it through normalizedStorage. It has no sync codec, so the client is not sent its contents.
     */
    public static final Supplier<AttachmentType<List<ItemStack>>> STORAGE = ATTACHMENTS.register(
            "storage",
            () -> AttachmentType.builder(SnifferDataUtil::newEmptyStorage)
                    .serialize(ItemStack.OPTIONAL_CODEC.listOf().fieldOf("items"))
                    .build());

    /**
     * The explicit type argument makes the builder's type List<String> rather than the ArrayList
     * the lambda would otherwise infer. The list is saved but not synced.
     */
    public static final Supplier<AttachmentType<List<String>>> TRUSTED_PLAYERS = ATTACHMENTS.register(
            "trusted_players",
            () -> AttachmentType.<List<String>>builder(() -> new ArrayList<>())
                    .serialize(Codec.STRING.listOf().fieldOf("players"))
                    .build());

    /**
     * Synced as a VarInt, because the client render modifier reads it to pitch the body during a
     * charge.
     */
    public static final Supplier<AttachmentType<Integer>> CHARGE_TICKS = ATTACHMENTS.register(
            "charge_ticks",
            () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT.fieldOf("value"))
                    .sync(ByteBufCodecs.VAR_INT)
                    .build());

    /**
     * Saved with the entity but has no sync codec, so the client is not sent its value.
     */
    public static final Supplier<AttachmentType<Integer>> CHARGE_COOLDOWN = ATTACHMENTS.register(
            "charge_cooldown",
            () -> AttachmentType.builder(() -> 0)
                    .serialize(Codec.INT.fieldOf("value"))
                    .build());
}
