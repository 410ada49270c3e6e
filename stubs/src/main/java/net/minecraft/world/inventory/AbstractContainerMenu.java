// Stand-in for Minecraft's AbstractContainerMenu: slots, clicks with a carried stack, and moving stacks between slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void setItem(int slotId, ItemStack stack) {
        slots.get(slotId).set(stack);
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    public abstract boolean stillValid(Player player);

    public abstract ItemStack quickMoveStack(Player player, int index);

    /**
     * Hands the carried stack to Inventory.add and clears it; the game drops whatever the player
     * cannot hold.
     */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /**
     * Takes only a plain click or a shift-click, unlike the game's button and click type
     * arguments.
     */
    public void clicked(int slotId, boolean quickMove, Player player) {
        Slot slot = slots.get(slotId);
        if (!slot.isActive()) {
            return;
        }
        if (quickMove) {
            // As the game does, a shift-click repeats while whole stacks keep moving.
            ItemStack moved;
            do {
                moved = quickMoveStack(player, slotId);
            } while (!moved.isEmpty() && ItemStack.isSameItem(moved, slot.getItem()));
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) {
                carried = inSlot.copy();
                slot.set(ItemStack.EMPTY);
            }
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty() || ItemStack.isSameItem(inSlot, carried)) {
                int room = slot.getMaxStackSize(carried) - inSlot.getCount();
                int moved = Math.min(room, carried.getCount());
                if (moved > 0) {
                    slot.set(carried.copyWithCount(inSlot.getCount() + moved));
                    carried.shrink(moved);
                }
            } else if (slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.set(carried);
                carried = inSlot.copy();
            }
        }
    }

    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        // First merge into stacks of the same item, then fill empty slots.
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            // Fills as many empty slots as needed; the game fills at most one empty slot per call.
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                ItemStack inSlot = slot.getItem();
                boolean target = pass == 0 ? !inSlot.isEmpty() && ItemStack.isSameItem(inSlot, stack) : inSlot.isEmpty() && slot.mayPlace(stack);
                int room = slot.getMaxStackSize(stack) - inSlot.getCount();
                if (target && room > 0) {
                    int count = Math.min(room, stack.getCount());
                    slot.set(stack.copyWithCount(inSlot.getCount() + count));
                    stack.shrink(count);
                    moved = true;
                }
            }
        }
        return moved;
    }
}
