// Stand-in for Paper 1.21.4's org.bukkit.event.player.PlayerMoveEvent: a player moves.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerMoveEvent extends PlayerEvent {

    public PlayerMoveEvent(Player who) {
        super(who);
    }
}
