package ru.galrovik.bans;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;

/** The stand-in server started as its main starts it, in a folder of the test's own. */
final class ServerRun
{
    final File dataFolder;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final Server server;

    /** bansYml, when not null, is written to the data folder before the start. */
    ServerRun(File root, String bansYml) throws Exception
    {
        dataFolder = new File(root, "plugins/Bans");
        if(bansYml != null)
        {
            dataFolder.mkdirs();
            Files.writeString(new File(dataFolder, "bans.yml").toPath(), bansYml);
        }
        server = new Server(root, new PrintStream(printed, true, StandardCharsets.UTF_8));
        server.start();
    }

    /** Types the lines and answers everything printed since the start. */
    String type(String... lines)
    {
        for(String line : lines)
        {
            server.handle(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    YamlConfiguration bans()
    {
        return YamlConfiguration.loadConfiguration(new File(dataFolder, "bans.yml"));
    }
}
