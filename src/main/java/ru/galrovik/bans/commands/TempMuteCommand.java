package ru.galrovik.bans.commands;

import java.util.List;
import java.util.regex.Pattern;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

import ru.galrovik.bans.Main;
import ru.galrovik.bans.time.DurationParser;
import ru.galrovik.bans.util.TempMuteMessenger;
import ru.galrovik.bans.util.TimeFormatter;

/**
 * Handles /tempmute. Each mute is stored under punishments.tempmute.<lowercased name> with time
 * (end as epoch millis), staff and reason. Unlike tempban, there is no kick and no event.
 */
public final class TempMuteCommand implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String id, String[] args) {

        // Console mute
        if (sender instanceof ConsoleCommandSender) {

            // The console needs a name, a duration and at least one reason word. Fewer arguments
            // do nothing and print no message.
            if (command.getName().equalsIgnoreCase("tempmute") && args.length >= 3) {
                OfflinePlayer mutedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);


                // The console silently skips a name that already has a temporary or permanent mute
                // entry. Keys are lowercased, so case variants share one entry.
                if(Main.instance.getBansConfig().getString("punishments.tempmute." + mutedPlayer.getName().toLowerCase())  == null) {
                    if(Main.instance.getBansConfig().getString("punishments.mute." + mutedPlayer.getName().toLowerCase()) == null) {
                        String str = args[1];
                        // Same split as tempban: "1h30m" gives d "hm" and t "130", so digits of
                        // all units are joined into one number.
                        String time = str.replaceAll("([a-z])", "");
                        String timeType = time.replaceAll("([A-Z])", "");

                        String minutesRegex = "[a-zA-Z]+";

                        // A letters-only duration ends the console branch with true and applies no
                        // mute.
                        if (!Pattern.matches(minutesRegex, args[1])) {
                            String d = args[1].replaceAll("([0-9])", "");
                            String t = timeType.replaceAll("[^a-zA-Z0-9_-]", "");
                            // Integer.parseInt throws NumberFormatException when t is empty, is
                            // just "-", or exceeds Integer.MAX_VALUE. end then stays at now, so
                            // the duration is dropped below like a non-positive one.
                            long end = System.currentTimeMillis();
                            try {
                                end += DurationParser.parse(d, Integer.parseInt(t));
                            } catch (NumberFormatException e) {
                            }
                            // Only a parsed duration longer than the milliseconds elapsed is
                            // applied. Zero or negative durations are dropped without a message.
                            long diff = end - System.currentTimeMillis();

                            if (diff > 0) {
                                String dur = TimeFormatter.formatDuration(end, true);
                                Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".time", end);
                                Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".staff", "Console");

                                StringBuilder builder = new StringBuilder();
                                // Everything from args[2] onward is the reason, joined by single
                                // spaces and trimmed.
                                for (int i = 2; i < args.length; i++) {
                                    builder.append(args[i]).append(" ");
                                }
                                String reason = builder.toString().trim();

                                TempMuteMessenger.broadcastTempMute(mutedPlayer.getName(), "Console", dur, reason);

                                Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".reason", reason);

                                // Save runs before reload, so the reloaded config includes this
                                // mute.
                                Main.instance.saveBansConfig();
                                Main.instance.reloadBansConfig();
                            }
                        } else {
                            return true;
                        }
                    }
                }
            }
        }

        if (sender instanceof Player) {
            Player pl = (Player) sender;
            if (command.getName().equalsIgnoreCase("tempmute")) {    

                // The required node comes from permissions.tempmute and also replaces %permission%
                // in the message.
                if (!pl.hasPermission(Main.instance.getConfig().getString("permissions.tempmute"))) {
                    List<String> classes = Main.instance.getConfig().getStringList("tempmute.no_permission");
                    for (String str : classes) {
                        str = str.replace("%permission%", Main.instance.getConfig().getString("permissions.tempmute"));
                        str = str.replace("&", "\ufffd");
                        pl.sendMessage(str);
                    }
                    return false;
                }
                                        
                if(args.length == 0) {
                    List<String> classes = Main.instance.getConfig().getStringList("tempmute.no_args");
                    for (String str : classes) {
                        str = str.replace("&", "\ufffd");
                        pl.sendMessage(str);
                    }
                    return true;
                }

                // Mute player without GUI
                if(args.length >= 3) {
                    OfflinePlayer mutedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);

                    // An existing tempmute or permanent mute blocks a new tempmute, and each case
                    // has its own message list.
                    if(Main.instance.getBansConfig().getString("punishments.tempmute." + mutedPlayer.getName().toLowerCase()) != null) {
                        List<String> classes = Main.instance.getConfig().getStringList("tempmute.player_already_muted");
                        for (String str : classes) {
                            str = str.replace("%player%", mutedPlayer.getName());
                            str = str.replace("&", "\ufffd");
                            pl.sendMessage(str);
                        }
                        return false;
                    }

                    if(Main.instance.getBansConfig().getString("punishments.mute." + mutedPlayer.getName().toLowerCase()) != null) {
                        List<String> classes = Main.instance.getConfig().getStringList("mute.player_already_muted");
                        for (String str : classes) {
                            str = str.replace("%player%", mutedPlayer.getName());
                            str = str.replace("&", "\ufffd");
                            pl.sendMessage(str);
                        }
                        return false;
                    }

                    String str = args[1];

                    String time = str.replaceAll("([a-z])", "");
                    String timeType = time.replaceAll("([A-Z])", "");

                    String minutesRegex = "[a-zA-Z]+";

                    // A letters-only duration has no number, so the player re-sends a bare
                    // /tempmute, which shows the no_args help.
                    if (Pattern.matches(minutesRegex, args[1])) {
                        pl.chat("/tempmute");
                        return true;
                    }

                    String d = args[1].replaceAll("([0-9])", "");
                    String t = timeType.replaceAll("[^a-zA-Z0-9_-]", "");
                    // A t with no number, or one too large for an int, leaves end at now.
                    long end = System.currentTimeMillis();
                    try {
                        end += DurationParser.parse(d, Integer.parseInt(t));
                    } catch (NumberFormatException e) {
                    }
                    long diff = end - System.currentTimeMillis();

                    // A non-positive duration sends tempmute.format_error instead.
                    if (diff > 0) {
                        String dur = TimeFormatter.formatDuration(end, true);
                        Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".time", end);
                        Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".staff", pl.getName());

                        StringBuilder builder = new StringBuilder();
                        for (int i = 2; i < args.length; i++) {
                            builder.append(args[i]).append(" ");
                        }
                        String reason = builder.toString().trim();

                        TempMuteMessenger.broadcastTempMute(mutedPlayer.getName(), pl.getName(), dur, reason);

                        Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".reason", reason);

                        Main.instance.saveBansConfig();
                        Main.instance.reloadBansConfig();

                    } else {
                        List<String> classes = Main.instance.getConfig().getStringList("tempmute.format_error");
                        for (String string : classes) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                    }
                    // Success and failure were both answered above, so true keeps Bukkit's usage
                    // text away.
                    return true;
                }
                
                // A single argument lists the reasons as clickable lines. Exactly two arguments
                // reach the else branch.
                if (args.length == 1) {
                    OfflinePlayer mutedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // No reasons configured
                    if(Main.instance.getConfig().getString("reasons.tempmute.required.Others") == null) {
                        List<String> classes = Main.instance.getConfig().getStringList("tempmute.no_reasons");
                        for (String string : classes) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                        return true;
                    }
                    
                    // getKeys(true) counts nested keys too, so any entry under reasons passes this
                    // check.
                    if(Main.instance.getConfig().getConfigurationSection("reasons.tempmute.reasons").getKeys(true).isEmpty()) {
                        List<String> classes = Main.instance.getConfig().getStringList("tempmute.no_reasons");
                        for (String string : classes) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                        return true;
                    }

                    // Each top-level key needs name, description, time and reason. Clicking
                    // suggests "/tempmute <player> <time> <reason>" without running it.
                    for(String string : Main.instance.getConfig().getConfigurationSection("reasons.tempmute.reasons").getKeys(false)) {
                        String name = Main.instance.getConfig().getString("reasons.tempmute.reasons." + string + ".name");
                        String lore = Main.instance.getConfig().getString("reasons.tempmute.reasons." + string + ".description");
            
                        TextComponent message = new TextComponent(name.replace("&", "\ufffd"));
                        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempmute " + mutedPlayer.getName() + " " + Main.instance.getConfig().getString("reasons.tempmute.reasons." + string + ".time") + " " + Main.instance.getConfig().getString("reasons.tempmute.reasons." + string + ".reason")));
                        message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(lore.replace("&", "\ufffd")).create() ) );
                        pl.spigot().sendMessage(message);
                    }

                    // Others comes last and suggests only the player name.
                    String name = Main.instance.getConfig().getString("reasons.tempmute.required.Others.name");
                    String lore = Main.instance.getConfig().getString("reasons.tempmute.required.Others.description");
        
                    TextComponent message = new TextComponent(name.replace("&", "\ufffd"));
                    message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempmute " + mutedPlayer.getName() + " "));
                    message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(lore.replace("&", "\ufffd")).create() ));
                    pl.spigot().sendMessage(message);

                } else {
                    // Two arguments re-send a bare /tempmute, which shows the no_args help.
                    pl.chat("/tempmute");
                }
            }
        }
        return false;
    }
}
