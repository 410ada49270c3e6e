/*
 * Client-side event subscriber that wires the mod's sniffer visuals into the game. It registers
 * the menu screen, the model layer definitions and the special item renderers, then adds an armor
 * layer and an accessory layer to the vanilla sniffer renderer. Each frame a render-state modifier
 * copies the synced attachments into SnifferRenderState through context keys, because the layers
 * can only read that state. The modifier also tilts the body during a charge and keeps a smoothed
 * lantern swing per entity in two static maps.
 */
package com.brinovan.snifferupdate.client;

import com.brinovan.snifferupdate.ModAttachments;
import com.brinovan.snifferupdate.BrinovanSnifferUpdate;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.SnifferRenderer;
import net.minecraft.client.renderer.entity.state.SnifferRenderState;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

@EventBusSubscriber(modid = "brinovan_sniffer_update", value = Dist.CLIENT)
public final class ClientEvents {
    /**
     * The id of the vanilla sniffer entity type, used to find its renderer.
     */
    private static final Identifier SNIFFER_ID = Identifier.withDefaultNamespace("sniffer");

    /**
     * These locations must match between registerLayerDefinitions and the bakeLayer calls in
     * addLayers; the item layers are only registered here.
     */
    public static final ModelLayerLocation ARMOR_LAYER = layer("sniffer_armor");
    public static final ModelLayerLocation ARMOR_ITEM_LAYER = layer("sniffer_armor_item");
    public static final ModelLayerLocation CHEST_LAYER = layer("sniffer_chest");
    public static final ModelLayerLocation CHEST_ITEM_LAYER = layer("sniffer_chest_item");
    public static final ModelLayerLocation LANTERN_LAYER = layer("sniffer_lantern");
    public static final ModelLayerLocation LANTERN_ITEM_LAYER = layer("sniffer_lantern_item");
    public static final ModelLayerLocation MOUNT_LAYER = layer("sniffer_mount");
    public static final ModelLayerLocation MOUNT_ITEM_LAYER = layer("sniffer_mount_item");

    /**
     * These keys carry values from the render-state modifier and from the layers into
     * SnifferRenderState for the models to read.
     */
    public static final ContextKey<Boolean> HAS_ARMOR = boolKey("has_armor");
    public static final ContextKey<Integer> ARMOR_VARIANT = new ContextKey<>(id("armor_variant"));
    public static final ContextKey<SnifferArmorModel.ArmorPoseSnapshot> ARMOR_POSE = new ContextKey<>(id("armor_pose"));
    public static final ContextKey<Boolean> HAS_CHEST = boolKey("has_chest");
    public static final ContextKey<Boolean> HAS_LANTERN = boolKey("has_lantern");
    public static final ContextKey<Boolean> HAS_MOUNT = boolKey("has_mount");
    /**
     * Not filled by the modifier; SnifferAccessoryLayer writes it during submit.
     */
    public static final ContextKey<SnifferPoseSnapshot> ACCESSORY_POSE = new ContextKey<>(id("accessory_pose"));
    public static final ContextKey<Float> LANTERN_SWING_X = new ContextKey<>(id("lantern_swing_x"));
    public static final ContextKey<Float> LANTERN_SWING_Z = new ContextKey<>(id("lantern_swing_z"));

    // Smoothed lantern swing per entity id
    private static final Map<Integer, Float> LANTERN_X = new HashMap<>();
    /**
     * The entries for an entity are dropped when that sniffer is seen without a lantern.
     */
    private static final Map<Integer, Float> LANTERN_Z = new HashMap<>();

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("brinovan_sniffer_update", path);
    }

    /**
     * Every layer uses the "main" part name.
     */
    private static ModelLayerLocation layer(String path) {
        return new ModelLayerLocation(id(path), "main");
    }

    private static ContextKey<Boolean> boolKey(String path) {
        return new ContextKey<>(id(path));
    }

    @SubscribeEvent
    static void registerMenuScreens(RegisterMenuScreensEvent event) {
        // Links the mod's menu type to SnifferScreen, so opening that menu on the client shows
        // this screen.
        event.register(BrinovanSnifferUpdate.SNIFFER_MENU.get(), (menu, inventory, title) -> new SnifferScreen(menu, inventory, title));
    }

    @SubscribeEvent
    static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // Each accessory gets two definitions: one worn on the entity and a separate item layer.
        event.registerLayerDefinition(ARMOR_LAYER, SnifferArmorModel::createLayer);
        event.registerLayerDefinition(ARMOR_ITEM_LAYER, SnifferArmorModel::createItemLayer);
        event.registerLayerDefinition(CHEST_LAYER, SnifferChestModel::createLayer);
        event.registerLayerDefinition(CHEST_ITEM_LAYER, SnifferChestModel::createItemLayer);
        event.registerLayerDefinition(LANTERN_LAYER, SnifferLanternModel::createLayer);
        event.registerLayerDefinition(LANTERN_ITEM_LAYER, SnifferLanternModel::createItemLayer);
        event.registerLayerDefinition(MOUNT_LAYER, SnifferMountModel::createLayer);
        event.registerLayerDefinition(MOUNT_ITEM_LAYER, SnifferMountModel::createItemLayer);
    }

    @SubscribeEvent
    static void registerSpecialModelRenderer(RegisterSpecialModelRendererEvent event) {
        // Registers map codecs under these ids so that item model definitions can name these
        // special renderer types.
        event.register(id("sniffer_armor"), SnifferArmorSpecialRenderer.Unbaked.MAP_CODEC);
        event.register(id("sniffer_accessory"), SnifferAccessorySpecialRenderer.Unbaked.MAP_CODEC);
    }

    @SubscribeEvent
    @SuppressWarnings("unchecked")
    static void addLayers(EntityRenderersEvent.AddLayers event) {
        // The registry returns an EntityType of unknown type, so a cast is needed to get the
        // SnifferRenderer through getRenderer.
        EntityType<Sniffer> snifferType = (EntityType<Sniffer>) BuiltInRegistries.ENTITY_TYPE.getValue(SNIFFER_ID);
        SnifferRenderer renderer = event.getRenderer(snifferType);
        if (renderer == null) {
            return;
        }

        // Armor is added before the accessory layer, so it is submitted first each frame.
        renderer.addLayer(new SnifferArmorLayer(renderer, new SnifferArmorModel(event.getEntityModels().bakeLayer(ARMOR_LAYER))));
        renderer.addLayer(new SnifferAccessoryLayer(
                renderer,
                new SnifferChestModel(event.getEntityModels().bakeLayer(CHEST_LAYER)),
                new SnifferLanternModel(event.getEntityModels().bakeLayer(LANTERN_LAYER)),
                new SnifferMountModel(event.getEntityModels().bakeLayer(MOUNT_LAYER))));
    }

    @SubscribeEvent
    static void registerRenderStateModifiers(RegisterRenderStateModifiersEvent event) {
        // Copies synced attachments into the render state each frame, because layers only see the
        // state and not the entity. A missing armor item gives variant IRON.
        event.registerEntityModifier(SnifferRenderer.class, (sniffer, state) -> {
            ItemStack armor = sniffer.getData(ModAttachments.ARMOR);
            state.setRenderData(HAS_ARMOR, !armor.isEmpty());
            // With an empty armor slot the variant is IRON, but HAS_ARMOR is false, so that
            // variant is not meant to be drawn.
            state.setRenderData(ARMOR_VARIANT, armor.isEmpty() ? BrinovanSnifferUpdate.IRON : BrinovanSnifferUpdate.variantFor(armor.getItem()));
            state.setRenderData(HAS_CHEST, !sniffer.getData(ModAttachments.CHEST).isEmpty());
            state.setRenderData(HAS_LANTERN, !sniffer.getData(ModAttachments.LANTERN).isEmpty());
            state.setRenderData(HAS_MOUNT, !sniffer.getData(ModAttachments.MOUNT).isEmpty());
            // Runs on every frame in which the state is extracted, so the lantern smoothing
            // advances once per frame, not once per game tick.
            updateLanternInertia(sniffer, state);
            int chargeTicks = sniffer.getData(ModAttachments.CHARGE_TICKS);
            if (chargeTicks > 0) {
                // Pitch the body up and back down over the charge
                float progress = Mth.clamp((BrinovanSnifferUpdate.CHARGE_DURATION_TICKS - chargeTicks + 0.5F)
                        / BrinovanSnifferUpdate.CHARGE_DURATION_TICKS, 0.0F, 1.0F);
                // When chargeTicks equals the duration, progress is about 0 and the pitch added is
                // about 0. Halfway through, progress is about 0.5, sin is 1, and 32 degrees is
                // added. At 1 tick, progress is near 1 and the pitch is back near 0.
                state.xRot += Mth.sin(progress * (float) Math.PI) * 32.0F;
            }
        });
    }

    /**
     * Eases the lantern's swing toward a target set by this tick's movement and stores the result
     * both in the maps and in the render state.
     */
    private static void updateLanternInertia(Sniffer sniffer, SnifferRenderState state) {
        int id = sniffer.getId();
        // Without a lantern the stored swing is cleared, so a lantern fitted later starts at rest.
        if (sniffer.getData(ModAttachments.LANTERN).isEmpty()) {
            LANTERN_X.remove(id);
            LANTERN_Z.remove(id);
            state.setRenderData(LANTERN_SWING_X, 0.0F);
            state.setRenderData(LANTERN_SWING_Z, 0.0F);
            return;
        }

        // Movement since last tick in the sniffer's local frame
        Vec3 movement = new Vec3(sniffer.getX() - sniffer.xo, 0.0D, sniffer.getZ() - sniffer.zo);
        // The horizontal movement is rotated by the sniffer's yaw into forward and sideways parts.
        // At yaw 0, moving 0.2 along +z gives forward 0.2 and sideways 0.
        double yaw = Math.toRadians(sniffer.getYRot());
        double sin = Math.sin(yaw);
        double cos = Math.cos(yaw);
        double localForward = movement.z * cos - movement.x * sin;
        double localSide = movement.x * cos + movement.z * sin;
        // Forward movement of 0.2 gives 0.15, inside ±0.28, while 0.5 gives 0.375, which is
        // clamped to 0.28. Sideways movement of 0.1 gives 0.095, inside ±0.22.
        float targetX = Mth.clamp((float) (localForward * 0.75D), -0.28F, 0.28F);
        float targetZ = Mth.clamp((float) (localSide * 0.95D), -0.22F, 0.22F);
        float oldX = LANTERN_X.getOrDefault(id, 0.0F);
        float oldZ = LANTERN_Z.getOrDefault(id, 0.0F);
        // Each step moves 18% of the way to the target: from 0 toward 0.28 the first step gives
        // 0.0504.
        float nextX = Mth.lerp(0.18F, oldX, targetX);
        float nextZ = Mth.lerp(0.18F, oldZ, targetZ);
        // Tiny values are snapped to zero so the swing settles exactly at rest instead of
        // shrinking forever.
        if (Math.abs(nextX) < 0.001F) {
            nextX = 0.0F;
        }
        if (Math.abs(nextZ) < 0.001F) {
            nextZ = 0.0F;
        }
        LANTERN_X.put(id, nextX);
        LANTERN_Z.put(id, nextZ);
        state.setRenderData(LANTERN_SWING_X, nextX);
        state.setRenderData(LANTERN_SWING_Z, nextZ);
    }
}
