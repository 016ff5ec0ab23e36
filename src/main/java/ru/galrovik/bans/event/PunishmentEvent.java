/*
 * Bukkit event carrying the punished player, the staff name and the reason. All three are set once
 * in the constructor and only read afterwards. Bukkit reaches listeners through the shared static
 * handler list.
 */
package ru.galrovik.bans.event;

import org.bukkit.OfflinePlayer;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class PunishmentEvent extends Event{
    private static final HandlerList HANDLERS = new HandlerList();
    private OfflinePlayer player;
    private String reason;
    /**
     * Starts false and can only be read or changed through the private accessors below.
     */
    private boolean cancelled;
    private String staff;

    public PunishmentEvent(OfflinePlayer player, String staff, String reason){
        this.player = player;
        this.staff = staff;
        this.reason = reason;
        this.cancelled = false;
    }

    public OfflinePlayer getPlayer(){
        return this.player;
    }

    public String getReason(){
        return this.reason;
    }

    public String getStaff(){
        return this.staff;
    }

    private boolean isCancelled(){
        return this.cancelled;
    }

    private void setCancelled(boolean cancelled){
        this.cancelled = cancelled;
    }

    public final HandlerList getHandlers() {
        return HANDLERS;
    }

    /**
     * Static accessor that Bukkit looks up by reflection; it returns the same list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
