// Stand-in of the Bukkit API (not the real one): a loaded plug-in, known by name.
package org.bukkit.plugin;

public class Plugin
{
    protected String name;

    public Plugin(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
