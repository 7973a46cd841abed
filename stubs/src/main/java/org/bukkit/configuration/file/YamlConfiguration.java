// Stand-in for the Bukkit API's org.bukkit.configuration.file.YamlConfiguration: YAML read and
// written through SnakeYAML. Not the real server API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {

    /** A missing file gives an empty configuration; a file that can not be read is reported. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration configuration = new YamlConfiguration();
        if (file.exists()) {
            try {
                configuration.load(file);
            } catch (IOException | InvalidConfigurationException e) {
                // Prints the stack trace to standard error, whereas Bukkit logs the failure
                // through its logger at SEVERE.
                e.printStackTrace();
            }
        }
        return configuration;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected synchronized void loadFromString(String contents) throws InvalidConfigurationException {
        Object data;
        try {
            data = new Yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage());
        }
        if (data != null && !(data instanceof Map)) throw new InvalidConfigurationException("The top level is not a map");
        root = data == null ? new LinkedHashMap<>() : (Map<Object, Object>) data;
    }

    @Override
    protected synchronized String saveToString() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return root.isEmpty() ? "" : new Yaml(options).dump(root);
    }
}
