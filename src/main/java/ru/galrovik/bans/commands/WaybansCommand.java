/*
 * Handles /waybans for players only, after a permission check on permissions.reload. With no
 * arguments it prints a usage line. With "reload" it re-reads config.yml and sends the reloaded
 * lines. Any other argument makes the player chat /waybans, which runs this command again with no
 * arguments. If reload.no_args is missing, it is first written with a default, then saved and
 * reloaded so later calls find it. The bans store is not touched here.
 */
package ru.galrovik.bans.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import ru.galrovik.bans.Main;

public final class WaybansCommand implements CommandExecutor
{
    public final boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if(sender instanceof Player)
        {
            Player admin = (Player) sender;
            if(command.getName().equalsIgnoreCase("waybans"))
            {
                if (!admin.hasPermission(Main.instance.getConfig().getString("permissions.reload")))
                {
                    for(String messages_adm_without_perms : Main.instance.getConfig().getStringList("reload.no_permission"))
                    {
                        admin.sendMessage(messages_adm_without_perms.replace("%permission%",Main.instance.getConfig().getString("permissions.reload")).replace("&", "\ufffd"));
                    }
                    return false;
                }
                else
                {
                    if(args.length == 0)
                    {
                        // Seeds the usage line the first time it is missing. After the save and
                        // reload, the getString below is non-null.
                        if(Main.instance.getConfig().getString("reload.no_args") == null)
                        {
                            Main.instance.getConfig().set("reload.no_args", "&7/waybans reload");
                            Main.instance.saveConfig();
                            Main.instance.reloadConfig();
                            admin.sendMessage(Main.instance.getConfig().getString("reload.no_args").replace("&", "\ufffd"));
                            return true;
                        }
                        else
                        {
                            admin.sendMessage(Main.instance.getConfig().getString("reload.no_args").replace("&", "\ufffd"));
                            return true;
                        }
                    }
                    else
                    {
                        // This is always true here, since this branch runs only when args.length
                        // is not 0.
                        if(args.length > 0)
                        {
                            if(args[0].equalsIgnoreCase("reload"))
                            {
                                // Only config.yml is re-read, and bans.yml keeps its cached copy.
                                Main.instance.reloadConfig();
                                for(String messages_adm_have_reloaded : Main.instance.getConfig().getStringList("reload.reloaded"))
                                {
                                    admin.sendMessage(messages_adm_have_reloaded.replace("&", "\ufffd"));
                                }
                                return true;
                            }
                            else
                            {
                                // Re-sends the command as chat so the no-argument branch prints
                                // usage. This call then still returns false, so Bukkit also sends
                                // the usage text.
                                admin.chat("/waybans");
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
}
