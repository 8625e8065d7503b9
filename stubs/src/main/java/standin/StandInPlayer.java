// Stand-in server's player: attributes with the game's defaults, effects, walk speed, motion and the open menu.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class StandInPlayer extends StandInSender implements Player {

    private static final Map<Attribute, Double> DEFAULTS = Map.of(
            Attribute.SCALE, 1.0,
            Attribute.STEP_HEIGHT, 0.6,
            Attribute.BLOCK_INTERACTION_RANGE, 4.5,
            Attribute.ENTITY_INTERACTION_RANGE, 3.0);

    private final StandInServer server;
    private final UUID uuid;
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    /**
     * Paper's player inventory holds 41 slots, counting armour and the off hand, not 36.
     */
    private final StandInInventory inventory = new StandInInventory(null, 36, "Inventory");
    private Inventory menu;
    private float walkSpeed = 0.2f;
    private Vector velocity = new Vector(0, 0, 0);
    private boolean onGround = true;

    StandInPlayer(StandInServer server, String name, UUID uuid) {
        super(name);
        this.server = server;
        this.uuid = uuid;
        DEFAULTS.forEach((attribute, value) -> attributes.put(attribute, new Instance(value)));
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean isOnline() {
        return server.getPlayer(uuid) == this;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(uuid);
    }

    @Override
    public boolean hasPermission(String name) {
        return server.hasPermission(this, name);
    }

    @Override
    public boolean isOp() {
        return server.isOp(getName());
    }

    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        // Attributes other than the four defaults give null here, while Paper gives an instance
        // for each attribute a player has, such as max health.
        return attributes.get(attribute);
    }

    @Override
    public float getWalkSpeed() {
        return walkSpeed;
    }

    @Override
    public void setWalkSpeed(float value) {
        // Any value is stored; Paper throws IllegalArgumentException for speeds outside -1 to 1.
        this.walkSpeed = value;
    }

    @Override
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    @Override
    public void removePotionEffect(PotionEffectType type) {
        effects.remove(type);
    }

    @Override
    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    @Override
    public Collection<PotionEffect> getActivePotionEffects() {
        return new ArrayList<>(effects.values());
    }

    @Override
    public void sendActionBar(String message) {
        receive(getName() + " action bar", message);
    }

    /**
     * The stand-in server has no speakers, so a sound is not played.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public boolean isOnGround() {
        return onGround;
    }

    void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    @Override
    public InventoryView getOpenInventory() {
        Inventory top = menu != null ? menu : inventory;
        return () -> top;
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        // No InventoryOpenEvent or InventoryCloseEvent is fired here, unlike Paper.
        this.menu = inventory;
        return getOpenInventory();
    }

    @Override
    public void closeInventory() {
        this.menu = null;
    }

    Inventory getInventory() {
        return inventory;
    }

    private static final class Instance implements AttributeInstance {

        private double baseValue;

        Instance(double baseValue) {
            this.baseValue = baseValue;
        }

        @Override
        public double getBaseValue() {
            return baseValue;
        }

        @Override
        public void setBaseValue(double value) {
            this.baseValue = value;
        }

        /**
         * Nothing on the stand-in server adds modifiers, so the value is the base value.
         */
        @Override
        public double getValue() {
            return baseValue;
        }
    }
}
