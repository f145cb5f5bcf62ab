/*
 * Keeps a static list of world boxes that are loaded from and saved to JSON files in one config
 * folder. It also tracks, for each online player, the two corner points picked while defining a
 * new box. addFirst and addSecond each replace one corner and keep the other. create turns a
 * complete pair into a box, appends it and saves the whole list. inside tells whether a player is
 * in any box, and it returns true whenever regions are disabled in the server config.
 */
package ru.welrovio.messagesender.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ChatComponentText;

import ru.welrovio.api.OnlinePlayerSet;
import ru.welrovio.api.config.Conf;
import ru.welrovio.api.utils.Pair;
import ru.welrovio.api.world.Pos;
import ru.welrovio.messagesender.region.WorldAABB;
import ru.welrovio.side.server.CoreServer;

public class RegionManager {
    private static List<WorldAABB> regions = new ArrayList<>();
    private static OnlinePlayerSet<Pair<Pos, Pos>> prevPos = new OnlinePlayerSet<>();

    public static void load() {
        // Clearing first means a repeated load replaces the list instead of adding duplicates.
        regions.clear();
        File regionFolder = Conf.dirConf("messager/region");
        if (regionFolder.exists()) {
            File[] list = regionFolder.listFiles();
            if (list != null) {
                for (File file : list) {
                    regions.add(Conf.deserObj(file, WorldAABB.class));
                }
            }
        }
    }

    /**
     * File names follow list positions, so the region at index 2 is always written to reg_2.json.
     */
    public static void save() {
        File regionFolder = Conf.dirConf("messager/region");
        regionFolder.mkdirs();
        for (int i = 0; i < regions.size(); i++) {
            WorldAABB region = regions.get(i);
            Conf.serObj(region, new File(regionFolder, "reg_" + i + ".json"));
        }
    }


    public static void addFirst(EntityPlayer player, int posX, int posY, int posZ) {
        // The first point is stored in the pair's value and the second in its key. create reads
        // them back in the same way.
        Pos prev = prevPos.contains(player) ? prevPos.get(player).getKey() : null;
        prevPos.add(player, new Pair<>(prev, new Pos(posX, posY, posZ)));
        player.func_145747_a(new ChatComponentText("Set first point to: " + new Pos(posX, posY, posZ)));
    }

    public static void addSecond(EntityPlayer player, int posX, int posY, int posZ) {
        Pos prev = prevPos.contains(player) ? prevPos.get(player).getValue() : null;
        prevPos.add(player, new Pair<>(new Pos(posX, posY, posZ), prev));
        player.func_145747_a(new ChatComponentText("Set second point to: " + new Pos(posX, posY, posZ)));
    }

    public static void create(EntityPlayer player, String args[]) {
        // Exactly one argument is required. Boolean.parseBoolean gives true only for "true", in
        // any case; anything else gives false.
        if (args.length != 1) {
            player.func_145747_a(new ChatComponentText("Use /messageRegion true/false(if time-dependent)"));
            return;
        }


        boolean timeDependent = Boolean.parseBoolean(args[0]);

        if (!prevPos.contains(player)) {
            player.func_145747_a(new ChatComponentText("No area selected!"));
            return;
        }
        Pair<Pos, Pos> pair = prevPos.get(player);

        // A player who has set only one corner has a pair with a null side, and that pair is
        // refused here.
        if (pair.getKey() == null || pair.getValue() == null) {
            player.func_145747_a(new ChatComponentText("No area selected!"));
            return;
        }

        Pos second = pair.getKey();
        Pos first = pair.getValue();

        // Corners are normalized so that min holds the minimum on each axis. For example,
        // (5,1,9) and (2,4,3) give (2,1,3) and (5,4,9).
        Pos min = new Pos(Math.min(second.x(), first.x()), Math.min(second.y(), first.y()), Math.min(second.z(), first.z()));
        Pos max = new Pos(Math.max(second.x(), first.x()), Math.max(second.y(), first.y()), Math.max(second.z(), first.z()));

        // The box is tagged with the player's field_71093_bK and the flag parsed above.
        regions.add(new WorldAABB(player.field_71093_bK, min.x(), min.y(), min.z(), max.x(), max.y(), max.z(), timeDependent));
        player.func_145747_a(new ChatComponentText("New region on:" + min + ", " + max));

        // The whole list is saved after each creation, so a new region survives a restart without
        // a separate save call.
        save();
    }

    public static boolean inside(EntityPlayer player) {
        if (!CoreServer.SERVER_MAIN_CONFIG.isEnableRegions())
            return true;
        for (WorldAABB worldAABB : regions) {
            if (worldAABB.insideWorldBox(player))
                return true;
        }
        return false;
    }
}
