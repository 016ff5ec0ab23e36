/*
 * Blocks chat from players with an active temporary mute, using the Legendchat chat event. A muted
 * sender gets the configured lines with time left, reason and staff filled in, and the message is
 * cancelled. An expired mute entry is removed from the bans file, and that message is let through.
 */
package ru.galrovik.bans.listener;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

import ru.galrovik.bans.Main;
import ru.galrovik.bans.util.TimeFormatter;

public final class MuteChatListener implements Listener{
    @EventHandler
    private static void onChat(ChatMessageEvent e){
        String playerName = e.getSender().getName().toLowerCase();
        if (Main.instance.getBansConfig().getString("punishments.tempmute." + playerName) == null) {
            return;
        }
        long expires = Main.instance.getBansConfig().getLong("punishments.tempmute." + playerName + ".time");
        long timeNow = System.currentTimeMillis();
        long left = expires - timeNow;
        // A left of zero counts as expired, so a mute ending exactly now no longer blocks chat.
        if (left <= 0) {
            Main.instance.getBansConfig().set("punishments.tempmute." + playerName, null);
            Main.instance.saveBansConfig();
            Main.instance.reloadBansConfig();
            return;
        }


        for (String line : Main.instance.getConfig().getStringList("tempmute.you_are_muted")) {
            final String timeLeft = TimeFormatter.formatDuration(Main.instance.getBansConfig().getLong("punishments.tempmute." + playerName + ".time"), false);
            final String reason = Main.instance.getBansConfig().getString("punishments.tempmute." + playerName + ".reason");
            final String mutedBy = Main.instance.getBansConfig().getString("punishments.tempmute." + playerName + ".staff");

            e.getSender().sendMessage(line.replace("%time%", timeLeft).replace("%reason%", reason).replace("%staff%", mutedBy).replace("&", "\ufffd"));
        }
        // Cancelled once, after all lines are sent; senders with no mute entry return above and
        // are never cancelled here.
        e.setCancelled(true);
    }
}
