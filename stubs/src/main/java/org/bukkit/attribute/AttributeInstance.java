// Stand-in for Paper 1.21.4's org.bukkit.attribute.AttributeInstance.
package org.bukkit.attribute;

public interface AttributeInstance {

    double getBaseValue();

    void setBaseValue(double value);

    /**
     * The base value with the modifiers applied.
     */
    double getValue();
}
