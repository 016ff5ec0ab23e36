// Stand-in of the Bukkit API (not the real one): fired before a player gets in.
package org.bukkit.event.player;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerPreLoginEvent extends Event
{
    private static final HandlerList HANDLERS = new HandlerList();
    private final String name;
    private Result result = Result.ALLOWED;
    private String message = "";

    public PlayerPreLoginEvent(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public Result getResult()
    {
        return result;
    }

    public String getKickMessage()
    {
        return message;
    }

    public void disallow(Result result, String message)
    {
        this.result = result;
        this.message = message;
    }

    public HandlerList getHandlers()
    {
        return HANDLERS;
    }

    public enum Result
    {
        /**
         * Bukkit also has KICK_FULL, KICK_WHITELIST and KICK_OTHER, which this stub lacks.
         */
        ALLOWED, KICK_BANNED
    }
}
