/*
 * Tests the plug-in's login and chat listeners and its public PunishmentEvent through ServerRun.
 * Each punishment is either typed before the player joins or written to bans.yml before start. The
 * tests then check what is printed and what remains in the file. Two tests share EXPIRED, whose
 * entries are long past due.
 */
package ru.galrovik.bans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.galrovik.bans.event.PunishmentEvent;

class ListenersTest
{
    /**
     * An expiry time of 1000 ms after the epoch is long past, so Steve's ban and his mute both
     * count as expired at the first check.
     */
    static final String EXPIRED = "punishments:\n  tempban:\n    steve: {time: 1000, staff: Alex, reason: spam}\n"
            + "  tempmute:\n    steve: {time: 1000, staff: Alex, reason: flood}\n";

    @TempDir
    File root;

    @Test
    void bannedPlayersAreRefusedAtLogin() throws Exception
    {
        // Both bans are typed while the players are offline, so both joins go through the login
        // check and neither prints joined.
        String out = new ServerRun(root, null).type("ban Steve griefing", "tempban Bob 1d spam", "join Steve", "join Bob");
        assertTrue(out.contains("[Steve] refused: \ufffdcВы забанены игроком \ufffdfConsole\n\ufffdcПричина: \ufffdfgriefing"));
        assertTrue(out.contains("[Bob] refused: \ufffdcВы забанены игроком \ufffdfConsole \ufffdcна \ufffdf1 день"));
        assertFalse(out.contains("joined"));
    }

    @Test
    void expiredTempBanIsRemovedAtLogin() throws Exception
    {
        ServerRun run = new ServerRun(root, EXPIRED);
        assertTrue(run.type("join Steve").endsWith("Steve joined\n"));
        assertNull(run.bans().getString("punishments.tempban.steve"));
    }

    @Test
    void mutedPlayersChatIsNotDelivered() throws Exception
    {
        // The muted Bob's chat event is cancelled, so hello is never broadcast; only Bob receives
        // the mute notice with the time left.
        String out = new ServerRun(root, null).type("join Alex", "join Bob", "tempmute Bob 1h flood", "Bob: hello");
        assertFalse(out.contains("hello"));
        assertTrue(out.endsWith("[Bob] \ufffdcВы замучены игроком \ufffdfConsole \ufffdcещё на \ufffdf1 час \ufffdcпо причине: \ufffdfflood\n"));
    }

    @Test
    void expiredMuteIsRemovedAndChatGoesThrough() throws Exception
    {
        ServerRun run = new ServerRun(root, EXPIRED);
        // Once the expired mute is dropped the chat is broadcast, and Steve's own copy is the last
        // line.
        assertTrue(run.type("join Steve", "Steve: hello").endsWith("[Steve] <Steve> hello\n"));
        assertNull(run.bans().getString("punishments.tempmute.steve"));
    }

    @Test
    void anotherPluginReadsPunishmentEvent() throws Exception
    {
        ServerRun run = new ServerRun(root, null);
        Recorder recorder = new Recorder();
        // A listener registered under a different plug-in name still receives the PunishmentEvent
        // fired by the ban.
        Bukkit.getPluginManager().registerEvents(recorder, new Plugin("Other"));
        run.type("ban Steve griefing");
        assertEquals("Steve", recorder.event.getPlayer().getName());
        assertEquals("Console", recorder.event.getStaff());
        assertEquals("griefing", recorder.event.getReason());
    }

    public static class Recorder implements Listener
    {
        /**
         * The last event the handler received; null until a punishment fires one.
         */
        PunishmentEvent event;

        @EventHandler
        public void onPunishment(PunishmentEvent event)
        {
            this.event = event;
        }
    }
}
