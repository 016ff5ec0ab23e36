// Stand-in of the Bukkit API (not the real one): a plug-in with a data folder, bundled files and
// config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin extends Plugin
{
    private Server server;
    private File dataFolder;
    private FileConfiguration config;

    public JavaPlugin()
    {
        super(null);
    }

    /** Called by the server that loads the plug-in, before onEnable. */
    public void init(Server server, String name, File dataFolder)
    {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
    }

    public void onEnable()
    {
    }

    public Server getServer()
    {
        return server;
    }

    public File getDataFolder()
    {
        return dataFolder;
    }

    public Command getCommand(String name)
    {
        return server.getPluginCommand(name);
    }

    /** Copies a file bundled in the plug-in into the data folder; an existing one is kept unless replace. */
    public void saveResource(String resourcePath, boolean replace)
    {
        File file = new File(dataFolder, resourcePath);
        if(file.exists() && !replace)
        {
            return;
        }
        file.getParentFile().mkdirs();
        try(InputStream in = getClass().getClassLoader().getResourceAsStream(resourcePath))
        {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch(IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig()
    {
        saveResource("config.yml", false);
    }

    public FileConfiguration getConfig()
    {
        if(config == null)
        {
            reloadConfig();
        }
        return config;
    }

    /** Reads the data folder's config.yml, with the bundled one as its defaults. */
    public void reloadConfig()
    {
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        try(Reader bundled = new InputStreamReader(getClass().getClassLoader().getResourceAsStream("config.yml"), StandardCharsets.UTF_8))
        {
            config.setDefaults(YamlConfiguration.loadConfiguration(bundled));
        }
        catch(IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig()
    {
        try
        {
            getConfig().save(new File(dataFolder, "config.yml"));
        }
        catch(IOException e)
        {
            System.err.println("Could not save config.yml: " + e);
        }
    }

    /** The loaded plug-in whose package holds the class. */
    public static JavaPlugin getProvidingPlugin(Class<?> clazz)
    {
        for(Plugin plugin : Bukkit.getPluginManager().getPlugins())
        {
            if(plugin instanceof JavaPlugin && clazz.getName().startsWith(plugin.getClass().getPackageName() + "."))
            {
                return (JavaPlugin) plugin;
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " is not from a loaded plug-in");
    }
}
