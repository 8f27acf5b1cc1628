/*
 * Tests the emom-backed DbService on a temporary folder. One test persists an OtherDb and expects
 * loadDb to refuse it with DbServiceException. The other wraps a real Session in a dynamic proxy
 * that throws on sendMessages, and checks that the failed persist leaves the earlier stored Db
 * readable.
 */
package com.cyrenex.emDNS.db.service;

import com.cyrenex.emDNS.db.model.Db;
import com.cyrenex.emDNS.db.model.DbFactory;
import com.cyrenex.emom.session.Session;
import com.cyrenex.emom.session.SessionFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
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
            // A fixed value, because only the class of this Db matters to the test.
            return "192.0.2.10";
        }
    }

    @Test
    public void loadDbRefusesClassOutsideAllowList() throws Exception {
        DbService dbService = DbServiceFactory.createEmomDbService("localhost", "user", "password",
                folder.getRoot().getPath());
        // persistDb takes a Db of any class; the refusal is expected only when loading.
        dbService.persistDb(new OtherDb());
        try {
            dbService.loadDb();
            fail("a Db of another class must be refused");
        } catch (DbServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Unexpected class in Db payload"));
        }
    }

    @Test
    public void failedSendKeepsStoredDb() throws Exception {
        String address = folder.getRoot().getPath();
        DbService dbService = DbServiceFactory.createEmomDbService("localhost", "user", "password", address);
        Db db = DbFactory.createDb();
        db.addOrUpdateRecord("a.example", "192.0.2.10");
        dbService.persistDb(db);
        Session session = SessionFactory.createSession("localhost", "user", "password", address);
        // Every call except sendMessages goes on to the real session on the same folder, so the
        // steps before the send still run against stored data.
        Session failingSend = (Session) Proxy.newProxyInstance(Session.class.getClassLoader(),
                new Class<?>[] {Session.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendMessages")) {
                        // The test checks this message to confirm that the session's failure is
                        // carried into the DbServiceException.
                        throw new IllegalStateException("send failed");
                    }
                    return method.invoke(session, args);
                });
        try {
            new EmomDbServiceImpl(failingSend).persistDb(db);
            fail("a failed send must be reported");
        } catch (DbServiceException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("send failed"));
        }
        // The first service reads the folder again and must still find the Db stored before the
        // failed persist.
        assertEquals("192.0.2.10", dbService.loadDb().getIpAddress("a.example"));
    }
}
