// Stand-in for Paper 1.21.4's org.bukkit.event.Event.
package org.bukkit.event;

public abstract class Event {
}
