// Stand-in for the Bukkit API's org.bukkit.Sound: the sounds config.yml names, looked up by name.
// Not the real server API.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_PLING,
    ENTITY_PLAYER_LEVELUP,
    UI_BUTTON_CLICK
}
