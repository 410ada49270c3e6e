/*
 * Renders a tamed sniffer through the registered SnifferRenderer into a SubmitNodeCollector and
 * checks the gear layers. The tests cover which textures are submitted and in what order, their
 * light, that each gear body copies the animated sniffer body's pose, the lantern's swing and
 * light level, the charge pitch, and how armor and accessory item renderers bake and draw. Most
 * tests change the server sniffer, tick the ClientLevel to get its client copy, and render that
 * copy.
 */
package com.brinovan.snifferupdate;

import static com.brinovan.snifferupdate.TestWorld.click;
import static com.brinovan.snifferupdate.TestWorld.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinovan.snifferupdate.client.ClientEvents;
import com.brinovan.snifferupdate.client.SnifferAccessorySpecialRenderer;
import com.brinovan.snifferupdate.client.SnifferArmorSpecialRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.SnifferRenderer;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;
import net.minecraft.client.renderer.item.ItemModels;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.StandInLoader;

import org.joml.Vector3fc;
import org.junit.jupiter.api.Test;

class RenderTest {
    /**
     * Light handed to every render call, so gear that passes it through can be told apart from
     * gear with its own light.
     */
    private static final int LIGHT = 0x00A000A0;

    private final TestWorld world = new TestWorld();
    private final ServerPlayer owner = world.player(0.0D, 0.0D);
    private final Sniffer sniffer = world.tamedBy(owner);
    private final ClientLevel client = new ClientLevel(world.level);
    private final SnifferRenderer renderer = (SnifferRenderer) StandInLoader.RENDERERS.get(EntityType.SNIFFER);
    private final SubmitNodeCollector collector = new SubmitNodeCollector();

    /**
     * Each call ticks the client level so the latest server changes to gear, position and
     * attachments reach the client copy it returns; call it again after every such change.
     */
    private Sniffer clientSniffer() {
        client.tick();
        return (Sniffer) client.getEntity(sniffer.getId());
    }

    /**
     * Clears the collector first so each render's submissions stand alone, and returns the render
     * state so tests can read its render data.
     */
    private SnifferRenderState render(Sniffer entity) {
        collector.submissions.clear();
        return renderer.submit(entity, new PoseStack(), collector, LIGHT);
    }

    private static String texture(SubmitNodeCollector.Submission submission) {
        return submission.renderType().texture().path();
    }

    /**
     * Follows the bone/body path that SnifferPoseSnapshot.addBody builds, so it works on both the
     * sniffer model and each gear model.
     */
    private static ModelPart body(ModelPart root) {
        return root.getChild("bone").getChild("body");
    }

    @Test
    void gearIsDrawnOnTheWalkingSniffer() {
        for (var item : List.of(BrinovanSnifferUpdate.SNIFFER_GOLD_ARMOR, BrinovanSnifferUpdate.SNIFFER_CHEST, BrinovanSnifferUpdate.SNIFFER_MOUNT, BrinovanSnifferUpdate.SNIFFER_LANTERN)) {
            click(owner, sniffer, stack(item, 1));
        }
        clientSniffer();
        // Moving the server sniffer 0.3 in z and setting walkDist gives the next client copy a
        // walking state, so its body animates.
        sniffer.setPos(0.0D, 0.0D, 0.3D);
        sniffer.walkDist = 2.0F;
        render(clientSniffer());

        // Submission 0 is the sniffer itself; the rest are gear in the order armor, chest, mount,
        // lantern.
        List<SubmitNodeCollector.Submission> gear = collector.submissions.subList(1, collector.submissions.size());
        assertEquals(List.of("textures/entity/sniffer_gold_armor.png", "textures/entity/sniffer_chest.png", "textures/entity/sniffer_mount.png",
                "textures/entity/sniffer_lantern.png"), gear.stream().map(RenderTest::texture).toList());
        assertTrue(gear.stream().allMatch(submission -> submission.renderType().textureExists()));
        // Armor, chest and mount use the passed light, while the lantern is submitted with its own
        // fixed value.
        assertEquals(List.of(LIGHT, LIGHT, LIGHT, 0xF000F0), gear.stream().map(SubmitNodeCollector.Submission::light).toList());
        ModelPart snifferBody = body(renderer.getModel().root());
        // The walk must tilt the body; otherwise the pose equality below could pass with all
        // zeros.
        assertTrue(snifferBody.zRot != 0.0F);
        for (SubmitNodeCollector.Submission submission : gear) {
            ModelPart gearBody = body(submission.part());
            assertEquals(List.of(snifferBody.xRot, snifferBody.zRot), List.of(gearBody.xRot, gearBody.zRot));
            assertEquals(renderer.getModel().root().getChild("bone").y, submission.part().getChild("bone").y);
        }
    }

    @Test
    void armorItemIsDrawnFromItsJson() throws Exception {
        SpecialModelRenderer baked = ItemModels.bakeSpecial(BrinovanSnifferUpdate.SNIFFER_DIAMOND_ARMOR.getId(), StandInLoader.entityModels);
        SnifferArmorSpecialRenderer armor = assertInstanceOf(SnifferArmorSpecialRenderer.class, baked);

        armor.submit(new PoseStack(), collector, LIGHT, 0, true, 0);
        // Diamond armor is drawn and then a glint pass with order 1 over it, so the glint comes
        // after the armor.
        assertEquals(List.of("textures/entity/sniffer_diamond_armor.png", "textures/misc/enchanted_glint_item.png"), collector.submissions.stream().map(RenderTest::texture).toList());
        assertEquals(List.of(0, 1), collector.submissions.stream().map(SubmitNodeCollector.Submission::order).toList());

        List<Vector3fc> extents = new ArrayList<>();
        armor.getExtents(extents::add);
        // More than 8 extent points means more than one box's corners are reported, and at least
        // one point lies above y 0.
        assertTrue(extents.size() > 8);
        assertTrue(extents.stream().anyMatch(point -> point.y() > 0.0F));
    }

    @Test
    void lanternGivesLight() {
        var luminance = StandInLoader.DYNAMIC_LIGHTS.luminances.get(EntityType.SNIFFER);
        // Luminance is 0 without a lantern, 15 with one, and 0 for any non-sniffer entity.
        assertEquals(0, luminance.getLuminance(StandInLoader.DYNAMIC_LIGHTS, sniffer));
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_LANTERN, 1));
        assertEquals(15, luminance.getLuminance(StandInLoader.DYNAMIC_LIGHTS, sniffer));
        assertEquals(0, luminance.getLuminance(StandInLoader.DYNAMIC_LIGHTS, new Monster(EntityType.ZOMBIE, world.level)));
    }

    @Test
    void missingRenderDataDrawsNothingAndUnknownVariantsDrawIron() {
        SnifferRenderState state = new SnifferRenderState();
        // A bare render state has no render data, so no layer submits anything; with HAS_ARMOR set
        // and unknown variant 7, layer 0 falls back to the iron texture.
        renderer.layers.forEach(layer -> layer.submit(new PoseStack(), collector, LIGHT, state, 0.0F, 0.0F));
        assertTrue(collector.submissions.isEmpty());

        state.setRenderData(ClientEvents.HAS_ARMOR, true);
        state.setRenderData(ClientEvents.ARMOR_VARIANT, 7);
        renderer.layers.get(0).submit(new PoseStack(), collector, LIGHT, state, 0.0F, 0.0F);
        assertEquals("textures/entity/sniffer_iron_armor.png", texture(collector.submissions.get(0)));
    }

    @Test
    void lanternSwingsSettlesAndResets() {
        click(owner, sniffer, stack(BrinovanSnifferUpdate.SNIFFER_LANTERN, 1));
        Sniffer entity = clientSniffer();
        float last = 0.0F;
        // Setting zo to the current z before each 0.5 step gives every frame the same motion; the
        // swing must rise each frame until it holds at 0.28 and never exceed it.
        for (int frame = 0; frame < 40; frame++) {
            entity.zo = entity.getZ();
            entity.setPos(0.0D, 0.0D, entity.getZ() + 0.5D);
            float swing = render(entity).getRenderData(ClientEvents.LANTERN_SWING_X);
            assertTrue(swing > last || swing == 0.28F);
            assertTrue(swing <= 0.28F);
            last = swing;
        }
        entity.zo = entity.getZ();
        // With zo equal to z the sniffer is still, and 60 frames must settle the swing to exactly
        // 0.
        for (int frame = 0; frame < 60; frame++) {
            last = render(entity).getRenderData(ClientEvents.LANTERN_SWING_X);
        }
        assertEquals(0.0F, last);

        entity.setPos(0.0D, 0.0D, entity.getZ() + 0.5D);
        render(entity);
        // One more step starts a swing, then removing the lantern must bring the swing to 0 on the
        // very next render.
        sniffer.setData(ModAttachments.LANTERN, ItemStack.EMPTY);
        entity = clientSniffer();
        assertEquals(0.0F, render(entity).getRenderData(ClientEvents.LANTERN_SWING_X));
    }

    @Test
    void bodyPitchRisesAndFallsOverACharge() {
        List<Float> pitch = new ArrayList<>();
        // Pitch at 4 charge ticks must exceed the pitch at both 7 and 1, and 7 must already be
        // above 0, so the body rises and then falls.
        for (int ticks : new int[] {7, 4, 1}) {
            sniffer.setData(ModAttachments.CHARGE_TICKS, ticks);
            pitch.add(render(clientSniffer()).xRot);
        }
        assertTrue(pitch.get(1) > pitch.get(0) && pitch.get(1) > pitch.get(2) && pitch.get(0) > 0.0F);
    }

    @Test
    void everyGearItemBakesButAnUnknownAccessoryDoesNot() throws Exception {
        // All seven gear item ids must bake a special renderer, while soup's item JSON is a plain
        // minecraft:model, and an accessory named saddlebag bakes to null.
        for (String item : List.of("sniffer_iron_armor", "sniffer_gold_armor", "sniffer_diamond_armor", "sniffer_netherite_armor", "sniffer_chest", "sniffer_lantern", "sniffer_mount")) {
            assertNotNull(ItemModels.bakeSpecial(Identifier.fromNamespaceAndPath(BrinovanSnifferUpdate.MOD_ID, item), StandInLoader.entityModels));
        }
        Identifier soup = BuiltInRegistries.ITEM.getKey(BrinovanSnifferUpdate.PREHISTORIC_SOUP.get());
        assertEquals("minecraft:model", ItemModels.read(soup).get("type").getAsString());
        assertNull(new SnifferAccessorySpecialRenderer.Unbaked("saddlebag", soup).bake(new SpecialModelRenderer.BakingContext(StandInLoader.entityModels)));
    }
}
