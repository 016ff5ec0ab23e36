// Stand-in of the Bukkit API (not the real one): reads YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration
{
    private YamlConfiguration(Map<String, Object> map)
    {
        super(map);
    }

    /** A file that is absent or unreadable gives an empty configuration, as on the host. */
    public static YamlConfiguration loadConfiguration(File file)
    {
        try(Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
        {
            return loadConfiguration(reader);
        }
        catch(IOException e)
        {
            return new YamlConfiguration(new LinkedHashMap<>());
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader)
    {
        Object data = new Yaml().load(reader);
        return new YamlConfiguration(data instanceof Map ? withTextKeys((Map<?, ?>) data) : new LinkedHashMap<>());
    }

    /** YAML reads a key such as 123 as a number; paths are text. */
    private static Map<String, Object> withTextKeys(Map<?, ?> section)
    {
        Map<String, Object> copy = new LinkedHashMap<>();
        section.forEach((key, value) -> copy.put(String.valueOf(key), value instanceof Map ? withTextKeys((Map<?, ?>) value) : value));
        return copy;
    }
}
