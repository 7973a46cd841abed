// Stand-in for the Bukkit API's org.bukkit.plugin.PluginDescriptionFile: what plugin.yml says.
// Not the real server API.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Set<String> commands;
    private final Map<String, List<String>> children = new HashMap<>();

    public PluginDescriptionFile(InputStream stream) {
        Map<?, ?> map = new Yaml().load(stream);
        // A missing name, version or main becomes the text "null" here, whereas Bukkit's
        // constructor throws InvalidDescriptionException.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        Map<String, Object> commandMap = new LinkedHashMap<>();
        if (map.get("commands") instanceof Map) ((Map<?, ?>) map.get("commands")).forEach((key, value) -> commandMap.put(String.valueOf(key), value));
        commands = commandMap.keySet();
        if (map.get("permissions") instanceof Map) {
            ((Map<?, ?>) map.get("permissions")).forEach((permission, details) -> {
                List<String> list = new ArrayList<>();
                if (details instanceof Map && ((Map<?, ?>) details).get("children") instanceof Map) {
                    ((Map<?, ?>) ((Map<?, ?>) details).get("children")).forEach((child, value) -> {
                        // Children set to false are dropped here, while Bukkit keeps them as
                        // children that the permission sets to false.
                        if (Boolean.TRUE.equals(value)) list.add(String.valueOf(child));
                    });
                }
                children.put(String.valueOf(permission), list);
            });
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Set<String> getCommands() {
        return commands;
    }

    /** The permissions that a permission of plugin.yml grants with it. */
    public List<String> getChildren(String permission) {
        return children.getOrDefault(permission, List.of());
    }
}
