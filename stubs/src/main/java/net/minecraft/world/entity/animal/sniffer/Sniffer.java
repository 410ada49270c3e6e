// Stand-in for Minecraft's Sniffer: max health 14 and a baby flag.
package net.minecraft.world.entity.animal.sniffer;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Sniffer extends Mob {
    /**
     * A plain flag; the game derives babyhood from age.
     */
    private boolean baby;

    public Sniffer(Level level) {
        super(EntityType.SNIFFER, level);
        getAttribute(Attributes.MAX_HEALTH).setBaseValue(14.0D);
        setHealth(14.0F);
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }
}
