// Stand-in of the Bukkit API (not the real one): only what the Bans plug-in calls.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit
{
    private static Server server;

    /**
     * Overwrites any earlier server, whereas Bukkit throws when a second one is set.
     */
    public static void setServer(Server server)
    {
        Bukkit.server = server;
    }

    public static Server getServer()
    {
        return server;
    }

    public static PluginManager getPluginManager()
    {
        return server.getPluginManager();
    }

    public static ConsoleCommandSender getConsoleSender()
    {
        return server.getConsoleSender();
    }

    public static void broadcastMessage(String message)
    {
        server.broadcastMessage(message);
    }

    public static Player getPlayer(String name)
    {
        return server.getPlayer(name);
    }
}
