/*
 * Handles /ban from the console or from a player. The target is resolved by name, and a ban is
 * stored under punishments.ban.<lowercased name> with staff and reason keys. The ban is written
 * only when that name has neither a ban nor a tempban entry. After writing, the command broadcasts
 * the ban, kicks the target if online, saves and reloads the bans store, and fires a
 * PunishmentEvent. Players also need the permission node named in config, and a single argument
 * shows a reason menu instead of banning.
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
import ru.galrovik.bans.event.PunishmentEvent;
import ru.galrovik.bans.util.BanMessenger;

public final class BanCommand implements CommandExecutor
{
    public final boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        //Консоль
        if((sender instanceof ConsoleCommandSender) && (command.getName().equalsIgnoreCase("ban")) && (args.length >= 2))
        {
            OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
            // A non-null value at either key means the lowercased name already has a record.
            // Lowercasing makes Steve and steve map to the same entry.
            if(Main.instance.getBansConfig().getString("punishments.tempban." + target.getName().toLowerCase()) == null
                    && Main.instance.getBansConfig().getString("punishments.ban." + target.getName().toLowerCase()) == null)
            {
                // Both the staff and reason keys change only the in-memory store until
                // saveBansConfig below writes them.
                Main.instance.getBansConfig().set("punishments.ban." + target.getName().toLowerCase() + ".staff", "Console");
                
                StringBuilder reasonBuilder = new StringBuilder();
                // Joins args[1] onward with single spaces. For example, args {"Steve", "griefing",
                // "spawn"} gives "griefing spawn" once trim removes the trailing space.
                for(int i = 1; i < args.length; ++i)
                {
                    reasonBuilder.append(args[i]).append(" ");
                }
                String reason = reasonBuilder.toString().trim();
                BanMessenger.broadcastBan(target.getName(), "Console", reason);
                
                Main.instance.getBansConfig().set("punishments.ban." + target.getName().toLowerCase() + ".reason", reason);
                if(target.isOnline())
                {
                    BanMessenger.kickBanned(target.getName(), "Console", reason);
                }
                Main.instance.saveBansConfig();
                // Reloading after the save re-reads the file, so the cached store matches what was
                // written.
                Main.instance.reloadBansConfig();
                PunishmentEvent punishmentEvent = new PunishmentEvent(target, "Console", reason);
                Bukkit.getServer().getPluginManager().callEvent(punishmentEvent);
                // Bukkit treats false as a usage error and sends the command's usage text, so a
                // successful ban returns true.
                return true;
            }
        }
        //Игрок
        if(sender instanceof Player)
        {
            Player admin = (Player) sender;
            if(command.getName().equalsIgnoreCase("ban"))
            {
                // The required node is whatever string permissions.ban holds in config. The same
                // string fills %permission% in the denial lines.
                if (!admin.hasPermission(Main.instance.getConfig().getString("permissions.ban")))
                {
                    for(String messages_adm_without_perms : Main.instance.getConfig().getStringList("ban.no_permission"))
                    {
                        admin.sendMessage(messages_adm_without_perms.replace("%permission%",Main.instance.getConfig().getString("permissions.ban")).replace("&", "\ufffd"));
                    }
                    return false;
                }

                if (args.length == 0)
                {
                    for(String messages_adm_hasnt_args : Main.instance.getConfig().getStringList("ban.no_args"))
                    {
                        // Each configured line is sent with every & swapped for a fixed character.
                        admin.sendMessage(messages_adm_hasnt_args.replace("&", "\ufffd"));
                    }
                    return true;
                }

                if (args.length == 1)
                {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // A reason menu is offered only when reasons.ban.required.Others is set and
                    // reasons.ban.reasons has at least one key. Otherwise the sender gets the
                    // no_reasons lines.
                    if (Main.instance.getConfig().getString("reasons.ban.required.Others") == null ||
                            Main.instance.getConfig().getConfigurationSection("reasons.ban.reasons").getKeys(true).isEmpty())
                    {
                        for(String messages_adm_hasnt_reasons : Main.instance.getConfig().getStringList("ban.no_reasons"))
                        {
                            admin.sendMessage(messages_adm_hasnt_reasons.replace("&", "\ufffd"));
                        }
                        return true;
                    }
                    // After the menu, args.length is 1, so the block below is skipped and the
                    // method returns false at its end.
                    BanMessenger.sendBanReasons(admin, target);
                }
                if(args.length >= 2)
                {
                    OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // The tempban entry is checked first, so a name with both entries gets the
                    // tempban already-banned message.
                    if (Main.instance.getBansConfig().getString("punishments.tempban." + target.getName().toLowerCase()) == null)
                    {
                        if (Main.instance.getBansConfig().getString("punishments.ban." + target.getName().toLowerCase()) == null)
                        {
                            Main.instance.getBansConfig().set("punishments.ban." + target.getName().toLowerCase() + ".staff", admin.getName());
                            
                            StringBuilder reasonBuilder = new StringBuilder();
                            for(int i = 1; i < args.length; ++i)
                            {
                                reasonBuilder.append(args[i]).append(" ");
                            }
                            String reason = reasonBuilder.toString().trim();
                            BanMessenger.broadcastBan(target.getName(), admin.getName(), reason);
                            
                            Main.instance.getBansConfig().set("punishments.ban." + target.getName().toLowerCase() + ".reason", reason);
                            if(target.isOnline())
                            {
                                BanMessenger.kickBanned(target.getName(), admin.getName(), reason);
                            }
                            Main.instance.saveBansConfig();
                            Main.instance.reloadBansConfig();
                            PunishmentEvent punishmentEvent = new PunishmentEvent(target, admin.getName(), reason);
                            Bukkit.getServer().getPluginManager().callEvent(punishmentEvent);
                            return true;
                        }
                        for(String messages_adm_player_already_banned : Main.instance.getConfig().getStringList("ban.player_already_banned"))
                        {
                            admin.sendMessage(messages_adm_player_already_banned.replace("%player%", target.getName()).replace("&", "\ufffd"));
                        }
                        // Returning false also makes Bukkit send the usage text after these lines.
                        return false;
                    }
                    for(String messages_adm_player_already_tempbanned : Main.instance.getConfig().getStringList("tempban.player_already_banned"))
                    {
                        admin.sendMessage(messages_adm_player_already_tempbanned.replace("%player%", target.getName()).replace("&", "\ufffd"));
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }
}
