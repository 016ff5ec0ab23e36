/*
 * Handles /kick. Only players who are currently online can be kicked, and nothing is written to
 * the bans store. With a reason, built from every argument after the name, the command broadcasts
 * the kick and then disconnects the target through KickMessenger. Console senders get no feedback
 * on a missing or offline target. Players need the configured permission node and receive
 * configured message lines. A player who names a target but gives no reason gets a reason menu
 * when reasons are configured.
 */
package ru.galrovik.bans.commands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import ru.galrovik.bans.Main;
import ru.galrovik.bans.util.KickMessenger;

public final class KickCommand implements CommandExecutor
{
    public final boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        //Консоль
        if((sender instanceof ConsoleCommandSender) && (command.getName().equalsIgnoreCase("kick")))
        {
            if (args.length == 0)
            {
                return true;
            }
            else
            {
                // getPlayer looks only at online players and returns null when none matches. An
                // offline name therefore ends the console path with true and no output.
                Player target = Bukkit.getPlayer(args[0]);
                if (target == null)
                {
                    return true;
                }
                else
                {
                    // A console kick with only a name skips this block. It falls through to the
                    // final return false.
                    if(args.length >= 2)
                    {
                        StringBuilder reasonBuilder = new StringBuilder();
                        for(int i = 1; i < args.length; ++i)
                        {
                            reasonBuilder.append(args[i]).append(" ");
                        }
                        String reason = reasonBuilder.toString().trim();
                        // The broadcast goes out before the disconnect, while the target is still
                        // online.
                        KickMessenger.broadcastKick(target.getName(), "Console", reason);
                        KickMessenger.kickPlayer(target.getName(), "Console", reason);
                        return true;
                    }
                }
            }
        }
        //Игрок
        if(sender instanceof Player)
        {
            Player admin = (Player) sender;
            if(command.getName().equalsIgnoreCase("kick"))
            {
                // The node comes from permissions.kick in config, and the same string fills
                // %permission% in the denial lines.
                if (!admin.hasPermission(Main.instance.getConfig().getString("permissions.kick")))
                {
                    for(String messages_adm_without_perms : Main.instance.getConfig().getStringList("kick.no_permission"))
                    {
                        admin.sendMessage(messages_adm_without_perms.replace("%permission%",Main.instance.getConfig().getString("permissions.kick")).replace("&", "\ufffd"));
                    }
                    return false;
                }
                else
                {
                    if (args.length == 0)
                    {
                        for(String messages_adm_hasnt_args : Main.instance.getConfig().getStringList("kick.no_args"))
                        {
                            admin.sendMessage(messages_adm_hasnt_args.replace("&", "\ufffd"));
                        }
                        return true;
                    }
                    else
                    {
                        Player target = Bukkit.getPlayer(args[0]);
                        if (target == null)
                        {
                            // The not-online lines go to the sender alone.
                            for(String messages_adm_player_not_online : Main.instance.getConfig().getStringList("kick.player_not_online"))
                            {
                                admin.sendMessage(messages_adm_player_not_online.replace("%player%", Bukkit.getServer().getOfflinePlayer(args[0]).getName()).replace("&", "\ufffd"));
                            }
                            return true;
                        }
                        else
                        {
                            // Two or more arguments mean name plus reason, for example {"Alex",
                            // "spam"} kicks Alex with reason "spam". One argument goes to the menu
                            // check below.
                            if(args.length >= 2)
                            {
                                StringBuilder reasonBuilder = new StringBuilder();
                                for(int i = 1; i < args.length; ++i)
                                {
                                    reasonBuilder.append(args[i]).append(" ");
                                }
                                String reason = reasonBuilder.toString().trim();
                                KickMessenger.broadcastKick(target.getName(), admin.getName(), reason);
                                KickMessenger.kickPlayer(target.getName(), admin.getName(), reason);
                                return true;
                            }
                            if(args.length == 1)
                            {
                                // Both conditions must hold for a menu:
                                // reasons.kick.required.Others must be set and
                                // reasons.kick.reasons must have keys. Otherwise the no_reasons
                                // lines are sent.
                                if (Main.instance.getConfig().getString("reasons.kick.required.Others") == null ||
                                        Main.instance.getConfig().getConfigurationSection("reasons.kick.reasons").getKeys(true).isEmpty())
                                {
                                    for(String messages_adm_hasnt_reasons : Main.instance.getConfig().getStringList("kick.no_reasons"))
                                    {
                                        admin.sendMessage(messages_adm_hasnt_reasons.replace("&", "\ufffd"));
                                    }
                                    return true;
                                }
                                // Argument order here is target first, then admin, unlike the
                                // broadcast and kick calls above.
                                KickMessenger.sendKickReasons(target, admin);
                            }
                        }
                    }
                }
            }
        }
        // Reason menus and console kicks without a reason end here, so Bukkit sends the usage
        // text.
        return false;
    }
}
