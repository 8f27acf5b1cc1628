/*
 * Drives CliImpl end to end by passing it a full argument array, capturing System.out and
 * System.err into buffers, and asserting on the trimmed text. The run helper puts the four emom
 * connection flags, aimed at the test's temporary folder, in front of the command options, so each
 * test starts on an empty store. runArgs is called directly when a flag must be left out. The lock
 * test places a lock through a separate DbService on the same folder, so the CLI and that service
 * share state only through the folder.
 */
package com.cyrenex.emDNS.cli;

import com.cyrenex.emDNS.db.service.DbService;
import com.cyrenex.emDNS.db.service.DbServiceFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

/**
 * Runs each job as the program does: a new CliImpl per command on an emom folder of its own.
 */
public class CliImplTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Output of the latest command only, replaced on each run, so a command that printed nothing
     * leaves "" here.
     */
    private String out;
    private String err;

    private void run(String... options) {
        String[] emom = {"--emomHost", "localhost", "--emomUser", "user", "--emomPassword", "password",
                "--emomAddress", folder.getRoot().getPath()};
        // For example, three options give 8 + 3 = 11 slots: the emom flags fill 0 to 7 and the
        // options start at 8.
        String[] args = new String[emom.length + options.length];
        System.arraycopy(emom, 0, args, 0, emom.length);
        System.arraycopy(options, 0, args, emom.length, options.length);
        runArgs(args);
    }

    private void runArgs(String... args) {
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
        ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach the byte buffer at once, so the buffers are complete
        // before they are read.
        System.setOut(new PrintStream(outBytes, true));
        System.setErr(new PrintStream(errBytes, true));
        try {
            new CliImpl().executeCommand(args);
        } finally {
            // Restored in finally so that later tests and the runner print to the real console
            // even if executeCommand throws; out and err then keep the previous command's values.
            System.setOut(stdout);
            System.setErr(stderr);
        }
        // Trimming drops the trailing newline so the asserts compare bare text.
        out = outBytes.toString().trim();
        err = errBytes.toString().trim();
    }

    @Test
    public void updateThenResolve() {
        run("--update", "a.example", "192.0.2.10");
        assertEquals("hostname [a.example] updated with ipAddress [192.0.2.10]", out);
        run("--update", "b.example", "192.0.2.20");
        run("--resolve", "a.example");
        assertEquals("192.0.2.10", out);

        // Updating an existing hostname replaces its address, and b.example keeps its own record.
        run("--update", "a.example", "192.0.2.11");
        run("--resolve", "a.example");
        assertEquals("192.0.2.11", out);
        run("--resolve", "b.example");
        assertEquals("192.0.2.20", out);
    }

    @Test
    public void resolveUnknownHostname() {
        run("--update", "a.example", "192.0.2.10");
        run("--resolve", "c.example");
        assertEquals("", out);
        assertEquals("Exception : no record found for hostname [c.example].", err);
    }

    @Test
    public void missingFlagReportsFirstMissingValue() {
        // Both emomUser and emomPassword are missing, yet only emomUser is reported, followed by
        // the usage text.
        runArgs("--emomHost", "localhost", "--emomAddress", folder.getRoot().getPath(), "--resolve", "a.example");
        assertEquals("", out);
        assertEquals("ERROR : emomUser must be provided.\n" + Cli.USAGE, err);
    }

    @Test
    public void lockRefusesUpdateAndResolve() throws Exception {
        DbService dbService = DbServiceFactory.createEmomDbService("localhost", "user", "password",
                folder.getRoot().getPath());
        dbService.placeDbLock();
        run("--update", "a.example", "192.0.2.10");
        assertEquals("", out);
        assertEquals("Exception : Could not update db as it was locked, if this persists you may have to delete the lock manually.", err);
        run("--resolve", "a.example");
        assertEquals("Exception : Could not read db as it was locked, if this persists you may have to delete the lock manually.", err);

        // After the lock is removed, resolving a.example prints nothing because the update refused
        // under the lock stored no record.
        dbService.removeDbLock();
        run("--resolve", "a.example");
        assertEquals("", out);
        run("--update", "a.example", "192.0.2.10");
        run("--resolve", "a.example");
        assertEquals("192.0.2.10", out);
    }
}
