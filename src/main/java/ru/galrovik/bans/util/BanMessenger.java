/*
 * Builds chat and kick texts for permanent bans from config lines, filling the %reason%, %staff%
 * and %player% placeholders. broadcastBan announces to the whole server, kickBanned disconnects
 * the named online player, and sendBanReasons gives staff clickable reasons that prefill the /ban
 * command. These methods only format and send; none of them writes the bans file.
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

public final class BanMessenger {
    public static void broadcastBan(final String bannedPlayer, final String bannedBy, final String reason) {
        for (final String line : Main.instance.getConfig().getStringList("ban.player_banned")) {
            // Each config line is broadcast as its own message, in list order.
            Bukkit.broadcastMessage(line.replace("%reason%", reason).replace("%staff%", bannedBy).replace("%player%", bannedPlayer).replace("&", "\ufffd"));
        }
    }
    public static void kickBanned(final String bannedPlayer, final String bannedBy, final String reason) {
        String kickMessage = "";
        for (final String line : Main.instance.getConfig().getStringList("ban.kick_player")) {
            // Lines are joined with a newline after each, so the kick text ends with one; %player%
            // is not filled here.
            kickMessage = kickMessage + line.replace("%reason%", reason).replace("%staff%", bannedBy).replace("&", "\ufffd") + "\n";
        }
        // Looks up the player by name among those online.
        Bukkit.getServer().getPlayer(bannedPlayer).kickPlayer(kickMessage);
    }

    /**
     * Shows admin one clickable line per configured ban reason, then a final "Others" line.
     * Clicking suggests "/ban <target name> <reason>". The Others line stops after the name, so the
     * reason is typed by hand.
     */
    public static void sendBanReasons(Player admin, OfflinePlayer target){
        // getKeys(false) lists only direct children, so each reason is one key holding name,
        // description and reason values.
        for (String key : Main.instance.getConfig().getConfigurationSection("reasons.ban.reasons").getKeys(false)) {
            String name = Main.instance.getConfig().getString("reasons.ban.reasons." + key + ".name");
            String description = Main.instance.getConfig().getString("reasons.ban.reasons." + key + ".description");
            TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/ban " + target.getName() + " " + Main.instance.getConfig().getString("reasons.ban.reasons." + key + ".reason")));
            tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
            admin.spigot().sendMessage(tc);
        }
        // Others is read from the required section outside the loop, so it always follows the
        // configured reasons.
        String name = Main.instance.getConfig().getString("reasons.ban.required.Others.name");
        String description = Main.instance.getConfig().getString("reasons.ban.required.Others.description");
        TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
        tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/ban " + target.getName() + " "));
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
        admin.spigot().sendMessage(tc);
    }
}
