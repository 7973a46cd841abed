// Stand-in for the Bukkit API's org.bukkit.configuration.InvalidConfigurationException.
// Not the real server API.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(String message) {
        super(message);
    }
}
