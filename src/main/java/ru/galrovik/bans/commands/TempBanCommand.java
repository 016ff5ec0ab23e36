/*
 * Handles the tempban command for the console and for players, storing a timed ban in the bans
 * config under punishments.tempban.<lowercased name> with three fields: the end time in epoch
 * milliseconds, the staff name and the reason. Both paths refuse a target that already has a
 * tempban or permanent ban entry. They then turn the duration argument into an end time through
 * DurationParser, broadcast the ban, kick an online target, save and reload the bans config and
 * fire a PunishmentEvent. Players also get permission checks and configured help and error lines,
 * and with a single argument they get a list of clickable preset reasons from the main config.
 */
package ru.galrovik.bans.commands;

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
import ru.galrovik.bans.event.PunishmentEvent;
import ru.galrovik.bans.time.DurationParser;
import ru.galrovik.bans.util.TempBanMessenger;
import ru.galrovik.bans.util.TimeFormatter;

/**
 * Holds no state: every call reads and writes the plugin's configs through Main.instance, so what
 * it sees is whatever was last loaded or saved there.
 */
public final class TempBanCommand implements CommandExecutor {

    /**
     * A true result means the request was answered, and false lets Bukkit print the command's
     * usage. The console branch returns on its own only for a letters-only duration. Its other
     * outcomes, including a stored ban, skip the Player branch and reach the final return false.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String id, String[] args) {
        // Consoleban

        if(sender instanceof ConsoleCommandSender) {
            // The console needs all three parts: name, duration and at least one word of reason.
            // With fewer arguments nothing is written.
            if (command.getName().equalsIgnoreCase("tempban") && args.length >= 3) {

                // The config key is getName() in lower case, so "Steve" and "steve" share one
                // entry.
                OfflinePlayer bannedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);

                // Both lookups must find nothing at the player's key. An existing tempban or
                // permanent ban entry makes the console call write nothing and send no message.
                if(Main.instance.getBansConfig().getString("punishments.tempban." + bannedPlayer.getName().toLowerCase())  == null) {
                    if(Main.instance.getBansConfig().getString("punishments.ban." + bannedPlayer.getName().toLowerCase()) == null) {

                        // Duration split, e.g. "1h30m": time drops lowercase letters giving "130",
                        // timeWithoutLetters also drops uppercase giving "130", unit keeps the
                        // non-digits "hm", and amount keeps only [a-zA-Z0-9_-] giving "130". Digits
                        // of every unit join into one number, and "5.5d" gives amount "55".
                        String time = args[1].replaceAll("([a-z])", "");
                        String timeWithoutLetters = time.replaceAll("([A-Z])", "");

                        String lettersOnlyRegex = "[a-zA-Z]+";

                        // A duration made only of letters, such as "d", has no number to parse.
                        // The console call then ends with true at the else below, with no message.
                        if (!Pattern.matches(lettersOnlyRegex, args[1])) {
                            String unit = args[1].replaceAll("([0-9])", "");
                            String amount = timeWithoutLetters.replaceAll("[^a-zA-Z0-9_-]", "");
                            // Integer.parseInt throws NumberFormatException when amount is empty,
                            // is just "-", or exceeds Integer.MAX_VALUE. end then stays at now, so
                            // the duration is dropped below like a non-positive one.
                            long end = System.currentTimeMillis();
                            try {
                                // DurationParser gets the unit letters and the joined number, and
                                // its result is added to the current time in milliseconds. A
                                // result of 3600000, for example, puts end one hour ahead.
                                end += DurationParser.parse(unit, Integer.parseInt(amount));
                            } catch (NumberFormatException e) {
                            }
                            // diff uses a fresh clock reading, so a zero or negative parse result
                            // gives diff <= 0 and nothing is stored.
                            long diff = end - System.currentTimeMillis();

                            if (diff > 0) {
                                // dur is only the readable text for the broadcast and the kick
                                // message. The config keeps the raw end time.
                                String dur = TimeFormatter.formatDuration(end, true);
                                // The stored value is the absolute end moment, not the length, so
                                // whatever reads it compares it with the current time.
                                Main.instance.getBansConfig().set("punishments.tempban." + bannedPlayer.getName().toLowerCase() + ".time", end);
                                Main.instance.getBansConfig().set("punishments.tempban." + bannedPlayer.getName().toLowerCase() + ".staff", "Console");

                                StringBuilder builder = new StringBuilder();
                                // Arguments from index 2 onward form the reason, each followed by
                                // a space that trim removes at the end. For example,
                                // ["Steve","1d","x","ray"] gives "x ray".
                                for (int i = 2; i < args.length; i++) {
                                    builder.append(args[i]).append(" ");
                                }
                                String reason = builder.toString().trim();

                                // Argument order is target, staff, formatted duration, reason. The
                                // same order is used for the kick.
                                TempBanMessenger.broadcastTempBan(bannedPlayer.getName(), "Console", dur, reason);

                                Main.instance.getBansConfig().set("punishments.tempban." + bannedPlayer.getName().toLowerCase() + ".reason", reason);

                                if(bannedPlayer.isOnline()) TempBanMessenger.kickTempBanned(bannedPlayer.getName(), "Console", dur, reason);
                                // Saving writes the time, staff and reason set above in one go.
                                // The reload right after re-reads the file, so later reads match
                                // what is on disk.
                                Main.instance.saveBansConfig();
                                Main.instance.reloadBansConfig();

                                // The event is fired after the save, so listeners run once the ban
                                // is already persisted. It carries the target, staff name and
                                // reason, but not the end time.
                                PunishmentEvent punishmentEvent = new PunishmentEvent(bannedPlayer, "Console", reason);
                                Bukkit.getServer().getPluginManager().callEvent(punishmentEvent);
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
            if (command.getName().equalsIgnoreCase("tempban")) {
                                             
                // Error perms
                if (!pl.hasPermission(Main.instance.getConfig().getString("permissions.tempban"))) {
                    for (String str : Main.instance.getConfig().getStringList("tempban.no_permission")) {
                        str = str.replace("%permission%", Main.instance.getConfig().getString("permissions.tempban"));
                        str = str.replace("&", "\ufffd");
                        pl.sendMessage(str);
                    }
                    return false;
                }
                                    
                // Help message
                if(args.length == 0) {
                    for (String str : Main.instance.getConfig().getStringList("tempban.no_args")) {
                        str = str.replace("&", "\ufffd");
                        pl.sendMessage(str);
                    }
                    return true;
                }

                // Ban player without GUI
                if(args.length >= 3) {
                    OfflinePlayer bannedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);

                    // The tempban entry is checked first, so a player holding both kinds of entry
                    // only gets the tempban wording.
                    if(Main.instance.getBansConfig().getString("punishments.tempban." + bannedPlayer.getName().toLowerCase()) != null) {
                        for (String str : Main.instance.getConfig().getStringList("tempban.player_already_banned")) {
                            str = str.replace("%player%", bannedPlayer.getName());
                            str = str.replace("&", "\ufffd");
                            pl.sendMessage(str);
                        }
                        return false;
                    }

                    // This message list comes from the ban section of the main config, because the
                    // blocking entry is a permanent ban.
                    if(Main.instance.getBansConfig().getString("punishments.ban." + bannedPlayer.getName().toLowerCase()) != null) {
                        for (String str : Main.instance.getConfig().getStringList("ban.player_already_banned")) {
                            str = str.replace("%player%", bannedPlayer.getName());
                            str = str.replace("&", "\ufffd");
                            pl.sendMessage(str);
                        }
                        return false;
                    }

                    String time = args[1].replaceAll("([a-z])", "");
                    String timeWithoutLetters = time.replaceAll("([A-Z])", "");

                    String lettersOnlyRegex = "[a-zA-Z]+";

                    // A letters-only duration has no number, so the player re-sends a bare /tempban,
                    // which shows the no_args help.
                    if (Pattern.matches(lettersOnlyRegex, args[1])) {
                        pl.chat("/tempban");
                        return true;
                    }

                    String unit = args[1].replaceAll("([0-9])", "");
                    String amount = timeWithoutLetters.replaceAll("[^a-zA-Z0-9_-]", "");
                    // An amount with no number, or one too large for an int, leaves end at now.
                    long end = System.currentTimeMillis();
                    try {
                        end += DurationParser.parse(unit, Integer.parseInt(amount));
                    } catch (NumberFormatException e) {
                    }
                    long diff = end - System.currentTimeMillis();

                    if (diff > 0) {
                        String dur = TimeFormatter.formatDuration(end, true);
                        Main.instance.getBansConfig().set("punishments.tempban." + bannedPlayer.getName().toLowerCase() + ".time", end);
                        // Unlike the console path, the staff field holds the issuing player's
                        // name.
                        Main.instance.getBansConfig().set("punishments.tempban." + bannedPlayer.getName().toLowerCase() + ".staff", pl.getName());

                        StringBuilder builder = new StringBuilder();
                        for (int i = 2; i < args.length; i++) {
                            builder.append(args[i]).append(" ");
                        }
                        String reason = builder.toString().trim();

                        TempBanMessenger.broadcastTempBan(bannedPlayer.getName(), pl.getName(), dur, reason);
                    
                        Main.instance.getBansConfig().set("punishments.tempban." + bannedPlayer.getName().toLowerCase() + ".reason", reason);

                        if(bannedPlayer.isOnline()) TempBanMessenger.kickTempBanned(bannedPlayer.getName(), pl.getName(), dur, reason);
                        Main.instance.saveBansConfig();
                        Main.instance.reloadBansConfig();
                                    
                        PunishmentEvent punishmentEvent = new PunishmentEvent(bannedPlayer, pl.getName(), reason);
                        Bukkit.getServer().getPluginManager().callEvent(punishmentEvent);

                    } else {
                        // format_error answers both a non-positive duration and a failed parse,
                        // since both leave diff at or below zero.
                        for (String string : Main.instance.getConfig().getStringList("tempban.format_error")) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                    }
                    // Success and failure were both answered above, so true keeps Bukkit's usage
                    // text away.
                    return true;
                }
                
                // List reasons as clickable messages
                if (args.length == 1) {
                    OfflinePlayer bannedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // No reasons configured
                    if(Main.instance.getConfig().getString("reasons.tempban.required.Others") == null) {
                        for (String string : Main.instance.getConfig().getStringList("tempban.no_reasons")) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                        return true;
                    }
                                        
                    // getKeys(true) also counts nested keys, so this is empty only when the
                    // reasons section has no keys at any depth.
                    if(Main.instance.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(true).isEmpty()) {
                        for (String string : Main.instance.getConfig().getStringList("tempban.no_reasons")) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                        return true;
                    }

                    // Each top-level key is one preset, and four fields are read from it: name,
                    // description, time and reason.
                    for(String key : Main.instance.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(false)) {
                        String name = Main.instance.getConfig().getString("reasons.tempban.reasons." + key + ".name");
                        String lore = Main.instance.getConfig().getString("reasons.tempban.reasons." + key + ".description");
                
                        TextComponent message = new TextComponent(name.replace("&", "\ufffd"));
                        // SUGGEST_COMMAND only fills the chat box. For a preset with time "7d" and
                        // reason "Cheating", the player gets "/tempban Steve 7d Cheating" to send,
                        // which then takes the three-argument path.
                        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + bannedPlayer.getName() + " " + Main.instance.getConfig().getString("reasons.tempban.reasons." + key + ".time") + " " + Main.instance.getConfig().getString("reasons.tempban.reasons." + key + ".reason")));
                        message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(lore.replace("&", "\ufffd")).create() ) );
                        pl.spigot().sendMessage(message);
                    }
                    
                    String name = Main.instance.getConfig().getString("reasons.tempban.required.Others.name");
                    String lore = Main.instance.getConfig().getString("reasons.tempban.required.Others.description");
        
                    TextComponent message = new TextComponent(name.replace("&", "\ufffd"));
                    // The Others entry suggests only the name and a trailing space, leaving the
                    // duration and reason for the player to type.
                    message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + bannedPlayer.getName() + " "));
                    message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(lore.replace("&", "\ufffd")).create() ));
                    pl.spigot().sendMessage(message);

                } else {
                    // Only a name and a duration (exactly two arguments) reach here. The player
                    // re-sends a bare /tempban, which shows the no_args help.
                    pl.chat("/tempban");
                }
            }
        }
        // Every path that does not return earlier ends here, including console calls that stored a
        // ban or were skipped.
        return false;
    }
}
