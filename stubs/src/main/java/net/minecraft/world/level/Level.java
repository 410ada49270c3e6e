// Stand-in for Minecraft's Level: its entities, plus the solid and water boxes a caller adds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level {
    public final Map<Integer, Entity> entities = new LinkedHashMap<>();
    public final List<AABB> solids = new ArrayList<>();
    public final List<AABB> waters = new ArrayList<>();
    private final boolean clientSide;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    /**
     * Returns the entity in this stub, unlike Minecraft, which returns a boolean.
     */
    public <T extends Entity> T addFreshEntity(T entity) {
        entities.put(entity.getId(), entity);
        return entity;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /**
     * The entity argument is ignored and only the boxes in solids are tested, unlike Minecraft,
     * which also checks blocks, the world border and entity collisions.
     */
    public boolean noCollision(Entity entity, AABB box) {
        return solids.stream().noneMatch(box::intersects);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
