// Stand-in for the Bukkit API's org.bukkit.command.Command: a named command. Not the real server API.
package org.bukkit.command;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
