// Stand-in for Paper 1.21.4's org.bukkit.potion.PotionEffectType: the effect types the plug-in uses.
package org.bukkit.potion;

public class PotionEffectType {

    public static final PotionEffectType JUMP_BOOST = new PotionEffectType();

    private PotionEffectType() {
    }
}
