package com.ralnevio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.params.DocReaderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * What a host app does: initialise the reader with a licence file, then recognise an image file,
 * printing what the reader answers. Run it with
 * {@code mvn -q test -Dtest=ReaderExample -Dlicense=FILE -Dimage=FILE}; the default test run leaves
 * it out.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderExample {

    @Test
    public void initialiseThenRecognise() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without -Dlicense or -Dimage the property is null and Paths.get throws, so the test
        // fails at once.
        byte[] licence = Files.readAllBytes(Paths.get(System.getProperty("license")));
        byte[] image = Files.readAllBytes(Paths.get(System.getProperty("image")));
        // An array so the callbacks can set it from inside the lambdas.
        boolean[] done = {false};

        DocumentReader.Instance().initializeReader(app, new DocReaderConfig(licence), (ready, error) -> {
            System.out.println("initialised: " + ready + (error == null ? "" : ", " + error.getErrorCode() + " " + error.getMessage()));
            done[0] = true;
        });
        waitFor(done);

        // Reset before the second call, or waitFor would return at once.
        done[0] = false;
        DocumentReader.Instance().recognizeImage(image, (action, results, error) -> {
            System.out.println("recognised: action " + action + (error == null ? "" : ", " + error.getMessage()));
            if (results != null) System.out.println(results.toJson());
            done[0] = true;
        });
        waitFor(done);
    }

    /**
     * The callbacks are posted to the main looper, which only runs them when idled here. This
     * waits forever if a callback never comes.
     */
    private static void waitFor(boolean[] done) throws InterruptedException {
        while (!done[0]) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
