// Stand-in for Paper 1.21.4's org.bukkit.command.CommandExecutor.
package org.bukkit.command;

public interface CommandExecutor {

    /**
     * Returning false makes the server send the command's usage.
     */
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
