/*
 * Draws the sniffer's inventory screen, building its background from filled rectangles. The
 * background has a bevelled frame, a preview box with the sniffer turned toward the mouse, a
 * storage panel and frames behind every active slot. A follow/wander toggle button sits below the
 * preview. The mouse position is cached in extractRenderState for the background pass, and the
 * button label is refreshed each tick from the menu's follow state.
 */
package com.brinovan.snifferupdate.client;

import com.brinovan.snifferupdate.menu.SnifferMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

public final class SnifferScreen extends AbstractContainerScreen<SnifferMenu> {
    private Button followButton;
    /**
     * These are cached as floats for the entity preview, which needs the cursor position while the
     * background is drawn.
     */
    private float xMouse;
    private float yMouse;

    public SnifferScreen(SnifferMenu menu, Inventory playerInventory, Component title) {
        // The 234 × 248 size becomes imageWidth and imageHeight, which extractBackground uses for
        // the outer frame.
        super(menu, playerInventory, title, 234, 248);
        this.titleLabelX = 8;
        this.titleLabelY = 5;
        this.inventoryLabelX = 82;
        this.inventoryLabelY = 166;
    }

    @Override
    protected void init() {
        super.init();
        followButton = Button.builder(followText(), button -> {
            // The click is applied locally first and sent to the server only if the menu accepts
            // the follow button; the label is then refreshed to the new state.
            if (menu.clickMenuButton(minecraft.player, SnifferMenu.BUTTON_TOGGLE_FOLLOW)) {
                minecraft.gameMode.handleInventoryButtonClick(menu.containerId, SnifferMenu.BUTTON_TOGGLE_FOLLOW);
                button.setMessage(followText());
            }
        }).bounds(leftPos + 8, topPos + 116, 64, 18).build();
        addRenderableWidget(followButton);
    }

    private Component followText() {
        return Component.translatable(menu.isFollowing()
                ? "gui.brinovan_sniffer_update.following"
                : "gui.brinovan_sniffer_update.wandering");
    }

    @Override
    public void containerTick() {
        super.containerTick();
        // The button is null until init runs. Refreshing the label every tick keeps it in step
        // with follow-state changes the button itself did not make.
        if (followButton != null) {
            followButton.setMessage(followText());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The mouse position is stored before the super call, which draws the background, so the
        // preview uses this frame's cursor.
        xMouse = mouseX;
        yMouse = mouseY;
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int x = leftPos;
        int y = topPos;

        // Three nested fills, inset by 2 and then 4 pixels, give a dark border, a white highlight
        // and a grey face.
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFF373737);
        graphics.fill(x + 2, y + 2, x + imageWidth - 2, y + imageHeight - 2, 0xFFFFFFFF);
        graphics.fill(x + 4, y + 4, x + imageWidth - 4, y + imageHeight - 4, 0xFFC6C6C6);

        graphics.fill(x + 7, y + 18, x + 75, y + 78, 0xFF373737);
        graphics.fill(x + 9, y + 20, x + 73, y + 76, 0xFF1B1B1B);

        graphics.fill(x + 78, y + 12, x + 230, y + 164, 0xFFFFFFFF);
        graphics.fill(x + 80, y + 14, x + 228, y + 162, 0xFFC6C6C6);

        for (Slot slot : menu.slots) {
            // Inactive slots get no frame, so hidden slots leave the panel blank.
            if (!slot.isActive()) {
                continue;
            }
            // A slot's position marks its 16-pixel item area. The frame starts one pixel up and to
            // the left so that its 18-pixel border surrounds that area.
            drawVanillaSlot(graphics, x + slot.x - 1, y + slot.y - 1);
        }

        if (menu.getSniffer() != null) {
            // The preview is drawn inside the inner dark box with two pixels to spare on each
            // side, at scale 18, and turned toward the cached mouse.
            InventoryScreen.extractEntityInInventoryFollowsMouse(
                    graphics,
                    x + 11,
                    y + 22,
                    x + 71,
                    y + 74,
                    18,
                    0.0F,
                    xMouse,
                    yMouse,
                    menu.getSniffer()
            );
        }

        // The notice is drawn over the lower storage panel whenever the menu reports no chest.
        if (!menu.hasChest()) {
            graphics.text(font, Component.translatable("gui.brinovan_sniffer_update.chest_required"), x + 84, y + 150,
                    0xFF404040, false);
        }
    }

    /**
     * The 18 × 18 white square is overdrawn by a 17 × 17 dark square and then a 16 × 16 grey face
     * at (1,1). This leaves a dark top and left edge and a white bottom and right edge: for x = 0,
     * column 0 stays dark and column 17 stays white.
     */
    private static void drawVanillaSlot(GuiGraphicsExtractor graphics, int x, int y) {
        graphics.fill(x, y, x + 18, y + 18, 0xFFFFFFFF);
        graphics.fill(x, y, x + 17, y + 17, 0xFF373737);
        graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFF8B8B8B);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // These coordinates are relative to the screen's top-left corner, so they stay fixed as
        // leftPos and topPos move.
        graphics.text(font, Component.translatable("gui.brinovan_sniffer_update.sniffer_name"), 8, 5, 0xFF404040, false);
        graphics.text(font, Component.translatable("gui.brinovan_sniffer_update.storage"), 82, 3, 0xFF404040, false);
        graphics.text(font, Component.translatable("gui.brinovan_sniffer_update.equipment"), 8, 80, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }
}
