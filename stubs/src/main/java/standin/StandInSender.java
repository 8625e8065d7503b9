// Stand-in server's command sender: keeps every text it is sent and prints it with the colour codes removed.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public abstract class StandInSender implements CommandSender {

    /**
     * Chat and action-bar texts in the order sent, colour codes removed.
     */
    public final List<String> messages = new ArrayList<>();
    private final String name;

    protected StandInSender(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        receive(name, message);
    }

    protected void receive(String label, String text) {
        String plain = ChatColor.stripColor(text);
        messages.add(plain);
        System.out.println("[" + label + "] " + plain);
    }
}
