/*
 * Tests the reader's database calls against a local DatabaseServer that serves a folder the test
 * fills itself. Before each test, setUp writes a description and a database file under the id
 * Full, puts the server's address into the application's metadata where DbDownloadService looks
 * for it, and removes any database an earlier test left behind. The tests call the reader, wait
 * until it asks for the service, and then start DbDownloadService themselves with
 * runStartedService. They then pump the main looper with idleUntil until the completion has been
 * heard.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static com.ralnevio.documentreader.api.ReaderTestSupport.resetReader;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ralnevio.documentreader.api.completions.IDocumentReaderPrepareCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.params.DocReaderConfig;
import com.ralnevio.documentreader.api.results.DocReaderDocumentsDatabase;
import com.ralnevio.server.DatabaseServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    /**
     * Description the server gives for Full; checkGivesTheServersDescription expects its version
     * and documentsNumber back unchanged.
     */
    private static final String INFO = "{\"id\":\"Full\",\"version\":\"7.1\",\"export_date\":\"2026-11-30\","
            + "\"description\":\"All documents\",\"countriesNumber\":250,\"documentsNumber\":9000}";

    /**
     * Holds the served folder and, in one test, a custom database folder; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private DocumentReader reader;
    private DatabaseServer server;
    private Application app;
    /**
     * Bytes served as Full/db.dat; the tests compare the downloaded or written file against them.
     */
    private final byte[] database = "database contents".getBytes();

    /**
     * What a prepare completion heard.
     */
    private static class Prepared implements IDocumentReaderPrepareCompletion {
        /**
         * Every progress value in the order it arrived; autoUpdateDownloadsWithProgress checks
         * that the last one is 100.
         */
        final List<Integer> progress = new ArrayList<>();
        /**
         * Stays null until onPrepareCompleted runs, which lets the tests wait on it with
         * idleUntil.
         */
        Boolean status;
        DocumentReaderException error;

        @Override
        public void onPrepareProgressChanged(int value) {
            progress.add(value);
        }

        @Override
        public void onPrepareCompleted(boolean status, DocumentReaderException error) {
            this.status = status;
            this.error = error;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The reader is a single shared instance, so it is put back to its first state before each
        // test.
        reader = resetReader();
        app = RuntimeEnvironment.getApplication();
        // The subfolder name is the database id the tests ask for; a request for Unknown finds
        // nothing in this folder.
        File served = folder.newFolder("served");
        new File(served, "Full").mkdirs();
        Files.write(new File(served, "Full/info.json").toPath(), INFO.getBytes());
        Files.write(new File(served, "Full/db.dat").toPath(), database);
        server = new DatabaseServer(served);
        Bundle metaData = new Bundle();
        // Without this key the service has no server to download from;
        // withoutAServerTheDownloadFails clears the metadata to show the failure.
        metaData.putString(DbDownloadService.META_DATA_SERVER, server.getAddress());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        // Starts each test without a local db.dat, so prepareDatabase has to download rather than
        // find a leftover file.
        reader.removeDatabase(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Does the system's part: runs the service the reader started.
     */
    private ServiceController<DbDownloadService> runStartedService() {
        // getNextStartedService also removes the intent from the shadow's queue, so later
        // peekNextStartedService calls see only services started after this one.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        // Runs create and then startCommand with start id 1, which is what the system would do for
        // a real start; the controller is returned so a test can reach the service object.
        return Robolectric.buildService(DbDownloadService.class, intent).create().startCommand(0, 1);
    }

    private File databaseFile() {
        // Where downloads land by default;
        // initialisationWritesTheGivenDatabaseWhereTheDatabaseCallsLook shows that a custom path
        // is used instead when one is configured.
        return new File(reader.applicationPath, "db.dat");
    }

    @Test
    public void prepareDownloadsAMissingDatabaseOnly() throws Exception {
        Prepared prepared = new Prepared();
        reader.prepareDatabase(app, "Full", prepared);
        // The reader starts the service only after work on the main looper, so the test waits
        // before taking the intent.
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedService();
        idleUntil(() -> prepared.status != null);
        assertTrue(prepared.status);
        assertArrayEquals(database, Files.readAllBytes(databaseFile().toPath()));

        // db.dat now exists, so a second prepare must finish without starting the service again;
        // this is checked by the empty queue of started services.
        Prepared again = new Prepared();
        reader.prepareDatabase(app, "Full", again);
        idleUntil(() -> again.status != null);
        assertTrue(again.status);
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void autoUpdateDownloadsWithProgress() throws Exception {
        Prepared prepared = new Prepared();
        // Unlike prepareDatabase, runAutoUpdate downloads even when a database may already exist.
        reader.runAutoUpdate(app, "Full", prepared);
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedService();
        idleUntil(() -> prepared.status != null);
        assertTrue(prepared.status);
        assertEquals(100, (int) prepared.progress.get(prepared.progress.size() - 1));
        assertTrue(databaseFile().exists());

        Prepared unknown = new Prepared();
        // The server has no Unknown folder, so this download fails and the completion reports
        // false.
        reader.runAutoUpdate(app, "Unknown", unknown);
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedService();
        idleUntil(() -> unknown.status != null);
        assertFalse(unknown.status);
    }

    @Test
    public void checkGivesTheServersDescription() throws Exception {
        DocReaderDocumentsDatabase[] heard = new DocReaderDocumentsDatabase[1];
        boolean[] done = {false};
        reader.checkDatabaseUpdate(app, "Full", database -> {
            heard[0] = database;
            done[0] = true;
        });
        // No idleUntil is needed here: the check has already queued the service start before the
        // call returns.
        runStartedService();
        idleUntil(() -> done[0]);
        assertEquals("7.1", heard[0].version);
        assertEquals(9000, heard[0].documentsNumber);

        done[0] = false;
        reader.checkDatabaseUpdate(app, "Unknown", database -> {
            heard[0] = database;
            done[0] = true;
        });
        runStartedService();
        idleUntil(() -> done[0]);
        // For an id the server does not know, the callback still runs, but with null instead of a
        // description.
        assertNull(heard[0]);
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        // A named pipe in place of db.dat blocks the server's read until the test writes to it,
        // which holds the download open while the cancel is sent. The test needs a system that has
        // mkfifo.
        File pipe = new File(folder.getRoot(), "served/Slow/db.dat");
        pipe.getParentFile().mkdirs();
        assertEquals(0, new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor());
        Prepared prepared = new Prepared();
        reader.runAutoUpdate(app, "Slow", prepared);
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // The service object is kept so that the reader's bind can be delivered to it by hand
        // later.
        DbDownloadService service = runStartedService().get();

        // The first 100 bytes let the download start; the second write arrives after the cancel.
        // Closing the pipe ends the served file.
        try (OutputStream slow = new FileOutputStream(pipe)) {
            slow.write(new byte[100]);
            slow.flush();
            // Cancelling works by binding to the service; exactly one connection must be open at
            // this point.
            assertTrue(reader.cancelDBUpdate(app));
            assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
            // the system hands the reader's bind to the running service
            service.onBind(new Intent(app, DbDownloadService.class).putExtra("cancelDownloadTask", true));
            slow.write(new byte[100]);
        }
        idleUntil(() -> prepared.status != null);
        // A cancelled download reports false and leaves no partial db.dat behind.
        assertFalse(prepared.status);
        assertFalse(databaseFile().exists());
    }

    @Test
    public void withoutAServerTheDownloadFails() throws Exception {
        // Removes the server address that setUp put in place.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        Prepared prepared = new Prepared();
        reader.runAutoUpdate(app, "Full", prepared);
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        runStartedService();
        idleUntil(() -> prepared.status != null);
        assertFalse(prepared.status);
        // The error message names the missing metadata key.
        assertTrue(prepared.error.getMessage().contains(DbDownloadService.META_DATA_SERVER));
    }

    @Test
    public void removeDeletesTheDatabase() throws Exception {
        databaseFile().getParentFile().mkdirs();
        Files.write(databaseFile().toPath(), database);
        // removeDatabase reports true once it has deleted the file.
        assertTrue(reader.removeDatabase(app));
        assertFalse(databaseFile().exists());
    }

    @Test
    public void missingContextOrIdIsRefused() {
        Prepared noContext = new Prepared();
        // Both refusals call the completion before the method returns, so the status is checked
        // without waiting.
        reader.prepareDatabase(null, "Full", noContext);
        assertFalse(noContext.status);
        Prepared noId = new Prepared();
        reader.runAutoUpdate(app, null, noId);
        assertFalse(noId.status);
        // A missing id gives error code 2, the same code initializeReader gives for a missing
        // config.
        assertEquals(2, noId.error.getErrorCode());
    }

    @Test
    public void initialisationWritesTheGivenDatabaseWhereTheDatabaseCallsLook() throws Exception {
        File custom = folder.newFolder("custom");
        // The core refuses this licence, but the custom database is still written while
        // initialising, as the next assertions show.
        DocReaderConfig config = new DocReaderConfig("licence".getBytes());
        config.setCustomDb(database);
        config.setCustomDbPath(custom.getPath());
        boolean[] done = {false};
        // The readiness flag and the error are ignored; only the end of initialisation matters
        // here.
        reader.initializeReader(app, config, (ready, error) -> done[0] = true);
        idleUntil(() -> done[0]);
        File written = new File(custom, "db.dat");
        assertArrayEquals(database, Files.readAllBytes(written.toPath()));

        Prepared prepared = new Prepared();
        // The database written during initialisation counts as present, so no download service is
        // started.
        reader.prepareDatabase(app, "Full", prepared);
        idleUntil(() -> prepared.status != null);
        assertTrue(prepared.status);
        // removeDatabase deletes the file at the custom path too, not only under applicationPath.
        assertNull(shadowOf(app).peekNextStartedService());
        assertTrue(reader.removeDatabase(app));
        assertFalse(written.exists());
    }
}
