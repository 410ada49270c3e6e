// Stand-in for NeoForge's PlayerInteractEvent: a player's right-click, which a listener may cancel with a result.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack stack;

    protected PlayerInteractEvent(Player player, InteractionHand hand, ItemStack stack) {
        this.player = player;
        this.hand = hand;
        this.stack = stack;
    }

    public Player getEntity() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public ItemStack getItemStack() {
        // Returns the stack given at construction, unlike NeoForge, which reads the player's hand
        // on each call, so a changed held item shows there.
        return stack;
    }

    public Level getLevel() {
        return player.level();
    }

    public static final class EntityInteract extends PlayerInteractEvent implements ICancellableEvent {
        private final Entity target;
        private InteractionResult cancellationResult = InteractionResult.PASS;

        public EntityInteract(Player player, InteractionHand hand, Entity target, ItemStack stack) {
            super(player, hand, stack);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }

        public InteractionResult getCancellationResult() {
            return cancellationResult;
        }

        public void setCancellationResult(InteractionResult result) {
            cancellationResult = result;
        }
    }
}
