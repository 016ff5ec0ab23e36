/*
 * Checks that starting the plug-in creates config.yml and bans.yml in its data folder, and that a
 * console ban reaches the command's executor and is saved.
 */
package ru.galrovik.bans;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest
{
    @TempDir
    File root;

    @Test
    void startWritesDataFilesAndTypedBanReachesExecutor() throws Exception
    {
        ServerRun run = new ServerRun(root, null);
        assertTrue(new File(run.dataFolder, "config.yml").isFile());
        assertTrue(new File(run.dataFolder, "bans.yml").isFile());
        // The enable message is in this transcript because type returns everything printed since
        // start, not only the ban's output.
        assertTrue(run.type("ban Steve griefing").contains("[console] \ufffdaПлагин успешно запущен"));
        assertEquals("griefing", run.bans().getString("punishments.ban.steve.reason"));
    }
}
