// Stand-in of the Legendchat chat plug-in (not the real one): it fires ChatMessageEvent for each
// chat line and delivers the line to everyone unless a listener cancelled it.
package br.com.devpaulo.legendchat;

import br.com.devpaulo.legendchat.api.events.ChatMessageEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Legendchat extends Plugin
{
    public Legendchat()
    {
        super("Legendchat");
    }

    public void chat(Player sender, String message)
    {
        ChatMessageEvent event = new ChatMessageEvent(sender);
        Bukkit.getPluginManager().callEvent(event);
        if(!event.isCancelled())
        {
            Bukkit.broadcastMessage("<" + sender.getName() + "> " + message);
        }
    }
}
