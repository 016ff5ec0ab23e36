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
     * timetobanned is already formatted text, not milliseconds. Placeholders are filled time,
     * reason, staff, then player, so inserted text can itself be expanded by later steps.
     */
    public static void broadcastTempBan(final String bannedPlayer, final String bannedBy, final String timetobanned, final String reason) {
        for (final String defaultMessages : Main.instance.getConfig().getStringList("tempban.player_banned")) {
            final String t = defaultMessages.replace("%time%", timetobanned);
            final String r = t.replace("%reason%", reason);
            final String s = r.replace("%staff%", bannedBy);
            final String sr = s.replace("%player%", bannedPlayer);
            final String defaultMessage = sr.replace("&", "\ufffd");
            Bukkit.broadcastMessage(defaultMessage);
        }
    }

    /**
     * Lines are joined by newlines into one kick message. bannedPlayer must be online, because
     * getPlayer returns null otherwise.
     */
    public static void kickTempBanned(final String bannedPlayer, final String bannedBy, final String timetobanned, final String reason) {
        String defaultMessage = "";
        for (final String defaultMessages : Main.instance.getConfig().getStringList("tempban.kick_player")) {
            final String t = defaultMessages.replace("%time%", timetobanned);
            final String r = t.replace("%reason%", reason);
            final String s = r.replace("%staff%", bannedBy);
            defaultMessage = defaultMessage + s.replace("&", "\ufffd") + "\n";
        }
        Bukkit.getServer().getPlayer(bannedPlayer).kickPlayer(defaultMessage);
    }
    /**
     * Each reason suggests "/tempban <name> <time> <reason>", with time and reason read from that
     * reason's config entry. The Others line stops after the name, so staff type both time and
     * reason.
     */
    private static void sendTempBanReasons(Player p, OfflinePlayer ofp){
        // The section must exist, because a missing one makes getConfigurationSection return null.
        for (String str : Main.instance.getConfig().getConfigurationSection("reasons.tempban.reasons").getKeys(false)) {
            String name = Main.instance.getConfig().getString("reasons.tempban.reasons." + str + ".name");
            String description = Main.instance.getConfig().getString("reasons.tempban.reasons." + str + ".description");
            TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + ofp.getName() + " " + Main.instance.getConfig().getString("reasons.tempban.reasons." + str + ".time") + " " + Main.instance.getConfig().getString("reasons.tempban.reasons." + str + ".reason")));
            tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
            p.spigot().sendMessage(tc);
        }
        String name = Main.instance.getConfig().getString("reasons.tempban.required.Others.name");
        String description = Main.instance.getConfig().getString("reasons.tempban.required.Others.description");
        TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
        tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/tempban " + ofp.getName() + " "));
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
        p.spigot().sendMessage(tc);
    }
}
