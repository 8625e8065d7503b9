// Stand-in for Paper 1.21.4's org.bukkit.Material: the item types the plug-in's menus use.
package org.bukkit;

public enum Material {
    ARROW, BARRIER, BOOK, COMPASS, LEATHER_BOOTS, PLAYER_HEAD, RABBIT_FOOT, STICK
}
