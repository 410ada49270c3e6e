// Stand-in for NeoForge's RegisterMenuScreensEvent: the screen each menu type opens.
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    public static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public <M extends AbstractContainerMenu, U extends AbstractContainerScreen<M>> void register(MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
        SCREENS.put(type, constructor);
    }

    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> AbstractContainerScreen<M> create(M menu, Inventory inventory, Component title) {
        // A menu type with no registered screen throws a NullPointerException in this stub, unlike
        // Minecraft's MenuScreens, which logs a warning.
        return ((ScreenConstructor<M, AbstractContainerScreen<M>>) SCREENS.get(menu.getType())).create(menu, inventory, title);
    }

    public interface ScreenConstructor<M, U> {
        U create(M menu, Inventory inventory, Component title);
    }
}
