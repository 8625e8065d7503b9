// Stand-in for Paper 1.21.4's org.bukkit.command.Command.
package org.bukkit.command;

public abstract class Command {

    private final String name;
    /**
     * Empty by default here, while Bukkit starts the usage as "/" plus the name.
     */
    private String usage = "";

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUsage() {
        return usage;
    }

    public Command setUsage(String usage) {
        this.usage = usage == null ? "" : usage;
        return this;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);
}
