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
    /**
     * Broadcasts one message per ban.player_banned line. Placeholders are filled in the order
     * reason, staff, player, so a reason that contains %staff% or %player% is expanded as well.
     */
    public static void broadcastBan(final String bannedPlayer, final String bannedBy, final String reason) {
        for (final String defaultMessages : Main.instance.getConfig().getStringList("ban.player_banned")) {
            final String rr = defaultMessages.replace("%reason%", reason);
            final String s = rr.replace("%staff%", bannedBy);
            final String sr = s.replace("%player%", bannedPlayer);
            final String defaultMessage = sr.replace("&", "\ufffd");
            Bukkit.broadcastMessage(defaultMessage);
        }
    }
    /**
     * Kicks with all ban.kick_player lines joined by newlines. The player must be online, since
     * getPlayer gives null otherwise.
     */
    public static void kickBanned(final String bannedPlayer, final String bannedBy, final String reason) {
        String defaultMessage = "";
        for (final String defaultMessages : Main.instance.getConfig().getStringList("ban.kick_player")) {
            final String r = defaultMessages.replace("%reason%", reason);
            final String s = r.replace("%staff%", bannedBy);
            defaultMessage = defaultMessage + s.replace("&", "\ufffd") + "\n";
        }
        Bukkit.getServer().getPlayer(bannedPlayer).kickPlayer(defaultMessage);
    }

    /**
     * Shows p one clickable line per configured ban reason, then a final "Others" line. Clicking
     * suggests "/ban <ofp name> <reason>". The Others line stops after the name, so the reason is
     * typed by hand.
     */
    public static void sendBanReasons(Player p, OfflinePlayer ofp){
        // The section must exist, because getConfigurationSection returns null when it is absent.
        // getKeys(false) lists direct children only.
        for (String str : Main.instance.getConfig().getConfigurationSection("reasons.ban.reasons").getKeys(false)) {
            String name = Main.instance.getConfig().getString("reasons.ban.reasons." + str + ".name");
            String description = Main.instance.getConfig().getString("reasons.ban.reasons." + str + ".description");
            TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/ban " + ofp.getName() + " " + Main.instance.getConfig().getString("reasons.ban.reasons." + str + ".reason")));
            tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
            p.spigot().sendMessage(tc);
        }
        String name = Main.instance.getConfig().getString("reasons.ban.required.Others.name");
        String description = Main.instance.getConfig().getString("reasons.ban.required.Others.description");
        TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
        tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/ban " + ofp.getName() + " "));
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
        p.spigot().sendMessage(tc);
    }
}
