/*
 * Each instance creates its own ServerLevel and then loads the mod; field initialisers run before
 * the constructor body, so the level exists first. The helpers place entities at y = 0, put an
 * item in the selected slot and use it on a target with the main hand, and advance the level a
 * given number of ticks.
 */
package com.brinovan.snifferupdate;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;

/**
 * A server level with the mod loaded, and the few steps the tests repeat.
 */
final class TestWorld {
    final ServerLevel level = new ServerLevel();

    TestWorld() {
        try {
            StandInLoader.load();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    <T extends Entity> T add(T entity, double x, double z) {
        entity.setPos(x, 0.0D, z);
        return level.addFreshEntity(entity);
    }

    Sniffer sniffer() {
        return add(new Sniffer(level), 0.0D, 0.0D);
    }

    ServerPlayer player(double x, double z) {
        return add(new ServerPlayer(level), x, z);
    }

    static ItemStack stack(Supplier<? extends Item> item, int count) {
        return new ItemStack(item.get(), count);
    }

    static InteractionResult click(Player player, Entity target, ItemStack held) {
        // The selected slot is overwritten, so the click uses exactly the given stack, and
        // ItemStack.EMPTY clicks with an empty hand.
        player.getInventory().setItem(player.getInventory().selected, held);
        return player.interactOn(target, InteractionHand.MAIN_HAND);
    }

    Sniffer tamedBy(Player owner) {
        Sniffer sniffer = sniffer();
        click(owner, sniffer, stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 1));
        return sniffer;
    }

    void tick(int times) {
        for (int i = 0; i < times; i++) {
            level.tick();
        }
    }
}
