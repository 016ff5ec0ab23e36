// Stand-in of Legendchat's API (not the real one): a chat line that listeners may cancel.
package br.com.devpaulo.legendchat.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChatMessageEvent extends Event
{
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player sender;
    private boolean cancelled;

    public ChatMessageEvent(Player sender)
    {
        this.sender = sender;
    }

    public Player getSender()
    {
        return sender;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public void setCancelled(boolean cancelled)
    {
        this.cancelled = cancelled;
    }

    public HandlerList getHandlers()
    {
        return HANDLERS;
    }
}
