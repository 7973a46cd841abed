// Stand-in for PlaceholderAPI's me.clip.placeholderapi.expansion.PlaceholderExpansion: only the
// members the plug-in uses. Not the real PlaceholderAPI.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
    /** %identifier_params% is given to this expansion. */
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String getPlugin() {
        return null;
    }

    /** @return The text for %identifier_params%, or null to leave the placeholder as it is */
    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    /** Files the expansion under its identifier. */
    public boolean register() {
        return PlaceholderAPI.register(this);
    }
}
