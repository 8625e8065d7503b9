// Stand-in for Paper 1.21.4's org.bukkit.scheduler.BukkitTask: a scheduled task; the plug-in calls none of its members.
package org.bukkit.scheduler;

public interface BukkitTask {
}
