/*
 * Joins players after start() has pointed updates.url at a file URI in the test directory, and
 * checks which of them get a notice against the running version 1.0.
 */
package com.ixvonex.clicksPerSecond;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import standin.StandInPlayer;

/** The update notice on join; the latest version is read from a file of this machine. */
class UpdaterTest extends StandInTest {

    private String latestVersionFile(String version) throws Exception {
        File file = dir.resolve("latest.txt").toFile();
        Files.writeString(file.toPath(), version + "\n");
        // The URI is what updates.url takes, and rewriting the same file changes what the next
        // check reads.
        return file.toURI().toString();
    }

    @Test
    void adminsGetTheUpdateOrLatestMessage() throws Exception {
        start("updates.url", latestVersionFile("2.0"));
        StandInPlayer admin = join("Admin", "cps.admin.reload");
        assertEquals(List.of("ClicksPerSecond 2.0 is available, this server runs 1.0."), await(admin.getMessages(), 1));

        latestVersionFile("1.0");
        // Quitting and joining again runs the check again. The same admin object keeps its message
        // list, so the new notice is the second.
        server.quit("Admin");
        server.join("Admin");
        assertEquals("ClicksPerSecond 1.0 is the latest version.", await(admin.getMessages(), 2).get(1));
    }

    @Test
    void noMessageForPlayersOrWhenTheCheckIsOffOrFails() throws Exception {
        start("updates.url", latestVersionFile("2.0"));
        StandInPlayer player = join("Steve", "cps.test");
        server.stop();
        start("updates.url", latestVersionFile("2.0"), "updates.check", false);
        StandInPlayer checkOff = join("Admin", "cps.admin.stats");
        server.stop();
        // missing.txt is never written, so the read fails.
        start("updates.url", dir.resolve("missing.txt").toUri().toString());
        StandInPlayer unread = join("Admin2", "cps.admin.copy");
        assertEquals(List.of(List.of(), List.of(), List.of()), List.of(player.getMessages(), checkOff.getMessages(), unread.getMessages()));
    }
}
