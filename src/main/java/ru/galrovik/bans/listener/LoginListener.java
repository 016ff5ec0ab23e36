/*
 * Checks each connecting name against the bans file before login and refuses it with a kick
 * message built from config. Temporary bans are checked first: an active one is refused with the
 * time left, and an expired one is deleted from the file. Permanent bans are checked afterwards,
 * and if one exists its disallow call replaces any message set by the temporary-ban branch.
 */
package ru.galrovik.bans.listener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPreLoginEvent;

import ru.galrovik.bans.Main;
import ru.galrovik.bans.util.TimeFormatter;

public final class LoginListener implements Listener {
    @EventHandler
    private static void onPreLogin(PlayerPreLoginEvent event) {
        // Lowercased to match the lowercased keys that UnbanMessenger also uses for the same
        // entries.
        String playerName = event.getName().toLowerCase();
        if (Main.instance.getBansConfig().getString("punishments.tempban." + playerName) != null) {
            long expires = Main.instance.getBansConfig().getLong("punishments.tempban." + playerName + ".time");
            long timeNow = System.currentTimeMillis();
            long left = expires - timeNow;
            if (left > 0) {
                String kickMessage = "";
                for (String line : Main.instance.getConfig().getStringList("tempban.kick_player")) {
                    // Passes the stored expiry rather than left, because formatDuration subtracts
                    // the current time itself.
                    final String timeLeft = TimeFormatter.formatDuration(Main.instance.getBansConfig().getLong("punishments.tempban." + playerName + ".time"), false);
                    final String reason = Main.instance.getBansConfig().getString("punishments.tempban." + playerName + ".reason");
                    final String staff = Main.instance.getBansConfig().getString("punishments.tempban." + playerName + ".staff");
                    // Each config line becomes one line of the kick text, and each is followed by
                    // a newline.
                    kickMessage = kickMessage + line.replace("%time%", timeLeft).replace("%reason%", reason).replace("%staff%", staff).replace("&", "\ufffd") + "\n";
                }
                event.disallow(PlayerPreLoginEvent.Result.KICK_BANNED, kickMessage);
            } else {
                // Setting the node to null removes the whole entry. Saving and reloading keeps the
                // file and memory in step, so later logins skip this branch.
                Main.instance.getBansConfig().set("punishments.tempban." + playerName,null);
                Main.instance.saveBansConfig();
                Main.instance.reloadBansConfig();
            }
        }
        if (Main.instance.getBansConfig().getString("punishments.ban." + playerName) != null) {
            String kickMessage = "";
            for (String line : Main.instance.getConfig().getStringList("ban.kick_player")) {
                final String reason = Main.instance.getBansConfig().getString("punishments.ban." + playerName + ".reason");
                final String staff = Main.instance.getBansConfig().getString("punishments.ban." + playerName + ".staff");
                kickMessage = kickMessage + line.replace("%reason%", reason).replace("%staff%", staff).replace("&", "\ufffd") + "\n";
            }
            event.disallow(PlayerPreLoginEvent.Result.KICK_BANNED, kickMessage);
            return;
        }
    }
}
