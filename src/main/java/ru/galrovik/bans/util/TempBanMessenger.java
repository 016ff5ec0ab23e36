/*
 * Formats temporary-ban announcements and kick texts from config, and builds a clickable reason
 * list for /tempban. Callers pass the time left as text that is already formatted, so its wording
 * comes from the caller. sendTempBanReasons is private, so only code inside this class can call
 * it.
 */
package ru.galrovik.bans.util;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

import ru.galrovik.bans.Main;

public final class TempBanMessenger {
    /**
     * timeLeft is already formatted text, not milliseconds. Placeholders are filled time,
     * reason, staff, then player, so inserted text can itself be expanded by later steps.
     */
    public static void broadcastTempBan(final String bannedPlayer, final String bannedBy, final String timeLeft, final String reason) {
        for (final String line : Main.instance.getConfig().getStringList("tempban.player_banned")) {
            // One broadcast per config line, in list order.
            Bukkit.broadcastMessage(line.replace("%time%", timeLeft).replace("%reason%", reason).replace("%staff%", bannedBy).replace("%player%", bannedPlayer).replace("&", "\ufffd"));
        }
    }

    /**
     * Uses the same placeholders as the broadcast except %player%. Lines are joined with a newline
     * after each into one kick text.
     */
    public static void kickTempBanned(final String bannedPlayer, final String bannedBy, final String timeLeft, final String reason) {
        String kickMessage = "";
        for (final String line : Main.instance.getConfig().getStringList("tempban.kick_player")) {
            kickMessage = kickMessage + line.replace("%time%", timeLeft).replace("%reason%", reason).replace("%staff%", bannedBy).replace("&", "\ufffd") + "\n";
        }
        // Resolves the player by name among those currently online.
        Bukkit.getServer().getPlayer(bannedPlayer).kickPlayer(kickMessage);
    }
    private static void sendTempBanReasons(Player admin, OfflinePlayer target){
        // Each direct child of reasons.tempban.reasons needs name, description, time and reason
        // values.
        for (String key : Main.instance.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(false)) {
            String name = Main.instance.getConfig().getString("reasons.tempban.reasons." + key + ".name");
            String description = Main.instance.getConfig().getString("reasons.tempban.reasons." + key + ".description");
            TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
            // The suggested command is the target name, the reason's time value, then its reason
            // value, each separated by one space. The time must therefore be written in whatever
            // form the /tempban command parses.
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + target.getName() + " " + Main.instance.getConfig().getString("reasons.tempban.reasons." + key + ".time") + " " + Main.instance.getConfig().getString("reasons.tempban.reasons." + key + ".reason")));
            tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
            admin.spigot().sendMessage(tc);
        }
        // Others suggests only the target name and a trailing space, so both time and reason are
        // typed by hand.
        String name = Main.instance.getConfig().getString("reasons.tempban.required.Others.name");
        String description = Main.instance.getConfig().getString("reasons.tempban.required.Others.description");
        TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
        tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + target.getName() + " "));
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
        admin.spigot().sendMessage(tc);
    }
}
