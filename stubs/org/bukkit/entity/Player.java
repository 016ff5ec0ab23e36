// Stand-in of the Bukkit API (not the real one): an online player of the stand-in server.
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender
{
    private final Server server;
    private boolean op;

    public Player(Server server, String name)
    {
        super(name);
        this.server = server;
    }

    public void setOp(boolean op)
    {
        this.op = op;
    }

    /** No permission plug-in runs here, so an operator has every node and nobody else has any. */
    public boolean hasPermission(String name)
    {
        return op;
    }

    public void sendMessage(String message)
    {
        server.receive(getName(), message);
    }

    /** A line starting with "/" runs that command as this player; any other line is chat. */
    public void chat(String message)
    {
        if(message.startsWith("/"))
        {
            server.dispatchCommand(this, message.substring(1));
        }
        else
        {
            server.chat(this, message);
        }
    }

    public void kickPlayer(String message)
    {
        server.kick(this, message);
    }

    public Spigot spigot()
    {
        return new Spigot();
    }

    public class Spigot
    {
        /** Shows a clickable line as its text, the command a click suggests and its hover text. */
        public void sendMessage(BaseComponent component)
        {
            Object hover = ((Text) component.getHoverEvent().getContents().get(0)).getValue();
            Player.this.sendMessage("[click] " + component.toPlainText() + " | suggests: " + component.getClickEvent().getValue()
                    + " | hover: " + BaseComponent.toPlainText((BaseComponent[]) hover));
        }
    }
}
