/*
 * Exercises riding and charging on a tamed sniffer by setting the rider's last client input and
 * ticking the whole level. Each test starts from a fresh world with the owner at the origin and a
 * sniffer tamed by one soup click. mount() fits the mount item and seats the owner facing +x.
 * Expected values are per-tick speeds times tick counts.
 */
package com.brinovan.snifferupdate;

import static com.brinovan.snifferupdate.TestWorld.click;
import static com.brinovan.snifferupdate.TestWorld.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class RideChargeTest {
    private static final Input FORWARD = new Input(true, false, false, false, false);
    private static final Input JUMP = new Input(false, false, false, false, true);

    private final TestWorld world = new TestWorld();
    private final ServerPlayer owner = world.player(0.0D, 0.0D);
    private final Sniffer sniffer = world.tamedBy(owner);

    /**
     * Fitting the mount item comes first; only the empty-hand click after it seats the owner.
     */
    private void mount() {
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_MOUNT, 1));
        click(owner, sniffer, ItemStack.EMPTY);
        // Facing -90 degrees of yaw looks along +x.
        owner.setYRot(-90.0F);
    }

    /**
     * Max health is raised before healing because setHealth is capped at the current maximum, so a
     * 20-point hit then shows as 80.
     */
    private <T extends LivingEntity> T inPath(T target, double x) {
        target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0D);
        target.setHealth(100.0F);
        return world.add(target, x, 0.0D);
    }

    @Test
    void ownerRidesAndSteers() {
        mount();
        assertSame(sniffer, owner.getVehicle());

        owner.setLastClientInput(FORWARD);
        world.tick(1);

        assertEquals(0.2D, sniffer.getX(), 1.0E-9D);
        assertEquals(0.0D, sniffer.getZ(), 1.0E-9D);
        assertEquals(-90.0F, sniffer.getYRot());
    }

    @Test
    void aJumpChargesThroughAMonster() {
        mount();
        Monster monster = inPath(new Monster(EntityType.ZOMBIE, world.level), 3.0D);

        owner.setLastClientInput(JUMP);
        world.tick(12);

        // Expects seven charge ticks of 0.62 each, 4.34 in all, within the twelve ticked, and 20
        // damage to the zombie 3 blocks ahead.
        assertEquals(7 * 0.62D, sniffer.getX(), 1.0E-9D);
        assertEquals(80.0F, monster.getHealth());
    }

    @Test
    void noRidingWithoutMountWithItemOrForABaby() {
        click(owner, sniffer, ItemStack.EMPTY);
        assertNull(owner.getVehicle());

        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_MOUNT, 1));
        // With the mount fitted, holding another item still must not seat the owner, and neither
        // may an empty hand on a baby.
        click(owner, sniffer, stack(BrinovanSnifferUpdate.PREHISTORIC_SOUP, 1));
        assertNull(owner.getVehicle());

        sniffer.setBaby(true);
        click(owner, sniffer, ItemStack.EMPTY);
        assertNull(owner.getVehicle());
    }

    @Test
    void backSidewaysAndDiagonalSpeeds() {
        mount();
        owner.setLastClientInput(new Input(false, true, false, false, false));
        world.tick(1);
        assertEquals(-0.15D, sniffer.getX(), 1.0E-9D);

        owner.setLastClientInput(new Input(false, false, false, true, false));
        world.tick(1);
        assertEquals(0.1D, sniffer.getZ(), 1.0E-9D);

        owner.setLastClientInput(new Input(true, false, false, true, false));
        double x = sniffer.getX();
        double z = sniffer.getZ();
        world.tick(1);
        // Forward plus the fourth flag still covers 0.2 per tick; adding the 0.2 and 0.1 steps
        // would give about 0.224.
        assertEquals(0.2D, Math.hypot(sniffer.getX() - x, sniffer.getZ() - z), 1.0E-9D);
    }

    @Test
    void stepHeightIsRaisedOnlyWhileRidden() {
        mount();
        world.tick(1);
        // Step height should be 1.0 while ridden and back at the default 0.6 a tick after the
        // rider leaves.
        assertEquals(1.0D, sniffer.getAttribute(Attributes.STEP_HEIGHT).getValue(), 1.0E-9D);

        owner.stopRiding();
        world.tick(1);
        assertEquals(0.6D, sniffer.getAttribute(Attributes.STEP_HEIGHT).getValue(), 1.0E-9D);
    }

    @Test
    void noSecondChargeWhileHeldOrCoolingDown() {
        mount();
        owner.setLastClientInput(JUMP);
        world.tick(20);
        assertEquals(7 * 0.62D, sniffer.getX(), 1.0E-9D);

        // Jump must be released before a new charge. A press 21 ticks after the first charge began
        // is still refused, while one 41 ticks after adds 0.62.
        owner.setLastClientInput(Input.EMPTY);
        world.tick(1);
        owner.setLastClientInput(JUMP);
        world.tick(10);
        assertEquals(7 * 0.62D, sniffer.getX(), 1.0E-9D);

        owner.setLastClientInput(Input.EMPTY);
        world.tick(10);
        owner.setLastClientInput(JUMP);
        world.tick(1);
        assertEquals(7 * 0.62D + 0.62D, sniffer.getX(), 1.0E-9D);
    }

    @Test
    void chargeSparesRiderTrustedPlayersAndAnimals() {
        mount();
        ServerPlayer friend = inPath(new ServerPlayer(world.level), 2.0D);
        sniffer.setData(ModAttachments.TRUSTED_PLAYERS, List.of(friend.getUUID().toString()));
        Mob pig = inPath(new Mob(EntityType.PIG, world.level), 2.5D);
        ServerPlayer stranger = inPath(new ServerPlayer(world.level), 3.0D);

        owner.setLastClientInput(JUMP);
        world.tick(8);

        // Within 8 ticks the 4.34-block charge passes the targets at 2, 2.5 and 3. Only the
        // untrusted player loses 20, and the rider stays at 20.
        assertEquals(List.of(20.0F, 100.0F, 100.0F, 80.0F), List.of(owner.getHealth(), friend.getHealth(), pig.getHealth(), stranger.getHealth()));
    }

    @Test
    void aRiderWhoIsNotTheOwnerDoesNotSteer() {
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_MOUNT, 1));
        ServerPlayer stranger = world.player(0.0D, 0.0D);
        // The stranger is seated directly rather than by clicking, and their forward input must
        // leave the sniffer at x = 0.
        stranger.startRiding(sniffer, true, true);
        stranger.setLastClientInput(FORWARD);
        world.tick(5);
        assertEquals(0.0D, sniffer.getX());
    }

    @Test
    void climbsOutOfWaterOntoALedgeUnlessBlocked() {
        mount();
        world.level.waters.add(new AABB(-10.0D, -5.0D, -10.0D, 10.0D, 1.0D, 10.0D));
        world.level.solids.add(new AABB(1.0D, -5.0D, -5.0D, 5.0D, 1.0D, 5.0D));
        owner.setLastClientInput(FORWARD);
        world.tick(1);
        assertEquals(1.0D, sniffer.getY(), 1.0E-9D);
        // Expected x is 0.25: the 0.05 reached in the blocked case below, plus one 0.2 step after
        // climbing onto the ledge top at y = 1.
        assertEquals(1.0D - 0.95D + 0.2D, sniffer.getX(), 1.0E-6D);

        sniffer.setPos(0.0D, 0.0D, 0.0D);
        // A solid block over the ledge from y = 1 to 4 blocks the climb, so the sniffer stays at y
        // = 0 against the wall.
        world.level.solids.add(new AABB(1.0D, 1.0D, -5.0D, 5.0D, 4.0D, 5.0D));
        world.tick(1);
        assertEquals(0.0D, sniffer.getY());
        assertEquals(1.0D - 0.95D, sniffer.getX(), 1.0E-6D);
    }
}
