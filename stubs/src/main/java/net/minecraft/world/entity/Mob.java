// Stand-in for Minecraft's Mob: straight-line navigation toward a target, and a leash.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Mob extends LivingEntity {
    private final Navigation navigation = new Navigation();
    private Entity leashHolder;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Navigation getNavigation() {
        return navigation;
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    public void setLeashedTo(Entity holder) {
        leashHolder = holder;
    }

    public final class Navigation {
        private Entity target;
        private double speed;

        public void moveTo(Entity target, double speed) {
            this.target = target;
            this.speed = speed;
        }

        public void stop() {
            target = null;
        }

        /**
         * True only after stop(); reaching the target does not end it, unlike the game's path
         * navigation.
         */
        public boolean isDone() {
            return target == null;
        }

        /**
         * Steps straight at the target with no pathfinding.
         */
        public void tick() {
            if (target == null) {
                return;
            }
            Vec3 toTarget = target.position().subtract(position());
            Vec3 flat = new Vec3(toTarget.x, 0.0D, toTarget.z);
            double step = getAttribute(Attributes.MOVEMENT_SPEED).getValue() * speed;
            setYRot((float) Math.toDegrees(Math.atan2(-flat.x, flat.z)));
            move(MoverType.SELF, flat.length() <= step ? flat : flat.normalize().scale(step));
        }
    }
}
