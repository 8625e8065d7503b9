// Stand-in for Paper 1.21.4's org.bukkit.event.player.PlayerRespawnEvent: a player respawns.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {

    public PlayerRespawnEvent(Player who) {
        super(who);
    }
}
