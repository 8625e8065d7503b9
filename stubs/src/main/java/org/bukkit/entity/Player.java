// Stand-in for Paper 1.21.4's org.bukkit.entity.Player, with the Entity, LivingEntity and Attributable members the plug-in calls.
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

    @Override
    String getName();

    AttributeInstance getAttribute(Attribute attribute);

    float getWalkSpeed();

    void setWalkSpeed(float value);

    boolean addPotionEffect(PotionEffect effect);

    void removePotionEffect(PotionEffectType type);

    boolean hasPotionEffect(PotionEffectType type);

    Collection<PotionEffect> getActivePotionEffects();

    void sendActionBar(String message);

    void playSound(Location location, Sound sound, float volume, float pitch);

    Location getLocation();

    Vector getVelocity();

    void setVelocity(Vector velocity);

    boolean isOnGround();
}
