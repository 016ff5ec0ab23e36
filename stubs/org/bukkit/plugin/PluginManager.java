// Stand-in of the Bukkit API (not the real one): loaded plug-ins and event listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager
{
    private final List<Plugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void addPlugin(Plugin plugin)
    {
        plugins.add(plugin);
    }

    public List<Plugin> getPlugins()
    {
        return plugins;
    }

    public Plugin getPlugin(String name)
    {
        for(Plugin plugin : plugins)
        {
            if(plugin.getName().equals(name))
            {
                return plugin;
            }
        }
        return null;
    }

    public void registerEvents(Listener listener, Plugin plugin)
    {
        listeners.add(listener);
    }

    /**
     * Calls every @EventHandler method that takes this event, public or not, static or not. A
     * handler's exception is reported and the other handlers still run, as on the host.
     */
    public void callEvent(Event event)
    {
        for(Listener listener : listeners)
        {
            for(Method method : listener.getClass().getDeclaredMethods())
            {
                if(method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event))
                {
                    try
                    {
                        method.setAccessible(true);
                        method.invoke(Modifier.isStatic(method.getModifiers()) ? null : listener, event);
                    }
                    catch(ReflectiveOperationException e)
                    {
                        System.err.println("Could not pass " + event.getClass().getSimpleName() + " to " + listener.getClass().getName() + ": " + e.getCause());
                    }
                }
            }
        }
    }
}
