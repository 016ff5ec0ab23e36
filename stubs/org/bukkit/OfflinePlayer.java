// Stand-in of the Bukkit API (not the real one): a player known by name, online or not.
package org.bukkit;

public class OfflinePlayer
{
    private final String name;

    public OfflinePlayer(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean isOnline()
    {
        return Bukkit.getPlayer(name) == this;
    }
}
