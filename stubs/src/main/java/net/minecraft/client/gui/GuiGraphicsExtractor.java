// Stand-in for Minecraft's GuiGraphicsExtractor: records the fills, texts and entity previews a screen draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public final class GuiGraphicsExtractor {
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();
    public final List<LivingEntity> entities = new ArrayList<>();
    private int offsetX;
    private int offsetY;

    public void translate(int x, int y) {
        offsetX += x;
        offsetY += y;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1 + offsetX, y1 + offsetY, x2 + offsetX, y2 + offsetY, color));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.getString(), x + offsetX, y + offsetY));
    }

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String text, int x, int y) {
    }

    public static final class Font {
    }
}
