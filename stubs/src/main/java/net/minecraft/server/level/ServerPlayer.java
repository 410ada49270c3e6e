// Stand-in for Minecraft's ServerPlayer: the client's last input and the menus opened on the server.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private Input lastClientInput = Input.EMPTY;
    private int containerCounter;
    public Component menuTitle;
    public FriendlyByteBuf menuData;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public Input getLastClientInput() {
        return lastClientInput;
    }

    public void setLastClientInput(Input input) {
        lastClientInput = input;
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<FriendlyByteBuf> extraData) {
        closeContainer();
        containerCounter = containerCounter % 100 + 1;
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        menuTitle = provider.getDisplayName();
        // Keeps the title and extra data in fields instead of sending an open-screen packet to a
        // client.
        menuData = new FriendlyByteBuf();
        extraData.accept(menuData);
        return OptionalInt.of(containerCounter);
    }

    public void closeContainer() {
        if (containerMenu != null) {
            containerMenu.removed(this);
            containerMenu = null;
        }
    }
}
