// Stand-in for Paper 1.21.4's org.bukkit.plugin.PluginManager.
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager {

    /**
     * Each @EventHandler method of the listener gets the events of its parameter's type.
     */
    void registerEvents(Listener listener, Plugin plugin);

    boolean isPluginEnabled(String name);
}
