// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: collects the items of one creative tab.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public final class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final Identifier tabKey;
    public final List<Item> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(Identifier tabKey) {
        this.tabKey = tabKey;
    }

    public Identifier getTabKey() {
        return tabKey;
    }

    public void accept(Supplier<? extends Item> item) {
        // A duplicate item is kept in this stub, unlike Minecraft, which throws when a tab gets
        // the same stack twice.
        entries.add(item.get());
    }
}
