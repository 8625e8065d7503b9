// Stand-in for Paper 1.21.4's org.bukkit.Sound: the sounds the plug-in's menus play.
package org.bukkit;

public enum Sound {
    BLOCK_NOTE_BLOCK_BASS, ENTITY_EXPERIENCE_ORB_PICKUP, UI_BUTTON_CLICK
}
