/*
 * Drives the plug-in's commands end to end: before each test body runs, start gives it a fresh
 * ServerRun in its own temporary folder with the login lines already typed. Typed lines reach the
 * server either as console commands or as "Name: /command" player lines. The transcript that type
 * returns holds every line anyone received, each prefixed with the receiver's name in brackets.
 * Assertions check that transcript and then bans.yml, which bans rereads from disk on every call,
 * so a check sees only what the plug-in saved. Two tests call DurationParser and TimeFormatter
 * directly rather than through a typed command.
 */
package ru.galrovik.bans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.galrovik.bans.time.DurationParser;
import ru.galrovik.bans.util.TimeFormatter;

/** Alex is an operator and Bob a player without permissions, both online. */
class CommandsTest
{
    /**
     * JUnit gives each test a new empty folder, so bans.yml and config.yml never carry over from
     * one test to the next.
     */
    @TempDir
    File root;
    ServerRun run;

    @BeforeEach
    void start() throws Exception
    {
        // Null writes no bans.yml beforehand, so every test here starts with no punishments.
        run = new ServerRun(root, null);
        run.type("join Alex", "op Alex", "join Bob");
    }

    @Test
    void consoleBansOnlinePlayer()
    {
        // Bob is online, so the ban is both broadcast to Alex and kicks Bob; a ban typed at the
        // console is reported with the staff name Console.
        String out = run.type("ban Bob griefing at spawn");
        assertTrue(out.contains("[Alex] \ufffdcИгрок \ufffdfBob \ufffdcзабанен игроком \ufffdfConsole \ufffdcпо причине: \ufffdfgriefing at spawn"));
        assertTrue(out.contains("[Bob] kicked: \ufffdcВы забанены игроком \ufffdfConsole\n\ufffdcПричина: \ufffdfgriefing at spawn"));
        // The entry is stored under the lowercased name bob, although the command typed Bob.
        assertEquals("Console", run.bans().getString("punishments.ban.bob.staff"));
        assertEquals("griefing at spawn", run.bans().getString("punishments.ban.bob.reason"));
    }

    @Test
    void operatorTempBans()
    {
        String out = run.type("Alex: /tempban Bob 2h spam");
        assertTrue(out.contains("[console] \ufffdcИгрок \ufffdfBob \ufffdcзабанен игроком \ufffdfAlex \ufffdcна \ufffdf2 часов \ufffdcпо причине: \ufffdfspam"));
        assertTrue(out.contains("[Bob] kicked:"));
        // 2h parses to 7,200,000 ms, and the stored time is the expiry; requiring it to exceed now
        // plus 7,000,000 leaves 200 seconds for the test to run between the two clock reads.
        assertTrue(run.bans().getLong("punishments.tempban.bob.time") > System.currentTimeMillis() + 7000000L);
        assertEquals("Alex", run.bans().getString("punishments.tempban.bob.staff"));
    }

    @Test
    void unbanRemovesBan()
    {
        // Steve never joined, so this also shows that ban and unban work on an offline player.
        String out = run.type("ban Steve griefing", "unban Steve");
        assertTrue(out.contains("[Alex] \ufffdaИгрок \ufffdfSteve \ufffdaразбанен игроком \ufffdfConsole"));
        // getString gives non-null text for a section too, so null here means the whole steve
        // entry is gone, not just its fields.
        assertNull(run.bans().getString("punishments.ban.steve"));
    }

    @Test
    void consoleKicksOnlinePlayer()
    {
        // The first kick removes Bob from the online list, so Alex's kick right after it finds him
        // offline, and that reply is the last line printed.
        String out = run.type("kick Bob flood", "Alex: /kick Bob");
        assertTrue(out.contains("[Alex] \ufffdcИгрок \ufffdfBob \ufffdcкикнут игроком \ufffdfConsole \ufffdcпо причине: \ufffdfflood"));
        assertTrue(out.contains("[Bob] kicked: \ufffdcВы кикнуты игроком \ufffdfConsole"));
        assertTrue(out.endsWith("[Alex] \ufffdcИгрок \ufffdfBob \ufffdcне в сети.\n"));
    }

    @Test
    void operatorTempMutes()
    {
        String out = run.type("Alex: /tempmute Bob 30m flood");
        // A mute does not kick, so Bob stays online and receives the broadcast about himself.
        assertTrue(out.contains("[Bob] \ufffdcИгрок \ufffdfBob \ufffdcзамучен игроком \ufffdfAlex \ufffdcна \ufffdf30 минут \ufffdcпо причине: \ufffdfflood"));
        assertEquals("flood", run.bans().getString("punishments.tempmute.bob.reason"));
        assertTrue(run.bans().getLong("punishments.tempmute.bob.time") > System.currentTimeMillis());
    }

    @Test
    void waybansReloadRereadsEditedConfig() throws Exception
    {
        run.type("Alex: /waybans");
        Path config = new File(run.dataFolder, "config.yml").toPath();
        // Rewrites the reload confirmation text in the config file on disk; the reply to reload
        // can show Готово only if reload reads the file again.
        Files.writeString(config, Files.readString(config).replace("Конфигурация перезагружена.", "Готово"));
        assertTrue(run.type("Alex: /waybans reload").endsWith("[Alex] \ufffdaГотово\n"));
    }

    @Test
    void durationParserUnits()
    {
        assertEquals(30000L, DurationParser.parse("s", 30));
        assertEquals(600000L, DurationParser.parse("m", 10));
        assertEquals(7200000L, DurationParser.parse("h", 2));
        assertEquals(604800000L, DurationParser.parse("d", 7));
        // 100 years is 3,153,600,000,000 ms, beyond int range, so this catches a multiplication
        // done in int.
        assertEquals(3153600000000L, DurationParser.parse("y", 100));
        // An unknown unit such as w gives 0 rather than an error.
        assertEquals(0L, DurationParser.parse("w", 3));
    }

    @Test
    void timeFormatterWordsAndShortForm()
    {
        long now = System.currentTimeMillis();
        // The argument is an absolute time, now plus a span; 90,060,500 ms is 86,400,000 +
        // 3,600,000 + 60,000 + 1,000, one of each unit, and the spare 500 ms stays under a second.
        assertEquals("1 день 1 час 1 минута 1 секунда ", TimeFormatter.formatDuration(now + 90060500L, false));
        // Two of each unit, 180,121,500 ms, selects the other word forms; the short form drops
        // only the seconds.
        assertEquals("2 дней 2 часов 2 минут 2 секунд ", TimeFormatter.formatDuration(now + 180121500L, false));
        assertEquals("2 дней 2 часов 2 минут ", TimeFormatter.formatDuration(now + 180121500L, true));
    }

    @Test
    void playerWithoutPermissionIsToldTheNode()
    {
        // A player who is not an operator has no permission nodes here, so Bob is refused and the
        // reply names the node that was checked.
        assertTrue(run.type("Bob: /tempban Alex 1d spam").endsWith("[Bob] \ufffdcУ вас нет права \ufffdfbans.tempban\n"));
        assertNull(run.bans().getString("punishments.tempban.alex"));
    }

    @Test
    void oneArgumentShowsReasonMenu()
    {
        // Given only a player name, the command offers a clickable menu instead of punishing; each
        // preset entry suggests a full command with a time and a reason.
        String out = run.type("Alex: /tempban Bob");
        assertTrue(out.contains("[Alex] [click] \ufffdcОскорбления | suggests: /tempban Bob 7d Оскорбления | hover: \ufffd7Бан на 7 дней"));
        // The last entry suggests the command with just the name and a trailing blank, leaving the
        // time and the reason to the user.
        assertTrue(out.endsWith("[Alex] [click] \ufffd7Другая причина | suggests: /tempban Bob  | hover: \ufffd7Ввести время и причину вручную\n"));
    }

    @Test
    void durationWithoutTimeIsFormatError()
    {
        // 5x has a number but no known unit and gets the format error, while d alone, with no
        // number, gets the usage line instead.
        assertTrue(run.type("Alex: /tempban Bob 5x spam").endsWith("[Alex] \ufffdcНеверный формат времени. Пример: 30s, 10m, 2h, 7d, 1y\n"));
        assertNull(run.bans().getString("punishments.tempban.bob"));
        assertTrue(run.type("Alex: /tempban Bob d spam").endsWith("[Alex] \ufffd7Использование: /tempban <игрок> <время> <причина>\n"));
        assertNull(run.bans().getString("punishments.tempban.sampleplayer"));
    }

    @Test
    void secondBanIsAlreadyBanned()
    {
        // The console has already banned Steve, so Alex's second ban is refused: its reason is
        // never echoed and the stored reason stays griefing.
        String out = run.type("ban Steve griefing", "Alex: /ban Steve again");
        assertTrue(out.endsWith("[Alex] \ufffdcИгрок \ufffdfSteve \ufffdcуже забанен.\n"));
        assertFalse(out.contains("again"));
        assertEquals("griefing", run.bans().getString("punishments.ban.steve.reason"));
    }
}
