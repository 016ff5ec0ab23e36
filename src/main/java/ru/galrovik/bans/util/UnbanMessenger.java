/*
 * Lifts a player's ban by deleting its entry from the bans file and announcing it with the
 * unban.player_unbanned lines. A temporary ban is checked first and, if found, is the only entry
 * removed in that call. A permanent ban is checked only when no temporary one exists. Nothing is
 * broadcast when neither entry is present.
 */
package ru.galrovik.bans.util;

import org.bukkit.Bukkit;

import ru.galrovik.bans.Main;

public final class UnbanMessenger {
    public static void broadcastUnban(final String unbannedBy, final String unbannedPlayer) {
        // Names are lowercased to match the keys LoginListener checks.
        if (Main.instance.getBansConfig().getString("punishments.tempban." + unbannedPlayer.toLowerCase()) != null) {
            Main.instance.getBansConfig().set("punishments.tempban." + unbannedPlayer.toLowerCase(), null);
            Main.instance.saveBansConfig();
            Main.instance.reloadBansConfig();
            for (final String line : Main.instance.getConfig().getStringList("unban.player_unbanned")) {
                Bukkit.broadcastMessage(line.replace("%staff%", unbannedBy).replace("%player%", unbannedPlayer).replace("&", "\ufffd"));
            }
            return;
        }
        if (Main.instance.getBansConfig().getString("punishments.ban." + unbannedPlayer.toLowerCase()) != null) {
            Main.instance.getBansConfig().set("punishments.ban." + unbannedPlayer.toLowerCase(), null);
            Main.instance.saveBansConfig();
            Main.instance.reloadBansConfig();
            for (final String line : Main.instance.getConfig().getStringList("unban.player_unbanned")) {
                Bukkit.broadcastMessage(line.replace("%staff%", unbannedBy).replace("%player%", unbannedPlayer).replace("&", "\ufffd"));
            }
            return;
        }
    }
}
