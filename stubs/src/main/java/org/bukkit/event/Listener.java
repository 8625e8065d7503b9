// Stand-in for Paper 1.21.4's org.bukkit.event.Listener.
package org.bukkit.event;

public interface Listener {
}
