// Stand-in for Paper 1.21.4's org.bukkit.command.CommandSender, with Permissible's checks.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);

    boolean isOp();
}
