/*
 * Registers the mod's items and sniffer menu type, places the items in creative tabs, and drives
 * tamed-sniffer behaviour from two game-bus handlers. The interaction handler tames a sniffer with
 * prehistoric soup and uses later soup to grant trust or to heal. For the owner it also opens the
 * sniffer menu, fits single-slot equipment, or starts riding once a mount item is fitted. The tick
 * handler runs on server levels: it keeps max health in step with the tamed state, then either
 * steers a sniffer its owner is riding, including a timed charge that damages what it meets, or
 * runs defence and following. Jump edges and per-charge hit sets live in two static maps keyed by
 * entity id, next to attached data read through getData.
 */
package com.brinovan.snifferupdate;

import com.brinovan.snifferupdate.menu.SnifferMenu;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * NeoForge constructs this class for the mod id and passes it the mod event bus; the constructor
 * is where every registry and listener below is wired up.
 */
@Mod(BrinovanSnifferUpdate.MOD_ID)
public final class BrinovanSnifferUpdate {

    public static final String MOD_ID = "brinovan_sniffer_update";

    /**
     * Variant codes returned by variantFor; IRON is also the fallback for any item that matches
     * none of the other three.
     */
    public static final int IRON = 0;
    public static final int GOLD = 1;
    public static final int DIAMOND = 2;
    public static final int NETHERITE = 3;

    /**
     * Deferred register backing all item fields below; their get() calls resolve only once
     * ITEMS.register(modBus) has run in the constructor.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);

    /**
     * Equipment items stack to 1; equipDirect separately stores a count-1 copy, so each slot holds
     * a single piece either way.
     */
    public static final DeferredItem<Item> SNIFFER_IRON_ARMOR =
            ITEMS.registerSimpleItem("sniffer_iron_armor", p -> p.stacksTo(1));

    public static final DeferredItem<Item> SNIFFER_GOLD_ARMOR =
            ITEMS.registerSimpleItem("sniffer_gold_armor", p -> p.stacksTo(1));

    public static final DeferredItem<Item> SNIFFER_DIAMOND_ARMOR =
            ITEMS.registerSimpleItem("sniffer_diamond_armor", p -> p.stacksTo(1));

    public static final DeferredItem<Item> SNIFFER_NETHERITE_ARMOR =
            ITEMS.registerSimpleItem("sniffer_netherite_armor", p -> p.stacksTo(1));

    public static final DeferredItem<Item> SNIFFER_CHEST =
            ITEMS.registerSimpleItem("sniffer_chest", p -> p.stacksTo(1));

    public static final DeferredItem<Item> SNIFFER_LANTERN =
            ITEMS.registerSimpleItem("sniffer_lantern", p -> p.stacksTo(1));

    public static final DeferredItem<Item> SNIFFER_MOUNT =
            ITEMS.registerSimpleItem("sniffer_mount", p -> p.stacksTo(1));

    /**
     * Soup stacks to 64 and is used one at a time through consumeOne.
     */
    public static final DeferredItem<Item> PREHISTORIC_SOUP =
            ITEMS.registerSimpleItem("prehistoric_soup", p -> p.stacksTo(64));

    /**
     * Health restored per feeding of a hurt tamed sniffer; with tamed max health at 100, a sniffer
     * at 50 needs five feedings to reach full.
     */
    public static final float PREHISTORIC_SOUP_HEAL = 10.0F;

    /**
     * Blocks moved per tick by mounted input; the forward speed also caps the combined length of
     * forward plus strafe motion.
     */
    public static final double MOUNTED_FORWARD_SPEED = 0.2D;
    public static final double MOUNTED_BACKWARD_SPEED = 0.15D;
    public static final double MOUNTED_SIDE_SPEED = 0.1D;
    /**
     * A charge moves 0.62 blocks a tick for 7 ticks, about 4.3 blocks. The 40-tick cooldown is set
     * when the charge starts and drops by one each tick, so the next fresh jump press can start a
     * charge 40 ticks after the previous one began.
     */
    public static final int CHARGE_DURATION_TICKS = 7;
    public static final int CHARGE_COOLDOWN_TICKS = 40;

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, MOD_ID);

    /**
     * IMenuTypeExtension.create lets the client-side constructor receive the extra buffer that
     * openSnifferMenu fills with the sniffer's entity id.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<SnifferMenu>> SNIFFER_MENU =
            MENUS.register("sniffer_inventory", () -> IMenuTypeExtension.create(SnifferMenu::new));

    /**
     * Modifier ids; addOrUpdateTransientModifier replaces an existing modifier with the same id,
     * so re-adding every tick never stacks the boost.
     */
    private static final Identifier RIDING_STEP_ID =
            Identifier.fromNamespaceAndPath(MOD_ID, "mounted_step_height");

    private static final Identifier FOLLOW_SPEED_ID =
            Identifier.fromNamespaceAndPath(MOD_ID, "follow_speed");

    /**
     * LAST_JUMP holds each ridden sniffer's jump state from the previous tick to detect a fresh
     * press; CHARGE_HITS holds UUIDs already damaged during the current charge. Both are keyed by
     * entity id and emptied for a sniffer on any tick it is not being ridden in mounted mode.
     */
    private static final Map<Integer, Boolean> LAST_JUMP = new HashMap<>();
    private static final Map<Integer, Set<UUID>> CHARGE_HITS = new HashMap<>();

    public BrinovanSnifferUpdate(IEventBus modBus, ModContainer container) {
        ITEMS.register(modBus);
        MENUS.register(modBus);
        ModAttachments.ATTACHMENTS.register(modBus);
        modBus.addListener(this::addCreative);
        NeoForge.EVENT_BUS.register(this);
    }

    /**
     * Called once for each tab being built; each branch adds items only to its own tab key.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(SNIFFER_IRON_ARMOR);
            event.accept(SNIFFER_GOLD_ARMOR);
            event.accept(SNIFFER_DIAMOND_ARMOR);
            event.accept(SNIFFER_NETHERITE_ARMOR);
        }

        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(SNIFFER_CHEST);
            event.accept(SNIFFER_LANTERN);
            event.accept(SNIFFER_MOUNT);
        }

        if (event.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
            event.accept(PREHISTORIC_SOUP);
        }
    }

    /**
     * Compares by identity with the registered items, so any other item, null included, gives
     * false.
     */
    public static boolean isSnifferArmor(Item item) {
        return item == SNIFFER_IRON_ARMOR.get()
                || item == SNIFFER_GOLD_ARMOR.get()
                || item == SNIFFER_DIAMOND_ARMOR.get()
                || item == SNIFFER_NETHERITE_ARMOR.get();
    }

    /**
     * A non-armor item also maps to IRON here, so this result means something only for items
     * isSnifferArmor accepts.
     */
    public static int variantFor(Item item) {
        if (item == SNIFFER_GOLD_ARMOR.get()) return GOLD;
        if (item == SNIFFER_DIAMOND_ARMOR.get()) return DIAMOND;
        if (item == SNIFFER_NETHERITE_ARMOR.get()) return NETHERITE;
        return IRON;
    }

    /**
     * Checks run in a fixed order and the first match returns: lead refusal, off-hand exit,
     * taming, trust or heal, then owner-only actions (menu, equipment, riding). Matching branches
     * cancel with SUCCESS on both client and server, while world changes happen on the server
     * side.
     */
    @SubscribeEvent
    public void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getTarget() instanceof Sniffer sniffer)) {
            return;
        }

        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();

        // Untamed sniffers refuse leads in either hand. The interaction is cancelled as a failure.
        if (!SnifferDataUtil.isTamed(sniffer) && stack.is(Items.LEAD)) {
            // Cancelling here stops the normal entity interaction, so the lead is never attached.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.FAIL);
            return;
        }

        // Off-hand events stop here, so soup or equipment in the off hand does nothing; only the
        // lead check above sees both hands.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        if (!SnifferDataUtil.isTamed(sniffer) && stack.is(PREHISTORIC_SOUP.get())) {
            if (!event.getLevel().isClientSide()) {
                SnifferDataUtil.tame(sniffer, player);
                // Stats are raised before setHealth because setHealth clamps to the current max;
                // with the untamed max of 14, setHealth(100) would leave the sniffer at 14.
                ensureSnifferStats(sniffer);
                sniffer.setHealth(100.0F);
                consumeOne(player, stack);

                // Nine heart particles spread about the sniffer's upper body; the client only
                // cancels and particles come from the server.
                if (event.getLevel() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(
                            ParticleTypes.HEART,
                            sniffer.getX(),
                            sniffer.getY() + 1.2,
                            sniffer.getZ(),
                            9,
                            0.45,
                            0.35,
                            0.45,
                            0.02
                    );
                }
            }

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // If the feeder is already trusted and the sniffer is at full health, neither flag is set
        // and the soup falls through, so an owner sneaking with soup still opens the menu.
        if (SnifferDataUtil.isTamed(sniffer) && stack.is(PREHISTORIC_SOUP.get())) {
            boolean shouldTrust = !SnifferDataUtil.isTrusted(sniffer, player);
            boolean shouldHeal = sniffer.getHealth() < sniffer.getMaxHealth();

            if (shouldTrust || shouldHeal) {
                if (!event.getLevel().isClientSide()) {
                    if (shouldTrust) {
                        SnifferDataUtil.trustPlayer(sniffer, player);
                    }

                    if (shouldHeal) {
                        sniffer.heal(PREHISTORIC_SOUP_HEAL);
                    }

                    consumeOne(player, stack);

                    if (event.getLevel() instanceof ServerLevel serverLevel) {
                        // Seven hearts when trust is granted, five for a heal only.
                        serverLevel.sendParticles(
                                ParticleTypes.HEART,
                                sniffer.getX(),
                                sniffer.getY() + 1.2,
                                sniffer.getZ(),
                                shouldTrust ? 7 : 5,
                                0.35,
                                0.25,
                                0.35,
                                0.01
                        );
                    }
                }

                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
                return;
            }
        }

        // Everything below is for the owner; other players keep normal interaction.
        if (!SnifferDataUtil.isOwner(sniffer, player)) {
            return;
        }

        // Sneak-use is tested before equipment, so sneaking with armor in hand opens the menu
        // instead of fitting it.
        if (player.isSecondaryUseActive()) {
            if (!event.getLevel().isClientSide()) {
                openSnifferMenu(player, sniffer);
            }

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // A piece fits only when its slot is empty; otherwise the check falls through and, with a
        // non-empty hand, the event ends uncancelled.
        if (isSnifferArmor(stack.getItem()) && SnifferDataUtil.getArmor(sniffer).isEmpty()) {
            equipDirect(player, stack, copy -> SnifferDataUtil.setArmor(sniffer, copy));
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (stack.is(SNIFFER_CHEST.get()) && SnifferDataUtil.getChest(sniffer).isEmpty()) {
            equipDirect(player, stack, copy -> SnifferDataUtil.setChest(sniffer, copy));
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (stack.is(SNIFFER_LANTERN.get()) && SnifferDataUtil.getLantern(sniffer).isEmpty()) {
            equipDirect(player, stack, copy -> SnifferDataUtil.setLantern(sniffer, copy));
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        if (stack.is(SNIFFER_MOUNT.get()) && SnifferDataUtil.getMount(sniffer).isEmpty()) {
            equipDirect(player, stack, copy -> SnifferDataUtil.setMount(sniffer, copy));
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // Riding needs an empty main hand, a fitted mount item and an adult sniffer; non-owners
        // never reach this point.
        if (stack.isEmpty()
                && !SnifferDataUtil.getMount(sniffer).isEmpty()
                && !sniffer.isBaby()) {
            if (!event.getLevel().isClientSide()) {
                player.startRiding(sniffer, true, true);
            }

            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * Creative players keep the item; everyone else loses one from the held stack.
     */
    private static void consumeOne(Player player, ItemStack stack) {
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
    }

    /**
     * Stores a single-item copy through the setter before shrinking the held stack, so the slot
     * keeps its item even if the hand's stack empties; on the client it does nothing.
     */
    private static void equipDirect(Player player, ItemStack held, Consumer<ItemStack> setter) {
        if (!player.level().isClientSide()) {
            setter.accept(held.copyWithCount(1));
            consumeOne(player, held);
        }
    }

    /**
     * Opened server-side; the extra-data writer sends the sniffer's entity id so the client can
     * find the same sniffer for its menu.
     */
    private static void openSnifferMenu(Player player, Sniffer sniffer) {
        player.openMenu(
                new MenuProvider() {
                    @Override
                    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player menuPlayer) {
                        return new SnifferMenu(id, inventory, sniffer);
                    }

                    @Override
                    public Component getDisplayName() {
                        return Component.translatable("container.brinovan_sniffer_update.sniffer");
                    }
                },
                buf -> buf.writeVarInt(sniffer.getId())
        );
    }

    /**
     * Fires for every entity after its tick and keeps only sniffers on server levels. A sniffer
     * its owner is riding with a mount fitted takes the mounted path and returns; otherwise
     * mounted state is cleared, the cooldown counts down, and defence runs before following.
     */
    @SubscribeEvent
    public void onSnifferTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Sniffer sniffer)) {
            return;
        }

        if (!(sniffer.level() instanceof ServerLevel level)) {
            return;
        }

        // Runs every tick, so max health tracks the tamed state even for sniffers never touched by
        // interaction.
        ensureSnifferStats(sniffer);

        // Refresh the armor modifier every 32 ticks
        if ((sniffer.tickCount & 31) == 0) {
            SnifferDataUtil.applyArmorModifier(sniffer);
        }

        // A rider who is not the owner, or a sniffer whose mount item was removed, falls through
        // to the unmounted logic even while someone still sits on it.
        Entity passenger = sniffer.getFirstPassenger();
        if (passenger instanceof ServerPlayer rider
                && SnifferDataUtil.isOwner(sniffer, rider)
                && !SnifferDataUtil.getMount(sniffer).isEmpty()) {
            // The follow boost is dropped while mounted; tickMounted applies the step-height boost
            // instead.
            removeFollowSpeed(sniffer);
            tickMounted(level, sniffer, rider);
            return;
        }

        if (SnifferDataUtil.isTamed(sniffer) && sniffer.getData(ModAttachments.FOLLOWING)) {
            applyFollowSpeed(sniffer);
        } else {
            removeFollowSpeed(sniffer);
        }

        // Unmounted ticks reset mounted state, so getting off mid-charge ends the charge.
        removeMountedStep(sniffer);
        LAST_JUMP.remove(sniffer.getId());
        CHARGE_HITS.remove(sniffer.getId());

        if (sniffer.getData(ModAttachments.CHARGE_TICKS) != 0) {
            sniffer.setData(ModAttachments.CHARGE_TICKS, 0);
        }

        // The cooldown also counts down while unmounted, one per tick, stopping at 0.
        if (sniffer.getData(ModAttachments.CHARGE_COOLDOWN) > 0) {
            sniffer.setData(
                    ModAttachments.CHARGE_COOLDOWN,
                    sniffer.getData(ModAttachments.CHARGE_COOLDOWN) - 1
            );
        }

        // Defence returns true whenever it has a target, which skips following for that tick.
        if (tickDefense(level, sniffer)) {
            return;
        }

        tickFollow(level, sniffer);
    }

    /**
     * Untamed, baby or leashed sniffers never defend. Beyond a squared distance of 7 (about 2.65
     * blocks) the sniffer re-paths every fourth tick; within it, it stops and strikes for 6 damage
     * on ticks where tickCount is a multiple of 20, so the first hit can come up to 19 ticks after
     * arriving.
     */
    private static boolean tickDefense(ServerLevel level, Sniffer sniffer) {
        if (!SnifferDataUtil.isTamed(sniffer) || sniffer.isBaby() || sniffer.isLeashed()) {
            return false;
        }

        LivingEntity target = findDefenseTarget(level, sniffer);
        if (target == null) {
            return false;
        }

        double distanceSqr = sniffer.distanceToSqr(target);
        if (distanceSqr > 7.0D) {
            if ((sniffer.tickCount & 3) == 0) {
                sniffer.getNavigation().moveTo(target, 1.0D);
            }
        } else {
            sniffer.getNavigation().stop();

            if (sniffer.tickCount % 20 == 0) {
                DamageSource attackSource = sniffer.damageSources().mobAttack(sniffer);
                target.hurtServer(level, attackSource, 6.0F);
                // The offset from target to sniffer is passed, as vanilla does when hurting an
                // entity, so the push is away from the sniffer.
                target.knockback(
                        0.8D,
                        sniffer.getX() - target.getX(),
                        sniffer.getZ() - target.getZ(),
                        attackSource,
                        6.0F
                );
            }
        }

        return true;
    }

    /**
     * The owner's last attacker wins if it passes isValidDefenseTarget; otherwise the nearest
     * living Enemy mob in the search box is returned, or null when there is none.
     */
    private static LivingEntity findDefenseTarget(ServerLevel level, Sniffer sniffer) {
        UUID ownerId = SnifferDataUtil.ownerUuid(sniffer);

        // Prefer whatever last hurt the owner, otherwise the nearest hostile mob
        if (ownerId != null) {
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerId);

            // The owner must be online and in this same level, or the code falls back to the
            // hostile search.
            if (owner != null && owner.level() == level) {
                LivingEntity attacker = owner.getLastHurtByMob();

                if (isValidDefenseTarget(sniffer, owner, attacker)) {
                    return attacker;
                }
            }
        }

        // inflate grows each side, so the box spans 16 blocks plus the sniffer's width
        // horizontally and 8 plus its height vertically.
        AABB search = sniffer.getBoundingBox().inflate(8.0D, 4.0D, 8.0D);
        Mob nearestHostile = null;
        double best = Double.MAX_VALUE;

        for (Mob mob : level.getEntitiesOfClass(Mob.class, search, mob -> mob instanceof Enemy && mob.isAlive())) {
            double d = sniffer.distanceToSqr(mob);
            // Strict less-than keeps the first mob found when two are equally close.
            if (d < best) {
                best = d;
                nearestHostile = mob;
            }
        }

        return nearestHostile;
    }

    /**
     * Rejects null or dead targets, the owner, the sniffer itself, trusted players and anything
     * beyond 16 blocks (256 squared), so an untrusted player or any non-hostile mob that hurt the
     * owner does qualify.
     */
    private static boolean isValidDefenseTarget(Sniffer sniffer, Player owner, LivingEntity target) {
        if (target == null || !target.isAlive()) {
            return false;
        }

        if (target == owner || target == sniffer) {
            return false;
        }

        if (target instanceof Player player && SnifferDataUtil.isTrusted(sniffer, player)) {
            return false;
        }

        return sniffer.distanceToSqr(target) <= 16.0D * 16.0D;
    }

    /**
     * Squared thresholds: between 25 and 1024 (5 to 32 blocks) it re-paths every 10 ticks; at 9 or
     * less (3 blocks) it stops. Between 3 and 5 blocks the current path continues, and past 32
     * blocks it does nothing.
     */
    private static void tickFollow(ServerLevel level, Sniffer sniffer) {
        if (!SnifferDataUtil.isTamed(sniffer) || !sniffer.getData(ModAttachments.FOLLOWING) || sniffer.isLeashed()) {
            return;
        }

        UUID ownerId = SnifferDataUtil.ownerUuid(sniffer);
        if (ownerId == null) {
            return;
        }

        ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerId);
        if (owner == null || owner.level() != level) {
            return;
        }

        double d = sniffer.distanceToSqr(owner);
        if (d > 25.0D && d < 1024.0D) {
            if (sniffer.tickCount % 10 == 0) {
                sniffer.getNavigation().moveTo(owner, 1.0D);
            }
        } else if (d <= 9.0D) {
            sniffer.getNavigation().stop();
        }
    }

    /**
     * Turns the sniffer to the rider's yaw with zero pitch, then either runs a charge tick or
     * moves from the rider's movement keys; navigation is stopped so pathing does not fight this
     * direct movement.
     */
    private static void tickMounted(ServerLevel level, Sniffer sniffer, ServerPlayer rider) {
        sniffer.getNavigation().stop();
        applyMountedStep(sniffer);
        sniffer.setYRot(rider.getYRot());
        sniffer.setYHeadRot(rider.getYRot());
        sniffer.yBodyRot = rider.getYRot();
        sniffer.setXRot(0.0F);
        sniffer.xRotO = 0.0F;

        // The server's copy of the rider's latest movement keys; holding jump is read only as a
        // charge trigger.
        Input input = rider.getLastClientInput();
        int id = sniffer.getId();
        boolean jump = input.jump();
        // Defaulting to false means a jump already held on the first mounted tick counts as a
        // fresh press.
        boolean lastJump = LAST_JUMP.getOrDefault(id, false);
        LAST_JUMP.put(id, jump);

        int chargeTicks = sniffer.getData(ModAttachments.CHARGE_TICKS);
        int chargeCooldown = sniffer.getData(ModAttachments.CHARGE_COOLDOWN);

        // Counted down before the start check, so a cooldown reaching 0 this tick already allows a
        // new charge.
        if (chargeCooldown > 0) {
            chargeCooldown--;
            sniffer.setData(ModAttachments.CHARGE_COOLDOWN, chargeCooldown);
        }

        // A fresh jump press starts a charge
        if (jump && !lastJump && chargeTicks <= 0 && chargeCooldown <= 0) {
            chargeTicks = CHARGE_DURATION_TICKS;
            sniffer.setData(ModAttachments.CHARGE_TICKS, chargeTicks);
            sniffer.setData(ModAttachments.CHARGE_COOLDOWN, CHARGE_COOLDOWN_TICKS);
            // Each charge gets a new hit set, replacing any set left from an earlier charge.
            CHARGE_HITS.put(id, new HashSet<>());
        }

        // Pitch 0 gives a horizontal unit vector for the rider's yaw.
        Vec3 forward = Vec3.directionFromRotation(0.0F, rider.getYRot()).normalize();

        // During a charge the movement keys are ignored and the method returns before horizontal
        // velocity is zeroed.
        if (chargeTicks > 0) {
            Vec3 chargeMotion = new Vec3(forward.x * 0.62D, 0.0D, forward.z * 0.62D);
            moveMountedWithShoreStep(sniffer, chargeMotion);
            damageChargeTargets(level, sniffer, forward);

            int nextChargeTick = chargeTicks - 1;
            sniffer.setData(ModAttachments.CHARGE_TICKS, nextChargeTick);

            if (nextChargeTick <= 0) {
                // Dropping the set on the last tick frees it; damageChargeTargets recreates one
                // through computeIfAbsent if it is ever called without one.
                CHARGE_HITS.remove(id);
            }

            return;
        }

        // Forward wins over backward and right over left when both are held.
        double forwardInput = input.forward() ? 1.0D : input.backward() ? -1.0D : 0.0D;
        double strafeInput = input.right() ? 1.0D : input.left() ? -1.0D : 0.0D;

        // Forward plus right gives 0.2 forward and 0.1 sideways, length about 0.224, which the cap
        // below scales back to 0.2; backward alone moves 0.15 against the facing.
        double forwardSpeed = forwardInput > 0.0D
                ? MOUNTED_FORWARD_SPEED
                : forwardInput < 0.0D ? MOUNTED_BACKWARD_SPEED : 0.0D;

        double sideSpeed = strafeInput == 0.0D ? 0.0D : MOUNTED_SIDE_SPEED;
        // Horizontal perpendicular of forward; at yaw 0 forward is (0,0,1) and this gives
        // (-1,0,0).
        Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);

        Vec3 motion = forward.scale(forwardSpeed * Math.signum(forwardInput))
                .add(right.scale(sideSpeed * Math.signum(strafeInput)));

        if (motion.lengthSqr() > MOUNTED_FORWARD_SPEED * MOUNTED_FORWARD_SPEED) {
            motion = motion.normalize().scale(MOUNTED_FORWARD_SPEED);
        }

        if (motion.lengthSqr() > 0.0001D) {
            moveMountedWithShoreStep(sniffer, motion);
        }

        // Horizontal velocity is cleared so only the explicit moves shift the sniffer, while
        // vertical velocity such as falling is kept.
        sniffer.setDeltaMovement(0.0D, sniffer.getDeltaMovement().y, 0.0D);
    }

    /**
     * Moves once; if the sniffer started in water and hit something sideways, it probes a box
     * ahead at rises of 0.25, 0.5, 0.75 and 1.0 blocks and takes the first free one by lifting,
     * then stepping forward. If none is free it stays blocked.
     */
    private static void moveMountedWithShoreStep(Sniffer sniffer, Vec3 horizontalMotion) {
        if (horizontalMotion.horizontalDistanceSqr() <= 0.0001D) {
            return;
        }

        boolean wasInWater = sniffer.isInWater();
        sniffer.move(MoverType.SELF, horizontalMotion);

        if (!wasInWater || !sniffer.horizontalCollision) {
            return;
        }

        // Blocked while in water: try climbing onto the shore at increasing heights
        Vec3 direction = new Vec3(horizontalMotion.x, 0.0D, horizontalMotion.z).normalize();
        // Clamped to 0.18 to 0.35 blocks: a 0.62 charge step retries 0.35, a 0.2 walk 0.2, and a
        // 0.1 strafe 0.18.
        double retryDistance = Math.min(0.35D, Math.max(0.18D, horizontalMotion.horizontalDistance()));
        double[] rises = {0.25D, 0.5D, 0.75D, 1.0D};

        for (double rise : rises) {
            AABB candidate = sniffer.getBoundingBox()
                    .move(direction.x * retryDistance, rise, direction.z * retryDistance);

            if (!sniffer.level().noCollision(sniffer, candidate)) {
                continue;
            }

            sniffer.move(MoverType.SELF, new Vec3(0.0D, rise, 0.0D));
            sniffer.move(MoverType.SELF, direction.scale(retryDistance));
            // Horizontal velocity and any downward velocity are cleared after the climb; upward
            // velocity is kept.
            sniffer.setDeltaMovement(0.0D, Math.max(sniffer.getDeltaMovement().y, 0.0D), 0.0D);
            return;
        }
    }

    /**
     * Scans a box grown 0.7 blocks per side and pushed 0.9 blocks ahead. It skips the first
     * passenger, trusted players and anything that is neither a Monster nor a Player, then deals
     * 20 damage with knockback away from the sniffer.
     */
    private static void damageChargeTargets(ServerLevel level, Sniffer sniffer, Vec3 forward) {
        AABB box = sniffer.getBoundingBox()
                .inflate(0.7D)
                .move(forward.scale(0.9D));

        // computeIfAbsent keeps this working even when no set was stored for the charge.
        Set<UUID> hit = CHARGE_HITS.computeIfAbsent(sniffer.getId(), ignored -> new HashSet<>());

        for (LivingEntity target : level.getEntitiesOfClass(
                LivingEntity.class,
                box,
                entity -> entity.isAlive() && entity != sniffer
        )) {
            if (target == sniffer.getFirstPassenger()) {
                continue;
            }

            if (target instanceof Player player && SnifferDataUtil.isTrusted(sniffer, player)) {
                continue;
            }

            if (!(target instanceof Monster) && !(target instanceof Player)) {
                continue;
            }

            // Each target is hit at most once per charge
            if (!hit.add(target.getUUID())) {
                continue;
            }

            DamageSource attackSource = sniffer.damageSources().mobAttack(sniffer);
            target.hurtServer(level, attackSource, 20.0F);
            target.knockback(
                    1.0D,
                    sniffer.getX() - target.getX(),
                    sniffer.getZ() - target.getZ(),
                    attackSource,
                    20.0F
            );
        }
    }

    /**
     * Untamed sniffers whose base max health is exactly 100 drop back to 14 with current health
     * clamped; any other untamed base is left alone. Tamed sniffers are set to a base of 100
     * without raising current health, which taming sets explicitly.
     */
    private static void ensureSnifferStats(Sniffer sniffer) {
        AttributeInstance maxHealth = sniffer.getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth == null) {
            return;
        }

        if (!SnifferDataUtil.isTamed(sniffer)) {
            if (maxHealth.getBaseValue() == 100.0D) {
                maxHealth.setBaseValue(14.0D);
                if (sniffer.getHealth() > 14.0F) {
                    sniffer.setHealth(14.0F);
                }
            }
            return;
        }

        if (maxHealth.getBaseValue() != 100.0D) {
            maxHealth.setBaseValue(100.0D);
        }
    }

    /**
     * Adds 0.10 to movement speed while following; as a transient modifier it is not saved with
     * the entity and is re-added every tick.
     */
    private static void applyFollowSpeed(Sniffer sniffer) {
        AttributeInstance speed = sniffer.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.addOrUpdateTransientModifier(
                    new AttributeModifier(FOLLOW_SPEED_ID, 0.10D, AttributeModifier.Operation.ADD_VALUE)
            );
        }
    }

    private static void removeFollowSpeed(Sniffer sniffer) {
        AttributeInstance speed = sniffer.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed != null) {
            speed.removeModifier(FOLLOW_SPEED_ID);
        }
    }

    /**
     * Adds 0.40 to step height while mounted; the unmounted path removes it by the same id.
     */
    private static void applyMountedStep(Sniffer sniffer) {
        AttributeInstance attr = sniffer.getAttribute(Attributes.STEP_HEIGHT);
        if (attr != null) {
            attr.addOrUpdateTransientModifier(
                    new AttributeModifier(RIDING_STEP_ID, 0.40D, AttributeModifier.Operation.ADD_VALUE)
            );
        }
    }

    private static void removeMountedStep(Sniffer sniffer) {
        AttributeInstance attr = sniffer.getAttribute(Attributes.STEP_HEIGHT);
        if (attr != null) {
            attr.removeModifier(RIDING_STEP_ID);
        }
    }
}
