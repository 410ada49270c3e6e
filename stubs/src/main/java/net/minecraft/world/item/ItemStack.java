// Stand-in for Minecraft's ItemStack: an item and a count, with its save and sync codecs.
package net.minecraft.world.item;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /**
     * Only the item id and count are written and read in this stub, unlike Minecraft, whose codec
     * also carries the stack's data components.
     */
    public static final Codec<ItemStack> OPTIONAL_CODEC = Codec.of(stack -> {
        JsonObject json = new JsonObject();
        if (!stack.isEmpty()) {
            json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.item).toString());
            json.addProperty("count", stack.count);
        }
        return json;
    }, json -> {
        JsonObject object = json.getAsJsonObject();
        return object.has("id")
                ? new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(object.get("id").getAsString())), object.get("count").getAsInt())
                : EMPTY;
    });
    public static final StreamCodec<FriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC =
            new StreamCodec<>((buf, stack) -> buf.write(stack.copy()), FriendlyByteBuf::read);

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Item getItem() {
        // An empty stack gives null in this stub, unlike Minecraft, which gives Items.AIR.
        return isEmpty() ? null : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public int getMaxStackSize() {
        return isEmpty() ? 64 : item.getDefaultMaxStackSize();
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public ItemStack split(int amount) {
        ItemStack taken = copyWithCount(Math.min(amount, getCount()));
        shrink(taken.getCount());
        return taken;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        // Data components are not compared in this stub, unlike Minecraft's matches, which also
        // requires them to be equal.
        return isSameItem(a, b) && a.getCount() == b.getCount();
    }
}
