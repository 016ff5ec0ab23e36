package ru.galrovik.bans.util;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.galrovik.bans.Main;

public final class KickMessenger {
    /**
     * Broadcasts kick.player_kicked the same way ban messages are broadcast. Placeholders are
     * filled reason, staff, then player.
     */
    public static void broadcastKick(final String bannedPlayer, final String bannedBy, final String reason) {
        for (final String defaultMessages : Main.instance.getConfig().getStringList("kick.player_kicked")) {
            final String rr = defaultMessages.replace("%reason%", reason);
            final String s = rr.replace("%staff%", bannedBy);
            final String sr = s.replace("%player%", bannedPlayer);
            final String defaultMessage = sr.replace("&", "\ufffd");
            Bukkit.broadcastMessage(defaultMessage);
        }
    }
    /**
     * Kick text is the kick.kick_player lines joined by newlines. The named player must be online,
     * because Bukkit.getPlayer returns null when no match is found.
     */
    public static void kickPlayer(final String kickedPlayer, final String kickedBy, final String reason) {
        String defaultMessage = "";
        for (final String defaultMessages : Main.instance.getConfig().getStringList("kick.kick_player")) {
            final String r = defaultMessages.replace("%reason%", reason);
            final String s = r.replace("%staff%", kickedBy);
            defaultMessage = defaultMessage + s.replace(" ", " ").replace("&", "\ufffd") + "\n";
        }
        Bukkit.getPlayer(kickedPlayer).kickPlayer(defaultMessage);

    }
    /**
     * k is the player to be kicked and p receives the clickable list. This is the opposite
     * argument order to sendBanReasons, which takes the viewer first.
     */
    public static void sendKickReasons(Player k, Player p){
        // The section must exist in config, because getConfigurationSection returns null
        // otherwise.
        for (String str : Main.instance.getConfig().getConfigurationSection("reasons.kick.reasons").getKeys(false)) {
            String name = Main.instance.getConfig().getString("reasons.kick.reasons." + str + ".name");
            String description = Main.instance.getConfig().getString("reasons.kick.reasons." + str + ".description");
            TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/kick " + k.getName() + " " + Main.instance.getConfig().getString("reasons.kick.reasons." + str + ".reason")));
            tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
            p.spigot().sendMessage(tc);
        }
        String name = Main.instance.getConfig().getString("reasons.kick.required.Others.name");
        String description = Main.instance.getConfig().getString("reasons.kick.required.Others.description");
        TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
        tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/kick " + k.getName() + " "));
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
        p.spigot().sendMessage(tc);
    }
}
