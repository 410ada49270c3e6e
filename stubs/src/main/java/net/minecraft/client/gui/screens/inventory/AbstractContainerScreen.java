// Stand-in for Minecraft's AbstractContainerScreen: a menu's screen, centred, with its widgets, background and labels.
package net.minecraft.client.gui.screens.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> {
    protected final T menu;
    protected final Component title;
    protected final Component playerInventoryTitle;
    protected final GuiGraphicsExtractor.Font font = new GuiGraphicsExtractor.Font();
    public final List<Button> renderables = new ArrayList<>();
    protected Minecraft minecraft;
    protected int imageWidth;
    protected int imageHeight;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX;
    protected int titleLabelY;
    protected int inventoryLabelX;
    protected int inventoryLabelY;
    public int width;
    public int height;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) {
        this.menu = menu;
        this.title = title;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.imageWidth = imageWidth;
        // Label positions are left at zero here, whereas the real constructor gives the title and
        // inventory labels default offsets.
        this.imageHeight = imageHeight;
    }

    public T getMenu() {
        return menu;
    }

    public Component getTitle() {
        return title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        renderables.clear();
        init();
    }

    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected <W extends Button> W addRenderableWidget(W widget) {
        renderables.add(widget);
        return widget;
    }

    public void containerTick() {
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractBackground(graphics, mouseX, mouseY, partialTick);
        for (Button button : renderables) {
            graphics.text(font, button.getMessage(), button.x, button.y, 0xFFFFFFFF, true);
        }
        graphics.translate(leftPos, topPos);
        extractLabels(graphics, mouseX, mouseY);
        graphics.translate(-leftPos, -topPos);
    }

    public abstract void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick);

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // Only the title is drawn; the real screen also draws the player inventory label at
        // inventoryLabelX and inventoryLabelY.
        graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
    }
}
