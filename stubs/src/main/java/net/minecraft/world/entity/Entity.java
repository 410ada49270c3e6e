// Stand-in for Minecraft's Entity: position, box, movement with collisions, riding and NeoForge attachments.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    public final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    public double xo;
    public double zo;
    public float xRotO;
    public int tickCount;
    public float walkDist;
    public boolean horizontalCollision;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    /**
     * Built from the type's size on every call, where the game keeps a stored box.
     */
    public AABB getBoundingBox() {
        double half = type.width() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public double distanceToSqr(Entity other) {
        return position().subtract(other.position()).lengthSqr();
    }

    /**
     * Always true here; the game's version is false once the entity is removed.
     */
    public boolean isAlive() {
        return true;
    }

    public boolean isInWater() {
        return level.waters.stream().anyMatch(getBoundingBox()::intersects);
    }

    /**
     * Probes a thousandth of a block below on each call, where the game stores a flag that move
     * sets.
     */
    public boolean onGround() {
        return !level.noCollision(this, getBoundingBox().move(0.0D, -1.0E-3D, 0.0D));
    }

    public double maxUpStep() {
        return 0.0D;
    }

    public DamageSource.Sources damageSources() {
        return new DamageSource.Sources();
    }

    /**
     * Resolves Y, then X, then Z every time; the game also orders X and Z by which motion is
     * larger.
     */
    private Vec3 collide(AABB box, Vec3 motion) {
        double dy = AABB.clip(level.solids, box, 1, motion.y);
        double dx = AABB.clip(level.solids, box.move(0.0D, dy, 0.0D), 0, motion.x);
        double dz = AABB.clip(level.solids, box.move(dx, dy, 0.0D), 2, motion.z);
        return new Vec3(dx, dy, dz);
    }

    public void move(MoverType type, Vec3 motion) {
        AABB box = getBoundingBox();
        Vec3 moved = collide(box, motion);
        boolean blocked = Math.abs(moved.x - motion.x) > 1.0E-7D || Math.abs(moved.z - motion.z) > 1.0E-7D;
        if (blocked && maxUpStep() > 0.0D && onGround()) {
            // Step up: rise, go across, then settle back down onto the ledge.
            Vec3 up = collide(box, new Vec3(0.0D, maxUpStep(), 0.0D));
            Vec3 across = collide(box.move(up), new Vec3(motion.x, 0.0D, motion.z));
            Vec3 down = collide(box.move(up).move(across), new Vec3(0.0D, -up.y, 0.0D));
            Vec3 stepped = new Vec3(across.x, up.y + down.y, across.z);
            if (stepped.horizontalDistanceSqr() > moved.horizontalDistanceSqr()) {
                moved = stepped;
            }
        }
        horizontalCollision = Math.abs(moved.x - motion.x) > 1.0E-7D || Math.abs(moved.z - motion.z) > 1.0E-7D;
        setPos(x + moved.x, y + moved.y, z + moved.z);
        walkDist += (float) moved.horizontalDistance();
        for (Entity passenger : passengers) {
            passenger.setPos(passenger.x + moved.x, passenger.y + moved.y, passenger.z + moved.z);
        }
    }

    /**
     * Always succeeds and seats the rider on top of the vehicle's box; the game checks whether
     * riding is allowed and uses the vehicle's passenger attachment point.
     */
    public boolean startRiding(Entity vehicle, boolean force, boolean triggerEvents) {
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        setPos(vehicle.x, vehicle.y + vehicle.type.height(), vehicle.z);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachment = type.get();
        return (T) attachments.computeIfAbsent(attachment, ignored -> attachment.defaultValue().get());
    }

    public <T> void setData(Supplier<AttachmentType<T>> type, T value) {
        attachments.put(type.get(), value);
    }

    /**
     * Writes attachments to JSON keyed by registry id; NeoForge saves them as NBT.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonObject saveAttachments() {
        JsonObject json = new JsonObject();
        attachments.forEach((attachment, value) -> {
            if (attachment.serializer() != null) {
                JsonObject data = new JsonObject();
                ((AttachmentType) attachment).serializer().encode(value, data);
                json.add(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(attachment).toString(), data);
            }
        });
        return json;
    }

    public void loadAttachments(JsonObject json) {
        for (String key : json.keySet()) {
            AttachmentType<?> attachment = NeoForgeRegistries.ATTACHMENT_TYPES.getValue(Identifier.parse(key));
            attachments.put(attachment, attachment.serializer().decode(json.getAsJsonObject(key)));
        }
    }
}
