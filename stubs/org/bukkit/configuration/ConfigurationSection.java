// Stand-in of the Bukkit API (not the real one): YAML data addressed by dotted paths.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection
{
    protected final Map<String, Object> map;
    /** Read where a path is absent here. */
    protected ConfigurationSection defaults;

    public ConfigurationSection(Map<String, Object> map)
    {
        this.map = map;
    }

    private Object get(String path)
    {
        Object value = map;
        for(String key : path.split("\\."))
        {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    /** The value's text; a section gives a text too, so a non-null answer means the path is there. */
    public String getString(String path)
    {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public List<String> getStringList(String path)
    {
        Object value = get(path);
        List<String> list = new ArrayList<>();
        if(value instanceof List)
        {
            for(Object item : (List<?>) value)
            {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public long getLong(String path)
    {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path)
    {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    /** Creates the sections on the way; a null value removes the path. */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value)
    {
        String[] keys = path.split("\\.");
        Map<String, Object> section = map;
        for(int i = 0; i < keys.length - 1; i++)
        {
            if(!(section.get(keys[i]) instanceof Map))
            {
                if(value == null)
                {
                    return;
                }
                section.put(keys[i], new LinkedHashMap<String, Object>());
            }
            section = (Map<String, Object>) section.get(keys[i]);
        }
        if(value == null)
        {
            section.remove(keys[keys.length - 1]);
        }
        else
        {
            section.put(keys[keys.length - 1], value);
        }
    }

    /** The keys in file order; deep adds the nested ones as dotted paths. */
    public Set<String> getKeys(boolean deep)
    {
        Set<String> keys = new LinkedHashSet<>();
        addKeys(map, "", deep, keys);
        return keys;
    }

    private static void addKeys(Map<?, ?> section, String prefix, boolean deep, Set<String> keys)
    {
        for(Map.Entry<?, ?> entry : section.entrySet())
        {
            keys.add(prefix + entry.getKey());
            if(deep && entry.getValue() instanceof Map)
            {
                addKeys((Map<?, ?>) entry.getValue(), prefix + entry.getKey() + ".", true, keys);
            }
        }
    }
}
