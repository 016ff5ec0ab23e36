/*
 * Checks and clears a player's entries in the bans store by lowercased name, matching the keys the
 * ban commands write.
 */
package ru.galrovik.bans.utils;

import org.bukkit.entity.Player;

import ru.galrovik.bans.Main;

public final class PunishmentUtils
{
    private static Boolean isBanned(Player target)
    {
        return Main.instance.getBansConfig().getString("punishments.ban." + target.getName().toLowerCase()) != null;
    }
    
    private static Boolean isTempBanned(Player target)
    {
        return Main.instance.getBansConfig().getString("punishments.tempban." + target.getName().toLowerCase()) != null;
    }
    
    /**
     * Removes the tempban entry first and then the ban entry, since setting a path to null deletes
     * it. Each removal is saved and reloaded separately, so the file matches memory after each
     * step.
     */
    private static void clearPunishments(Player target)
    {
        if(Main.instance.getBansConfig().getString("punishments.tempban." + target.getName().toLowerCase()) != null)
        {
            Main.instance.getBansConfig().set("punishments.tempban." + target.getName().toLowerCase(), null);
            Main.instance.saveBansConfig();
            Main.instance.reloadBansConfig();
        }
        
        if(Main.instance.getBansConfig().getString("punishments.ban." + target.getName().toLowerCase()) != null)
        {
            Main.instance.getBansConfig().set("punishments.ban." + target.getName().toLowerCase(), null);
            Main.instance.saveBansConfig();
            Main.instance.reloadBansConfig();
        }
    }
}
