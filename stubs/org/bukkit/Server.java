// Stand-in of the Minecraft server (not the real one): it loads the plug-in named by plugin.yml
// and Legendchat's stand-in, then takes typed lines as the console, as logins and as players.
// It prints every line anyone receives, after the name of who received it.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import br.com.devpaulo.legendchat.Legendchat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server
{
    private final File root;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender(this);
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();

    /** Plug-ins keep their data in root/plugins/name/. */
    public Server(File root, PrintStream out)
    {
        this.root = root;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception
    {
        Server server = new Server(new File("."), new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
        {
            server.handle(line);
        }
    }

    /** Loads Legendchat's stand-in, then the plug-in that plugin.yml names, and enables it. */
    public void start() throws ReflectiveOperationException
    {
        pluginManager.addPlugin(new Legendchat());
        Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        for(Object command : ((Map<?, ?>) description.get("commands")).keySet())
        {
            commands.put(command.toString(), new Command(command.toString()));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name));
        pluginManager.addPlugin(plugin);
        plugin.onEnable();
    }

    /**
     * One typed line: "join NAME", "op NAME", "NAME: /command args", "NAME: chat text", or else a
     * command with its arguments run by the console.
     */
    public void handle(String line)
    {
        String[] words = line.trim().split("\\s+", 2);
        if(words[0].isEmpty())
        {
            return;
        }
        if(words[0].endsWith(":") && words.length == 2)
        {
            Player player = getPlayer(words[0].substring(0, words[0].length() - 1));
            if(player == null)
            {
                out.println(words[0] + " is not online");
                return;
            }
            player.chat(words[1]);
        }
        else if(words[0].equals("join") && words.length == 2)
        {
            join(words[1]);
        }
        else if(words[0].equals("op") && words.length == 2 && getPlayer(words[1]) != null)
        {
            getPlayer(words[1]).setOp(true);
            out.println(words[1] + " is an operator");
        }
        else
        {
            dispatchCommand(console, line.trim());
        }
    }

    private void join(String name)
    {
        // Only the pre-login event fires here; a real server also fires the asynchronous
        // pre-login, login and join events.
        PlayerPreLoginEvent event = new PlayerPreLoginEvent(name);
        pluginManager.callEvent(event);
        if(event.getResult() != PlayerPreLoginEvent.Result.ALLOWED)
        {
            out.println("[" + name + "] refused: " + event.getKickMessage().strip());
            return;
        }
        players.put(name.toLowerCase(), new Player(this, name));
        out.println(name + " joined");
    }

    /** Runs "label args..." for the sender; an executor's exception is reported to the sender. */
    public boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        String[] words = commandLine.split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if(command == null || command.getExecutor() == null)
        {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        try
        {
            // A false result is only returned here; Bukkit would then send the sender the usage
            // text that plugin.yml gives for the command.
            return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        catch(RuntimeException e)
        {
            System.err.println("Exception in /" + commandLine + ": " + e);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    /** Chat goes through Legendchat. */
    public void chat(Player player, String message)
    {
        ((Legendchat) pluginManager.getPlugin("Legendchat")).chat(player, message);
    }

    public void kick(Player player, String message)
    {
        players.remove(player.getName().toLowerCase());
        out.println("[" + player.getName() + "] kicked: " + message.strip());
    }

    public void receive(String who, String message)
    {
        out.println("[" + who + "] " + message);
    }

    public void broadcastMessage(String message)
    {
        console.sendMessage(message);
        for(Player player : new ArrayList<>(players.values()))
        {
            player.sendMessage(message);
        }
    }

    public Command getPluginCommand(String name)
    {
        return commands.get(name);
    }

    public PluginManager getPluginManager()
    {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender()
    {
        return console;
    }

    /** Online players only. */
    public Player getPlayer(String name)
    {
        // Exact, case-insensitive lookup only; a real server's getPlayer also matches a name by
        // its prefix.
        return players.get(name.toLowerCase());
    }

    /** The online player, or an offline one with that name. */
    public OfflinePlayer getOfflinePlayer(String name)
    {
        return getPlayer(name) != null ? getPlayer(name) : new OfflinePlayer(name);
    }
}
