/*
 * Formats kick announcements and kick texts from config, and offers staff clickable kick reasons.
 * broadcastKick sends each kick.player_kicked line to everyone, and kickPlayer joins the
 * kick.kick_player lines into one disconnect message. sendKickReasons prefills /kick for a chosen
 * reason. Placeholders are replaced before '&' is swapped for U+FFFD.
 */
package ru.galrovik.bans.util;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import ru.galrovik.bans.Main;

public final class KickMessenger {
    public static void broadcastKick(final String kickedPlayer, final String kickedBy, final String reason) {
        for (final String line : Main.instance.getConfig().getStringList("kick.player_kicked")) {
            // One broadcast per configured line, so an empty list announces nothing.
            Bukkit.broadcastMessage(line.replace("%reason%", reason).replace("%staff%", kickedBy).replace("%player%", kickedPlayer).replace("&", "\ufffd"));
        }
    }
    public static void kickPlayer(final String kickedPlayer, final String kickedBy, final String reason) {
        String kickMessage = "";
        for (final String line : Main.instance.getConfig().getStringList("kick.kick_player")) {
            // Each line is followed by a newline; the kicked player's name is not a placeholder
            // here.
            kickMessage = kickMessage + line.replace("%reason%", reason).replace("%staff%", kickedBy).replace("&", "\ufffd") + "\n";
        }
        // Bukkit.getPlayer resolves the name among online players.
        Bukkit.getPlayer(kickedPlayer).kickPlayer(kickMessage);

    }
    /**
     * target is the player to be kicked and admin receives the clickable list. This is the
     * opposite argument order to sendBanReasons, which takes the viewer first.
     */
    public static void sendKickReasons(Player target, Player admin){
        // Only direct children of reasons.kick.reasons are listed, and each is read for its name,
        // description and reason.
        for (String key : Main.instance.getConfig().getConfigurationSection("reasons.kick.reasons").getKeys(false)) {
            String name = Main.instance.getConfig().getString("reasons.kick.reasons." + key + ".name");
            String description = Main.instance.getConfig().getString("reasons.kick.reasons." + key + ".description");
            TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
            // Clicking only places the text in the chat box, and staff still send it. The text is
            // the target name, one space, then the key's reason value.
            tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/kick " + target.getName() + " " + Main.instance.getConfig().getString("reasons.kick.reasons." + key + ".reason")));
            tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
            admin.spigot().sendMessage(tc);
        }
        String name = Main.instance.getConfig().getString("reasons.kick.required.Others.name");
        String description = Main.instance.getConfig().getString("reasons.kick.required.Others.description");
        TextComponent tc = new TextComponent(name.replace("&", "\ufffd"));
        // Ends with a space after the name so the reason typed by hand follows directly.
        tc.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/kick " + target.getName() + " "));
        tc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(description.replace("&", "\ufffd")).create()));
        admin.spigot().sendMessage(tc);
    }
}
