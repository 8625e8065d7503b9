// Stand-in for Paper 1.21.4's org.bukkit.OfflinePlayer.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    String getName();

    UUID getUniqueId();

    boolean isOnline();

    /**
     * The online Player with this UUID, or null.
     */
    Player getPlayer();
}
