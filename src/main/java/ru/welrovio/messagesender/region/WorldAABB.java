/*
 * Decides whether a player stands inside a configured block box. The player's dimension and
 * floored feet coordinates are checked against inclusive bounds, and then a time gate applies. The
 * gate reads the server's shared main config and the wall clock, so the result can change between
 * calls while the box stays the same. A box that is not time-dependent is always active, and so is
 * any box while intervals are switched off.
 */
package ru.welrovio.messagesender.region;

import java.time.LocalTime;

import net.minecraft.entity.player.EntityPlayer;

import ru.welrovio.api.time.Interval;
import ru.welrovio.messagesender.config.ServerMainConfig;
import ru.welrovio.side.server.CoreServer;

/**
 * A box of whole blocks in one dimension, corners included; stored as JSON by Gson. A
 * time-dependent box counts only while the clock is inside one of the config's timeIntervals
 * (when enableIntervals is on).
 */
public class WorldAABB {
    private int dimension;
    private int minX;
    private int minY;
    private int minZ;
    private int maxX;
    private int maxY;
    private int maxZ;
    private boolean timeDependent;

    /**
     * The first corner must hold the minimum on each axis and the second the maximum.
     */
    public WorldAABB(int dimension, int minX, int minY, int minZ, int maxX, int maxY, int maxZ, boolean timeDependent) {
        this.dimension = dimension;
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
        this.timeDependent = timeDependent;
    }

    /**
     * True when the block at the player's feet lies in the box, in the box's dimension, at a
     * time the box counts.
     */
    public boolean insideWorldBox(EntityPlayer player) {
        // Flooring rather than casting keeps negative positions on the right block: x of -0.5
        // gives -1, while a plain cast would give 0.
        int x = (int) Math.floor(player.field_70165_t);
        int y = (int) Math.floor(player.field_70163_u);
        int z = (int) Math.floor(player.field_70161_v);
        return player.field_71093_bK == dimension
                && x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ
                && activeNow();
    }

    private boolean activeNow() {
        ServerMainConfig config = CoreServer.SERVER_MAIN_CONFIG;
        if (!timeDependent || !config.isEnableIntervals())
            return true;
        // The clock uses the system default time zone. An empty interval list means a
        // time-dependent box never counts.
        LocalTime now = LocalTime.now();
        for (Interval interval : config.getIntervals()) {
            if (interval.contains(now))
                return true;
        }
        return false;
    }
}
