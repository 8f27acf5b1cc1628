package com.cyrenex.emDNS.ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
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
        ui.update("a.example", "192.0.2.10");
        assertEquals("192.0.2.10", ui.resolve("a.example"));
    }
}
