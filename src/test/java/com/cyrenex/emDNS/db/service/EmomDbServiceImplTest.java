package com.cyrenex.emDNS.db.service;

import com.cyrenex.emDNS.db.model.Db;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class EmomDbServiceImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A Db of a class that the loader's allow-list does not name.
     */
    static final class OtherDb implements Db {
        @Override
        public void addOrUpdateRecord(String hostname, String ipAddress) {
        }

        @Override
        public String getIpAddress(String hostname) {
            return "192.0.2.10";
        }
    }

    @Test
    public void loadDbRefusesClassOutsideAllowList() throws Exception {
        DbService dbService = DbServiceFactory.createEmomDbService("localhost", "user", "password",
                folder.getRoot().getPath());
        dbService.persistDb(new OtherDb());
        try {
            dbService.loadDb();
            fail("a Db of another class must be refused");
        } catch (DbServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Unexpected class in Db payload"));
        }
    }
}
