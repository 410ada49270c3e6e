// Stand-in for Minecraft's AABB: an axis-aligned box, with clipping of a move along one axis.
package net.minecraft.world.phys;

import java.util.List;

public final class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2);
        minY = Math.min(y1, y2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        maxZ = Math.max(z1, z2);
    }

    public AABB inflate(double x, double y, double z) {
        return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB inflate(double amount) {
        return inflate(amount, amount, amount);
    }

    public AABB move(double x, double y, double z) {
        return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z);
    }

    public AABB move(Vec3 offset) {
        return move(offset.x, offset.y, offset.z);
    }

    public boolean intersects(AABB o) {
        return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
    }

    private double min(int axis) {
        return axis == 0 ? minX : axis == 1 ? minY : minZ;
    }

    private double max(int axis) {
        return axis == 0 ? maxX : axis == 1 ? maxY : maxZ;
    }

    public static double clip(List<AABB> solids, AABB box, int axis, double distance) {
        for (AABB solid : solids) {
            boolean overlaps = true;
            for (int other = 0; other < 3; other++) {
                if (other != axis && (box.max(other) <= solid.min(other) || box.min(other) >= solid.max(other))) {
                    overlaps = false;
                }
            }
            if (!overlaps) {
                continue;
            }
            if (distance > 0 && box.max(axis) <= solid.min(axis)) {
                distance = Math.min(distance, solid.min(axis) - box.max(axis));
            } else if (distance < 0 && box.min(axis) >= solid.max(axis)) {
                distance = Math.max(distance, solid.max(axis) - box.min(axis));
            }
        }
        return distance;
    }
}
