/*
 * Handles the tempmute command for the console and for players, storing a timed mute in the bans
 * config under punishments.tempmute.<lowercased name> with the end time in epoch milliseconds, the
 * staff name and the reason. The flow follows TempBanCommand's: refuse a target that already has a
 * tempmute or mute entry, parse the duration, broadcast through TempMuteMessenger, then save and
 * reload the bans config. No player is kicked and no event is fired here. Players also get
 * permission checks and configured messages, and with one argument a clickable list of preset mute
 * reasons.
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
import ru.galrovik.bans.time.DurationParser;
import ru.galrovik.bans.util.TempMuteMessenger;
import ru.galrovik.bans.util.TimeFormatter;

/**
 * Holds no state: all reads and writes go through Main.instance's configs, so results follow
 * whatever was last loaded or saved.
 */
public final class TempMuteCommand implements CommandExecutor {

    /**
     * A true result means the request was answered, and false lets Bukkit print usage. Console
     * calls return on their own only for a letters-only duration, so a stored console mute still
     * ends at the final return false.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String id, String[] args) {

        // Console mute
        if (sender instanceof ConsoleCommandSender) {

            // The console must pass a name, a duration and at least one reason word. With fewer
            // arguments nothing happens.
            if (command.getName().equalsIgnoreCase("tempmute") && args.length >= 3) {
                // The name from getName() is lowercased for every config key, so any spelling of a
                // name maps to one entry.
                OfflinePlayer mutedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);


                // An existing tempmute or permanent mute entry makes the console call do nothing,
                // with no message.
                if(Main.instance.getBansConfig().getString("punishments.tempmute." + mutedPlayer.getName().toLowerCase())  == null) {
                    if(Main.instance.getBansConfig().getString("punishments.mute." + mutedPlayer.getName().toLowerCase()) == null) {
                        // Same split as tempban: "1h30m" gives unit "hm" and amount "130", so
                        // digits of all units are joined into one number.
                        String time = args[1].replaceAll("([a-z])", "");
                        String timeWithoutLetters = time.replaceAll("([A-Z])", "");

                        String lettersOnlyRegex = "[a-zA-Z]+";

                        // A letters-only duration such as "h" skips everything and returns true at
                        // the else below.
                        if (!Pattern.matches(lettersOnlyRegex, args[1])) {
                            String unit = args[1].replaceAll("([0-9])", "");
                            String amount = timeWithoutLetters.replaceAll("[^a-zA-Z0-9_-]", "");
                            // Integer.parseInt throws NumberFormatException when amount is empty,
                            // is just "-", or exceeds Integer.MAX_VALUE. end then stays at now, so
                            // the duration is dropped below like a non-positive one.
                            long end = System.currentTimeMillis();
                            try {
                                // The parse result is added to the current epoch milliseconds. A
                                // result of 600000, for example, ends the mute ten minutes from
                                // now.
                                end += DurationParser.parse(unit, Integer.parseInt(amount));
                            } catch (NumberFormatException e) {
                            }
                            // A fresh clock reading makes diff at most zero for a zero or negative
                            // result, so nothing is stored.
                            long diff = end - System.currentTimeMillis();

                            if (diff > 0) {
                                String dur = TimeFormatter.formatDuration(end, true);
                                // The stored value is the moment the mute ends, not its length.
                                Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".time", end);
                                Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".staff", "Console");

                                StringBuilder builder = new StringBuilder();
                                // Arguments from index 2 onward join into the reason, so
                                // ["Alex","30m","spam","links"] gives "spam links".
                                for (int i = 2; i < args.length; i++) {
                                    builder.append(args[i]).append(" ");
                                }
                                String reason = builder.toString().trim();

                                // Argument order is target, staff, formatted duration, reason.
                                TempMuteMessenger.broadcastTempMute(mutedPlayer.getName(), "Console", dur, reason);

                                Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".reason", reason);

                                // The saved entry is the only effect on the target here, and an
                                // online player stays connected. The reload re-reads the file just
                                // written.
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

                // The node is read from permissions.tempmute and also replaces %permission% in
                // each denial line. The false return adds Bukkit's usage text.
                if (!pl.hasPermission(Main.instance.getConfig().getString("permissions.tempmute"))) {
                    for (String str : Main.instance.getConfig().getStringList("tempmute.no_permission")) {
                        str = str.replace("%permission%", Main.instance.getConfig().getString("permissions.tempmute"));
                        str = str.replace("&", "\ufffd");
                        pl.sendMessage(str);
                    }
                    return false;
                }
                                        
                // The no_args lines are also what the re-sent bare "/tempmute" chats further down
                // end up showing.
                if(args.length == 0) {
                    for (String str : Main.instance.getConfig().getStringList("tempmute.no_args")) {
                        str = str.replace("&", "\ufffd");
                        pl.sendMessage(str);
                    }
                    return true;
                }

                // Mute player without GUI
                if(args.length >= 3) {
                    // Three or more arguments mute directly. One argument opens the reason menu,
                    // and two fall to the final else.
                    OfflinePlayer mutedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);

                    // The tempmute entry is checked first, so it decides the message when both
                    // kinds of entry exist.
                    if(Main.instance.getBansConfig().getString("punishments.tempmute." + mutedPlayer.getName().toLowerCase()) != null) {
                        for (String str : Main.instance.getConfig().getStringList("tempmute.player_already_muted")) {
                            str = str.replace("%player%", mutedPlayer.getName());
                            str = str.replace("&", "\ufffd");
                            pl.sendMessage(str);
                        }
                        return false;
                    }

                    // The wording comes from the mute section of the main config, since the
                    // blocking entry is a permanent mute.
                    if(Main.instance.getBansConfig().getString("punishments.mute." + mutedPlayer.getName().toLowerCase()) != null) {
                        for (String str : Main.instance.getConfig().getStringList("mute.player_already_muted")) {
                            str = str.replace("%player%", mutedPlayer.getName());
                            str = str.replace("&", "\ufffd");
                            pl.sendMessage(str);
                        }
                        return false;
                    }

                    String time = args[1].replaceAll("([a-z])", "");
                    String timeWithoutLetters = time.replaceAll("([A-Z])", "");

                    String lettersOnlyRegex = "[a-zA-Z]+";

                    // A letters-only duration has no number, so the player re-sends a bare
                    // /tempmute, which shows the no_args help.
                    if (Pattern.matches(lettersOnlyRegex, args[1])) {
                        pl.chat("/tempmute");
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
                        Main.instance.getBansConfig().set("punishments.tempmute." + mutedPlayer.getName().toLowerCase() + ".time", end);
                        // Here the staff field is the issuing player's name, where the console
                        // path stores "Console".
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
                        // These lines cover both a non-positive duration and an amount that failed
                        // to parse.
                        for (String string : Main.instance.getConfig().getStringList("tempmute.format_error")) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                    }
                    // Success and failure were both answered above, so true keeps Bukkit's usage
                    // text away.
                    return true;
                }
                
                if (args.length == 1) {
                    OfflinePlayer mutedPlayer = Bukkit.getServer().getOfflinePlayer(args[0]);
                    // No reasons configured
                    if(Main.instance.getConfig().getString("reasons.tempmute.required.Others") == null) {
                        for (String string : Main.instance.getConfig().getStringList("tempmute.no_reasons")) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                        return true;
                    }
                    
                    // getKeys(true) counts nested keys too, so only a section with no keys at all
                    // counts as empty.
                    if(Main.instance.getConfig().getConfigurationSection("reasons.tempmute.reasons").getKeys(true).isEmpty()) {
                        for (String string : Main.instance.getConfig().getStringList("tempmute.no_reasons")) {
                            string = string.replace("&", "\ufffd");
                            pl.sendMessage(string);
                        }
                        return true;
                    }

                    // Each top-level key is a preset whose name, description, time and reason are
                    // read below.
                    for(String key : Main.instance.getConfig().getConfigurationSection("reasons.tempmute.reasons").getKeys(false)) {
                        String name = Main.instance.getConfig().getString("reasons.tempmute.reasons." + key + ".name");
                        String lore = Main.instance.getConfig().getString("reasons.tempmute.reasons." + key + ".description");
            
                        TextComponent message = new TextComponent(name.replace("&", "\ufffd"));
                        // Clicking only fills the chat box. A preset with time "1h" and reason
                        // "Spam" suggests "/tempmute Alex 1h Spam", which the player then sends
                        // through the three-argument path.
                        message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempmute " + mutedPlayer.getName() + " " + Main.instance.getConfig().getString("reasons.tempmute.reasons." + key + ".time") + " " + Main.instance.getConfig().getString("reasons.tempmute.reasons." + key + ".reason")));
                        message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(lore.replace("&", "\ufffd")).create() ) );
                        pl.spigot().sendMessage(message);
                    }

                    String name = Main.instance.getConfig().getString("reasons.tempmute.required.Others.name");
                    String lore = Main.instance.getConfig().getString("reasons.tempmute.required.Others.description");
        
                    TextComponent message = new TextComponent(name.replace("&", "\ufffd"));
                    // The Others entry suggests just the name and a space, so the player writes
                    // the duration and reason.
                    message.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempmute " + mutedPlayer.getName() + " "));
                    message.setHoverEvent( new HoverEvent( HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(lore.replace("&", "\ufffd")).create() ));
                    pl.spigot().sendMessage(message);

                } else {
                    // Exactly two arguments (name and duration) reach here. A bare /tempmute is
                    // re-sent, which shows the no_args help.
                    pl.chat("/tempmute");
                }
            }
        }
        // Console calls, whether they stored a mute or not, and every other unhandled case end
        // here.
        return false;
    }
}
