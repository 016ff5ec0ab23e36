/*
 * Handles the unban command for the console and for players, passing the issuer's name and the
 * target's name to UnbanMessenger.broadcastUnban. Nothing in the bans config is read or checked
 * here before that call.
 */
package ru.galrovik.bans.commands;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import ru.galrovik.bans.Main;
import ru.galrovik.bans.util.UnbanMessenger;

/**
 * Handles /unban. UnbanMessenger.broadcastUnban removes the entry from the bans config and
 * broadcasts.
 */
public final class UnbanCommand implements CommandExecutor {

    /**
     * Console calls are handled only with exactly one argument. Players may pass more, but only
     * args[0] is read.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String id, String[] args) {

        if(sender instanceof ConsoleCommandSender) {
            if (command.getName().equalsIgnoreCase("unban") && args.length == 1) {
                OfflinePlayer unbanned = Bukkit.getServer().getOfflinePlayer(args[0]);
                // The issuer comes first and the target second, the reverse of the order the
                // temp-punishment messengers take.
                UnbanMessenger.broadcastUnban("Console", unbanned.getName());
                return true;
            }
        }

        if(sender instanceof Player) {
            Player pl = (Player) sender;
            if(command.getName().equalsIgnoreCase("unban")) {

                // The node comes from permissions.unban and fills %permission% in each line.
                // Returning false makes Bukkit add the usage text.
                if (!pl.hasPermission(Main.instance.getConfig().getString("permissions.unban"))) {
                    for (String str : Main.instance.getConfig().getStringList("unban.no_permission")) {
                        str = str.replace("%permission%", Main.instance.getConfig().getString("permissions.unban"));
                        str = str.replace("&", "\ufffd");
                        pl.sendMessage(str);
                    }
                    return false;
                }

                if(args.length == 0) {
                    for (String str : Main.instance.getConfig().getStringList("unban.no_args")) {
                        str = str.replace("&", "\ufffd");
                        pl.sendMessage(str);
                    }
                    return true;
                }

                OfflinePlayer unbanned = Bukkit.getServer().getOfflinePlayer(args[0]);
                UnbanMessenger.broadcastUnban(pl.getName(), unbanned.getName());
                return true;
            }
        }

        // Anything not handled above returns false, so Bukkit shows the usage text.
        return false;
    }
    
}
