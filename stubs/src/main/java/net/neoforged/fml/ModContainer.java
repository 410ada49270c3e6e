// Stand-in for NeoForge's ModContainer: the loaded mod's id, properties and bus.
package net.neoforged.fml;

import java.util.Map;

import net.neoforged.bus.api.IEventBus;

public record ModContainer(String modId, Map<String, Object> properties, IEventBus eventBus) {
}
