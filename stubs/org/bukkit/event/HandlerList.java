// Stand-in of the Bukkit API (not the real one): the stand-in's PluginManager finds handlers
// itself, so this list holds nothing.
package org.bukkit.event;

public class HandlerList
{
}
