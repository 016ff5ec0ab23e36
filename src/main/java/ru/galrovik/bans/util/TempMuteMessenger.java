package ru.galrovik.bans.util;

import org.bukkit.Bukkit;

import ru.galrovik.bans.Main;

public final class TempMuteMessenger {
    /**
     * Broadcasts each tempmute.player_muted line. timetobanned is preformatted text, and
     * placeholders are filled time, reason, staff, then player.
     */
    public static void broadcastTempMute(final String bannedPlayer, final String bannedBy, final String timetobanned, final String reason) {
        for (final String defaultMessages : Main.instance.getConfig().getStringList("tempmute.player_muted")) {
            final String t = defaultMessages.replace("%time%", timetobanned);
            final String r = t.replace("%reason%", reason);
            final String s = r.replace("%staff%", bannedBy);
            final String sr = s.replace("%player%", bannedPlayer);
            final String defaultMessage = sr.replace("&", "\ufffd");
            Bukkit.broadcastMessage(defaultMessage);
        }
    }
}
