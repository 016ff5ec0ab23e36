/*
 * Runs the moderation plugin. On enable it copies the bundled bans.yml into the data folder if
 * that file is absent, and it registers the chat listener only when a plugin named Legendchat is
 * loaded. It then binds six command executors and the login listener and writes the default
 * config. The static instance field is set first in onEnable, and the commands and utilities reach
 * the plugin through it. Punishment records live in a separate YAML store handled by
 * getBansConfig, saveBansConfig and reloadBansConfig, kept apart from the main config that holds
 * permissions and message texts.
 */
package ru.galrovik.bans;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import ru.galrovik.bans.commands.BanCommand;
import ru.galrovik.bans.commands.KickCommand;
import ru.galrovik.bans.commands.TempBanCommand;
import ru.galrovik.bans.commands.TempMuteCommand;
import ru.galrovik.bans.commands.UnbanCommand;
import ru.galrovik.bans.commands.WaybansCommand;
import ru.galrovik.bans.listener.LoginListener;
import ru.galrovik.bans.listener.MuteChatListener;

public class Main extends JavaPlugin
{
    /**
     * Set lazily by getBansConfig or reloadBansConfig. saveBansConfig reads it only after calling
     * getBansConfig, so it is set by then.
     */
    private File bansConfigFile = null;
    /**
     * Static handle used by the commands and utilities. It stays null until onEnable runs, so none
     * of them may be called before enable.
     */
    public static Main instance;
    
    /**
     * Cached in-memory copy of bans.yml. It is null until the first getBansConfig or
     * reloadBansConfig call.
     */
    private FileConfiguration bansConfig = null;
    
    public void onEnable()
    {
        instance = this;
        
        File bansfile = new File(this.getDataFolder(), "bans.yml");
        if(!bansfile.exists())
        {
            // Passing false never overwrites an existing file, and the exists check already skips
            // the copy in that case.
            this.saveResource("bans.yml", false);
        }
        
        // The mute listener is tied to the other chat plugin, so it is registered only when the
        // plugin manager reports that plugin.
        if(getServer().getPluginManager().getPlugin("Legendchat") != null)
        {
            Bukkit.getPluginManager().registerEvents(new MuteChatListener(), this);
        }
        
        ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
        console.sendMessage("\ufffdaПлагин успешно запущен");

        this.getCommand("ban").setExecutor(new BanCommand());
        this.getCommand("tempban").setExecutor(new TempBanCommand());
        this.getCommand("unban").setExecutor(new UnbanCommand());
        this.getCommand("kick").setExecutor(new KickCommand());
        this.getCommand("tempmute").setExecutor(new TempMuteCommand());
        this.getCommand("waybans").setExecutor(new WaybansCommand());
        Bukkit.getPluginManager().registerEvents(new LoginListener(), this);
        // Writes the bundled config.yml only when the data folder has none, so edited settings
        // survive restarts.
        saveDefaultConfig();
        
        String pluginName = JavaPlugin.getProvidingPlugin(this.getClass()).getName();
        Bukkit.getConsoleSender().sendMessage("§r[" + pluginName + "] §rResource leaked on §fHightLeak Forum §r| Thanks for using us!");
		
        Bukkit.getConsoleSender().sendMessage("§r[" + pluginName + "] §rResource leaked on §fHightLeak Forum §r| Thanks for using us!");
    }
    
    /**
     * Lazy load: the first call reads bans.yml and sets bansConfigFile. Later calls return the
     * same in-memory object until reloadBansConfig replaces it.
     */
    public final FileConfiguration getBansConfig()
    {
        if(bansConfig == null)
        {
            this.bansConfigFile = new File(this.getDataFolder(), "bans.yml");
            bansConfig = YamlConfiguration.loadConfiguration(bansConfigFile);
        }
        
        return this.bansConfig;
    }
    
    public final void saveBansConfig()
    {
        try
        {
            // The getBansConfig() call runs before its argument is read, so bansConfigFile is set
            // even if nothing loaded the store before. Write failures are swallowed, so the file
            // on disk can silently lag memory.
            this.getBansConfig().save(this.bansConfigFile);
        }
        catch(Exception ignored)
        {
            
        }
    }
    
    public final void reloadBansConfig()
    {
        if(bansConfigFile == null)
            bansConfigFile = new File(this.getDataFolder(), "bans.yml");
        
        // Replaces the cached store with a fresh read from disk, which drops any in-memory changes
        // that were not saved. Callers such as BanCommand and PunishmentUtils save first and then
        // reload.
        bansConfig = YamlConfiguration.loadConfiguration(bansConfigFile);
        
        if(bansConfig != null)
        {
            // Defaults are read from the same bans.yml path, so missing keys fall back to the
            // values just loaded.
            YamlConfiguration defaultBansConfig = YamlConfiguration.loadConfiguration(this.bansConfigFile);
            bansConfig.setDefaults(defaultBansConfig);
        }
    }
}
