package ru.galrovik.bans.util;

import org.bukkit.Bukkit;

import ru.galrovik.bans.Main;

public final class TempMuteMessenger {
    /**
     * Broadcasts each tempmute.player_muted line. timeLeft is preformatted text, and
     * placeholders are filled time, reason, staff, then player.
     */
    public static void broadcastTempMute(final String mutedPlayer, final String mutedBy, final String timeLeft, final String reason) {
        for (final String line : Main.instance.getConfig().getStringList("tempmute.player_muted")) {
            Bukkit.broadcastMessage(line.replace("%time%", timeLeft).replace("%reason%", reason).replace("%staff%", mutedBy).replace("%player%", mutedPlayer).replace("&", "\ufffd"));
        }
    }
}
