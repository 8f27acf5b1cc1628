/*
 * Tests a Ui over a temporary emom folder. One test checks that a refused update leaves no lock
 * behind. The other replaces the content of the stored message file in the em.dns.queue folder and
 * checks that the next update fails without replacing it.
 */
package com.cyrenex.emDNS.ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class UiImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void failedUpdateLeavesNoLock() throws Exception {
        Ui ui = UiFactory.createUi("localhost", "user", "password", folder.getRoot().getPath());
        try {
            ui.update("a.example", "");
            fail("an empty ipAddress must be refused");
        } catch (UiException e) {
            assertEquals("ipAddress must be provided.", e.getMessage());
        }
        // This update would be refused if the failed one had left the lock in place.
        ui.update("a.example", "192.0.2.10");
        assertEquals("192.0.2.10", ui.resolve("a.example"));
    }

    @Test
    public void updateKeepsUnreadableDb() throws Exception {
        Ui ui = UiFactory.createUi("localhost", "user", "password", folder.getRoot().getPath());
        ui.update("a.example", "192.0.2.10");
        Path queue = folder.getRoot().toPath().resolve("em.dns.queue");
        Path db;
        // After a single update the queue folder holds one message file, so findFirst picks the
        // stored Db.
        try (Stream<Path> files = Files.list(queue)) {
            db = files.findFirst().get();
        }
        // The first line must parse as a long, so reading gets past the header and fails on the
        // payload.
        Files.write(db, "100000000000000\nnot a db".getBytes(StandardCharsets.UTF_8));
        try {
            ui.update("b.example", "192.0.2.11");
            fail("an unreadable db must not be replaced");
        } catch (UiException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Could not read Db object"));
        }
        try (Stream<Path> files = Files.list(queue)) {
            // The same single file is still there, so the failed update neither removed it nor
            // added another.
            assertEquals(Collections.singletonList(db), files.collect(Collectors.toList()));
        }
    }
}
