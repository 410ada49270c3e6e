/*
 * Builds the container screen for one sniffer's gear: four equipment slots, a 9×9 storage grid,
 * then the player's 27 inventory slots and 9 hotbar slots. When the menu is built, copies of the
 * sniffer's data are loaded into two SyncContainers, with write-back turned off during the load.
 * After that, every change to a container writes that whole container back to the sniffer, but
 * only on the server; closing the menu writes both containers again. Storage slots are shown only
 * while a chest is equipped, and the chest stays locked in place while storage holds anything.
 */
package com.brinovan.snifferupdate.menu;

import com.brinovan.snifferupdate.ModAttachments;
import com.brinovan.snifferupdate.SnifferDataUtil;
import com.brinovan.snifferupdate.BrinovanSnifferUpdate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public final class SnifferMenu extends AbstractContainerMenu {
	public static final int EQUIPMENT_COUNT = 4;
	public static final int STORAGE_COUNT = SnifferDataUtil.STORAGE_SIZE;
	/**
	 * Button id that clickMenuButton accepts for switching follow mode on and off.
	 */
	public static final int BUTTON_TOGGLE_FOLLOW = 0;

	/**
	 * Null when the entity id does not resolve to a Sniffer; each method checks for this before
	 * using it.
	 */
	private final @Nullable Sniffer sniffer;
	private final SyncContainer equipment;
	private final SyncContainer storage;

	/**
	 * Used where the menu is opened from buffer data: the sniffer is found by the entity id sent
	 * as a varint.
	 */
	public SnifferMenu(int containerId, Inventory playerInventory, FriendlyByteBuf extraData) {
		this(containerId, playerInventory, getSniffer(playerInventory, extraData.readVarInt()));
	}

	public SnifferMenu(int containerId, Inventory playerInventory, @Nullable Sniffer sniffer) {
		super(BrinovanSnifferUpdate.SNIFFER_MENU.get(), containerId);
		this.sniffer = sniffer;
		this.equipment = new SyncContainer(EQUIPMENT_COUNT, this::saveEquipment);
		this.storage = new SyncContainer(STORAGE_COUNT, this::saveStorage);
		// Runs before any slot is added, so the slots read containers that are already filled.
		this.loadFromSniffer();

		this.addSlot(new AccessorySlot(this.equipment, 0, 8, 92, AccessoryKind.ARMOR));
		this.addSlot(new AccessorySlot(this.equipment, 1, 24, 92, AccessoryKind.CHEST));
		this.addSlot(new AccessorySlot(this.equipment, 2, 40, 92, AccessoryKind.LANTERN));
		this.addSlot(new AccessorySlot(this.equipment, 3, 56, 92, AccessoryKind.MOUNT));
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 9; col++) {
				// Example: row 2, column 3 gives container index 21, drawn at x 130, y 48.
				int index = col + row * 9;
				this.addSlot(new StorageSlot(this.storage, index, 82 + col * 16, 16 + row * 16));
			}
		}

		int playerX = 82;
		int playerY = 178;
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 9; col++) {
				// Container indices 9–35 are the main inventory; the hotbar (0–8) sits 52 pixels
				// lower, which is three 16-pixel rows plus a 4-pixel gap.
				this.addSlot(new Slot(playerInventory, col + row * 9 + 9, playerX + col * 16, playerY + row * 16));
			}
		}
		for (int col = 0; col < 9; col++) {
			this.addSlot(new Slot(playerInventory, col, playerX + col * 16, playerY + 52));
		}
	}

	private static @Nullable Sniffer getSniffer(Inventory inventory, int entityId) {
		Entity entity = inventory.player.level().getEntity(entityId);
		return entity instanceof Sniffer sniffer ? sniffer : null;
	}

	private void loadFromSniffer() {
		if (this.sniffer == null) {
			return;
		}

		// While loading is set, setChanged does not call the save callback, so filling the
		// container does not write back to the sniffer.
		this.equipment.loading = true;
		this.equipment.setItem(0, SnifferDataUtil.getArmor(this.sniffer).copy());
		this.equipment.setItem(1, SnifferDataUtil.getChest(this.sniffer).copy());
		this.equipment.setItem(2, SnifferDataUtil.getLantern(this.sniffer).copy());
		this.equipment.setItem(3, SnifferDataUtil.getMount(this.sniffer).copy());
		this.equipment.loading = false;

		this.storage.loading = true;
		// The loop reads STORAGE_COUNT entries, so the normalized list must hold at least that
		// many.
		List<ItemStack> items = SnifferDataUtil.normalizedStorage(this.sniffer.getData(ModAttachments.STORAGE));
		for (int i = 0; i < STORAGE_COUNT; i++) {
			this.storage.setItem(i, items.get(i).copy());
		}
		this.storage.loading = false;
	}

	private void saveEquipment() {
		// On the client the containers are display copies only, so the sniffer is written only on
		// the server.
		if (this.sniffer == null || this.sniffer.level().isClientSide()) {
			return;
		}
		SnifferDataUtil.setArmor(this.sniffer, this.equipment.getItem(0));
		SnifferDataUtil.setChest(this.sniffer, this.equipment.getItem(1));
		SnifferDataUtil.setLantern(this.sniffer, this.equipment.getItem(2));
		SnifferDataUtil.setMount(this.sniffer, this.equipment.getItem(3));
	}

	private void saveStorage() {
		if (this.sniffer == null || this.sniffer.level().isClientSide()) {
			return;
		}
		// Each slot is copied and the full list is handed over, so empty slots keep their places.
		List<ItemStack> items = new ArrayList<>(STORAGE_COUNT);
		for (int i = 0; i < STORAGE_COUNT; i++) {
			items.add(this.storage.getItem(i).copy());
		}
		SnifferDataUtil.setStorage(this.sniffer, items);
	}

	public @Nullable Sniffer getSniffer() {
		return this.sniffer;
	}

	public boolean hasChest() {
		return !this.equipment.getItem(1).isEmpty();
	}

	public boolean isFollowing() {
		return this.sniffer != null && this.sniffer.getData(ModAttachments.FOLLOWING);
	}

	@Override
	public boolean clickMenuButton(Player player, int id) {
		// Returns false for other ids, for a missing sniffer and for a player who is not the
		// owner.
		if (id != BUTTON_TOGGLE_FOLLOW || this.sniffer == null || !SnifferDataUtil.isOwner(this.sniffer, player)) {
			return false;
		}
		// Returns true on both sides, but only the server changes the attachment.
		if (!player.level().isClientSide()) {
			boolean next = !this.sniffer.getData(ModAttachments.FOLLOWING);
			this.sniffer.setData(ModAttachments.FOLLOWING, next);
			if (!next) {
				// Stops any path already in progress so the sniffer does not keep walking once
				// following is turned off.
				this.sniffer.getNavigation().stop();
			}
		}
		return true;
	}

	@Override
	public boolean stillValid(Player player) {
		// 64.0 is a squared distance, so the player must be within 8 blocks.
		return this.sniffer != null
			&& this.sniffer.isAlive()
			&& SnifferDataUtil.isOwner(this.sniffer, player)
			&& player.distanceToSqr(this.sniffer) < 64.0;
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		// Saves both containers once more on the server when the menu closes.
		if (!player.level().isClientSide()) {
			this.saveEquipment();
			this.saveStorage();
		}
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot source = this.slots.get(index);
		if (!source.hasItem()) {
			return ItemStack.EMPTY;
		}

		ItemStack original = source.getItem();
		ItemStack copy = original.copy();
		// The chest cannot be taken out while its storage still holds items
		if (index == 1) {
			for (int i = 0; i < STORAGE_COUNT; i++) {
				if (!this.storage.getItem(i).isEmpty()) {
					return ItemStack.EMPTY;
				}
			}
		}
		// The first player slot comes after equipment and storage; the player range covers the 36
		// inventory and hotbar slots.
		int playerStart = STORAGE_COUNT + EQUIPMENT_COUNT;
		int playerEnd = playerStart + 36;
		if (index < playerStart) {
			// With the last argument true, the move fills the player range starting from its end.
			if (!this.moveItemStackTo(original, playerStart, playerEnd, true)) {
				return ItemStack.EMPTY;
			}
		} else {
			boolean moved = false;
			// An item from the player goes to the matching equipment slot first; storage is tried
			// only when that fails and a chest is equipped.
			if (BrinovanSnifferUpdate.isSnifferArmor(original.getItem())) {
				moved = this.moveItemStackTo(original, 0, 1, false);
			} else if (original.is(BrinovanSnifferUpdate.SNIFFER_CHEST.get())) {
				moved = this.moveItemStackTo(original, 1, 2, false);
			} else if (original.is(BrinovanSnifferUpdate.SNIFFER_LANTERN.get())) {
				moved = this.moveItemStackTo(original, 2, 3, false);
			} else if (original.is(BrinovanSnifferUpdate.SNIFFER_MOUNT.get())) {
				moved = this.moveItemStackTo(original, 3, 4, false);
			}
			if (!moved && this.hasChest()) {
				moved = this.moveItemStackTo(original, EQUIPMENT_COUNT, playerStart, false);
			}
			if (!moved) {
				return ItemStack.EMPTY;
			}
		}

		// The move has changed original in place; an emptied source slot is cleared, otherwise it
		// is marked changed.
		if (original.isEmpty()) {
			source.set(ItemStack.EMPTY);
		} else {
			source.setChanged();
		}
		return copy;
	}

	private enum AccessoryKind {
		ARMOR,
		CHEST,
		LANTERN,
		MOUNT
	}

	private final class AccessorySlot extends Slot {
		private final AccessoryKind kind;

		AccessorySlot(Container container, int index, int x, int y, AccessoryKind kind) {
			super(container, index, x, y);
			this.kind = kind;
		}

		@Override
		public boolean mayPlace(ItemStack stack) {
			return switch (this.kind) {
				case ARMOR -> BrinovanSnifferUpdate.isSnifferArmor(stack.getItem());
				case CHEST -> stack.is(BrinovanSnifferUpdate.SNIFFER_CHEST.get());
				case LANTERN -> stack.is(BrinovanSnifferUpdate.SNIFFER_LANTERN.get());
				case MOUNT -> stack.is(BrinovanSnifferUpdate.SNIFFER_MOUNT.get());
			};
		}

		@Override
		public int getMaxStackSize() {
			return 1;
		}

		@Override
		public boolean mayPickup(Player player) {
			// The same chest check as quickMoveStack, applied to picking up with the cursor.
			if (this.kind == AccessoryKind.CHEST && SnifferMenu.this.hasChest()) {
				for (int i = 0; i < STORAGE_COUNT; i++) {
					if (!SnifferMenu.this.storage.getItem(i).isEmpty()) {
						return false;
					}
				}
			}
			return super.mayPickup(player);
		}
	}

	private final class StorageSlot extends Slot {
		StorageSlot(Container container, int index, int x, int y) {
			super(container, index, x, y);
		}

		@Override
		public boolean isActive() {
			// With no chest equipped, the storage slots are inactive.
			return SnifferMenu.this.hasChest();
		}
	}

	/**
	 * A SimpleContainer that calls its callback on each change unless loading is set.
	 */
	private static final class SyncContainer extends SimpleContainer {
		private final Runnable onChanged;
		private boolean loading;

		SyncContainer(int size, Runnable onChanged) {
			super(size);
			this.onChanged = onChanged;
		}

		@Override
		public void setChanged() {
			super.setChanged();
			if (!this.loading) {
				this.onChanged.run();
			}
		}
	}
}
