// Stand-in for Minecraft's Inventory: 36 slots, the off hand and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public final class Inventory extends SimpleContainer {
    public static final int OFFHAND_SLOT = 36;
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(37);
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return getItem(selected);
    }

    public boolean add(ItemStack stack) {
        // Fills in slot order; the game merges into matching stacks before using empty slots.
        for (int slot = 0; slot < OFFHAND_SLOT && !stack.isEmpty(); slot++) {
            ItemStack held = getItem(slot);
            if (held.isEmpty()) {
                setItem(slot, stack.split(stack.getCount()));
            } else if (ItemStack.isSameItem(held, stack) && held.getCount() < held.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }
}
