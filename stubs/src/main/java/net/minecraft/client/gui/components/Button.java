// Stand-in for Minecraft's Button: a labelled widget that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public final class Button {
    private final OnPress onPress;
    private Component message;
    public int x;
    public int y;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(new Button(message, onPress));
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void onPress() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public record Builder(Button button) {
        /**
         * Width and height are dropped here; the real Button keeps them for its hit area and
         * drawing.
         */
        public Builder bounds(int x, int y, int width, int height) {
            button.x = x;
            button.y = y;
            return this;
        }

        public Button build() {
            return button;
        }
    }
}
