// Stand-in for Paper 1.21.4's org.bukkit.attribute.Attribute: the attributes the plug-in changes.
package org.bukkit.attribute;

public enum Attribute {
    SCALE, STEP_HEIGHT, BLOCK_INTERACTION_RANGE, ENTITY_INTERACTION_RANGE
}
