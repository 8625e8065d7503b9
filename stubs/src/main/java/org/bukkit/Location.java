// Stand-in for Paper 1.21.4's org.bukkit.Location: the stand-in server has no world, so it holds nothing.
package org.bukkit;

public class Location {
}
