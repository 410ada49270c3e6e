/*
 * Drives a tamed sniffer and its owner through TestWorld ticks to check following and defending.
 * Each test moves the owner or spawns zombies, advances the world, then reads the sniffer's x, its
 * movement speed or the attacker's health. JUnit builds fresh fields per test, so each one starts
 * with the owner at the origin and a new sniffer tamed by it.
 */
package com.brinovan.snifferupdate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.monster.Monster;

import org.junit.jupiter.api.Test;

class FollowDefendTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer owner = world.player(0.0D, 0.0D);
    private final Sniffer sniffer = world.tamedBy(owner);

    /**
     * Adds a zombie-typed Monster at the given x on the sniffer's line, so its distance from the
     * sniffer at 0 is just the size of x.
     */
    private Monster monster(double x) {
        return world.add(new Monster(EntityType.ZOMBIE, world.level), x, 0.0D);
    }

    /**
     * Deals 1 point of mob-attack damage from attacker to victim; these tests use it to make a mob
     * or player the owner's attacker.
     */
    private static void hurtBy(LivingEntity victim, LivingEntity attacker) {
        victim.hurtServer(null, attacker.damageSources().mobAttack(attacker), 1.0F);
    }

    @Test
    void followsItsOwnerAtRaisedSpeed() {
        // With the owner 10 away, 20 ticks must raise speed to 0.2, twice the 0.1 seen when
        // following is off, and leave the sniffer at exactly x 2.
        owner.setPos(10.0D, 0.0D, 0.0D);
        world.tick(20);

        assertEquals(0.2D, sniffer.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9D);
        assertEquals(2.0D, sniffer.getX(), 1.0E-6D);
    }

    @Test
    void defendsItsOwnerAgainstItsAttacker() {
        // The zombie starts 6 away; after 40 ticks the sniffer must be within the square root of
        // 7, about 2.6, and health must go 14, then 8 after 20 more ticks, then dead after 40
        // more.
        Monster attacker = monster(6.0D);
        hurtBy(owner, attacker);

        world.tick(40);
        assertTrue(sniffer.distanceToSqr(attacker) <= 7.0D);
        assertEquals(14.0F, attacker.getHealth());
        world.tick(20);
        assertEquals(8.0F, attacker.getHealth());
        world.tick(40);
        assertTrue(!attacker.isAlive());
    }

    @Test
    void followStopsCloseAndIgnoresFarOwners() {
        owner.setPos(10.0D, 0.0D, 0.0D);
        world.tick(11);
        // An owner 2.5 ahead must end navigation within one tick, so following stops at that
        // range; an owner 40 away must not move the sniffer at all.
        owner.setPos(sniffer.getX() + 2.5D, 0.0D, 0.0D);
        world.tick(1);
        assertTrue(sniffer.getNavigation().isDone());

        owner.setPos(40.0D, 0.0D, 0.0D);
        double x = sniffer.getX();
        world.tick(20);
        assertEquals(x, sniffer.getX());
    }

    @Test
    void noFollowingWhenOffLeashedOrUntamed() {
        owner.setPos(10.0D, 0.0D, 0.0D);
        sniffer.setData(ModAttachments.FOLLOWING, false);
        world.tick(20);
        assertEquals(0.1D, sniffer.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9D);

        sniffer.setData(ModAttachments.FOLLOWING, true);
        // A leashed sniffer still gets the raised speed, but by the end neither it nor a wild
        // sniffer holding only an OWNER string has left x 0.
        sniffer.setLeashedTo(owner);
        world.tick(20);
        assertEquals(0.2D, sniffer.getAttribute(Attributes.MOVEMENT_SPEED).getValue(), 1.0E-9D);

        Sniffer wild = world.sniffer();
        wild.setData(ModAttachments.OWNER, owner.getUUID().toString());
        world.tick(20);
        assertEquals(0.0D, sniffer.getX());
        assertEquals(0.0D, wild.getX());
    }

    @Test
    void theOwnersAttackerBeatsANearerHostile() {
        // The owner's attacker at 10 must pull the sniffer toward positive x even though a zombie
        // at -3 is nearer.
        Monster attacker = monster(10.0D);
        monster(-3.0D);
        hurtBy(owner, attacker);
        world.tick(8);
        assertTrue(sniffer.getX() > 0.0D);
    }

    @Test
    void trustedOrFarAttackersAreNotTargets() {
        // A trusted friend at 6 and a zombie at 20 each hurt the owner, yet the sniffer stays at
        // 0, although 6 was in reach in the defend test.
        ServerPlayer friend = world.player(6.0D, 0.0D);
        sniffer.setData(ModAttachments.TRUSTED_PLAYERS, java.util.List.of(friend.getUUID().toString()));
        hurtBy(owner, friend);
        world.tick(8);
        assertEquals(0.0D, sniffer.getX());

        Monster far = monster(20.0D);
        hurtBy(owner, far);
        world.tick(8);
        assertEquals(0.0D, sniffer.getX());
    }

    @Test
    void attacksTheNearestHostileWithoutAnAttacker() {
        // With no attacker, the zombie at -4 is chosen over the one at 7 by distance alone.
        monster(7.0D);
        monster(-4.0D);
        world.tick(8);
        assertTrue(sniffer.getX() < 0.0D);
    }

    @Test
    void aBabyDoesNotDefend() {
        sniffer.setBaby(true);
        monster(4.0D);
        world.tick(8);
        assertEquals(0.0D, sniffer.getX());
    }
}
