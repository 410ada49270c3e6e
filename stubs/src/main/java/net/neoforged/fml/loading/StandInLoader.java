// Stand-in for NeoForge's mod loader, and the program's start: loads the mod named in neoforge.mods.toml for both sides.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;

import dev.lambdaurora.lambdynlights.api.DynamicLightsContext;
import dev.lambdaurora.lambdynlights.api.DynamicLightsInitializer;

import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.SnifferRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterSpecialModelRendererEvent;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class StandInLoader {
    public static final Map<Identifier, List<Item>> TABS = new LinkedHashMap<>();
    public static final Map<EntityType<?>, EntityRenderer<?, ?>> RENDERERS = new LinkedHashMap<>();
    public static final DynamicLightsContext DYNAMIC_LIGHTS = new DynamicLightsContext();
    public static ModContainer container;
    public static EntityModelSet entityModels;
    public static EntityRenderersEvent.RegisterLayerDefinitions layerDefinitions;

    public static synchronized void load() throws Exception {
        if (container != null) {
            return;
        }
        URL toml = StandInLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Config config = TomlFormat.instance().createParser().parse(toml);
        // Only the first entry under mods is loaded, unlike NeoForge, which loads every mod the
        // file lists.
        String modId = config.<List<Config>>get("mods").get(0).get("modId");
        Config properties = config.get(List.of("modproperties", modId));
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(modId, properties == null ? Map.of() : properties.valueMap(), modBus);

        List<Class<?>> classes = new ArrayList<>();
        // Classes are found by walking the folder that holds META-INF, so loading works only when
        // the mod is on the classpath as folders, not as a jar.
        Path root = Path.of(toml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, StandInLoader.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a public constructor taking exactly an IEventBus and a ModContainer is
                // accepted, unlike NeoForge, which also accepts other parameter sets such as none
                // or one with a Dist.
                type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            // Subscribers are handled as on the client, so a class limited to DEDICATED_SERVER is
            // never registered.
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                // Mod bus events go to the mod bus, all others to the game bus, as NeoForge routes them.
                boolean modEvents = Arrays.stream(type.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(SubscribeEvent.class))
                        .map(Method::getParameterTypes).allMatch(p -> IModBusEvent.class.isAssignableFrom(p[0]));
                (modEvents ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }

        // Registration is posted for these three registries only, unlike NeoForge, which posts it
        // for every registry.
        modBus.post(new DeferredRegister.RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new DeferredRegister.RegisterEvent(BuiltInRegistries.MENU));
        modBus.post(new DeferredRegister.RegisterEvent(NeoForgeRegistries.ATTACHMENT_TYPES));
        for (Identifier tab : CreativeModeTabs.ALL) {
            TABS.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries);
        }

        layerDefinitions = modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        entityModels = new EntityModelSet(layerDefinitions.layers);
        RENDERERS.put(EntityType.SNIFFER, new SnifferRenderer(entityModels));
        modBus.post(new EntityRenderersEvent.AddLayers(entityModels, RENDERERS));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterSpecialModelRendererEvent());
        modBus.post(new RegisterRenderStateModifiersEvent());

        Object initializer = container.properties().get("lambdynlights:initializer");
        if (initializer != null) {
            ((DynamicLightsInitializer) Class.forName((String) initializer).getConstructor().newInstance()).onInitializeDynamicLights(DYNAMIC_LIGHTS);
            DYNAMIC_LIGHTS.fireRegister();
        }
    }

    public static void main(String[] args) throws Exception {
        load();
        System.out.println("Loaded mod " + container.modId());
        TABS.forEach((tab, items) -> {
            if (!items.isEmpty()) {
                System.out.println("Creative tab " + tab + ":");
                items.forEach(item -> System.out.println("  " + item + " = " + englishName(item)));
            }
        });
        System.out.println("Menus: " + BuiltInRegistries.MENU.entries().keySet());
        System.out.println("Attachment types (" + NeoForgeRegistries.ATTACHMENT_TYPES.entries().size() + "): " + NeoForgeRegistries.ATTACHMENT_TYPES.entries().keySet());
        System.out.println("Layer definitions (" + layerDefinitions.layers.size() + "): " + layerDefinitions.layers.keySet().stream().map(layer -> layer.model()).toList());
        System.out.println("Special model renderer types: " + RegisterSpecialModelRendererEvent.CODECS.keySet());
        RegisterMenuScreensEvent.SCREENS.keySet().forEach(menu -> System.out.println("Screen for menu " + BuiltInRegistries.MENU.getKey(menu)));
        System.out.println("Render state modifiers: " + RegisterRenderStateModifiersEvent.MODIFIERS.size());
        DYNAMIC_LIGHTS.luminances.keySet().forEach(type -> System.out.println("Dynamic light luminance for " + BuiltInRegistries.ENTITY_TYPE.getKey(type)));
    }

    public static String englishName(Item item) {
        Identifier id = BuiltInRegistries.ITEM.getKey(item);
        return Component.translatable("item." + id.namespace() + "." + id.path()).getString();
    }
}
