/*
 * Sends a JSON request body by HTTP POST to the online config's URL and hands the parsed reply to
 * a completion. The Builder fixes the config. performRequest queues the work on a pool, post does
 * the blocking exchange, and DocReaderResultsJsonParser splits the reply into action, results and
 * error.
 */
package com.ralnevio.documentreader.api.internal.service;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.parser.DocReaderResultsJsonParser;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts recognition requests to the processing service of the online config and reads its reply
 * as the core's. The callback runs on the service's own thread.
 */
public class NetworkService {
    /**
     * The pool is static, so every instance shares it. A cached pool starts a new thread when none
     * is idle, so concurrent requests do not wait for each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final OnlineProcessingConfig config;

    private NetworkService(OnlineProcessingConfig config) {
        this.config = config;
    }

    /**
     * A network or server failure is reported as action 4 with an error.
     */
    public void performRequest(String request, IDocumentReaderCompletion completion) {
        executor.execute(() -> {
            Map<String, Object> result;
            try {
                // A reply that cannot be parsed does not throw. parseCoreResults returns action 4
                // with an error, which reaches the completion through the normal path below.
                result = DocReaderResultsJsonParser.parseCoreResults(post(request));
            } catch (Exception e) {
                RegulaLog.d(e);
                // Only failures thrown from post reach this point: a failed connection, a non-200
                // status or an I/O error. Results are therefore null.
                completion.onCompleted(4, null, new DocumentReaderException(e));
                return;
            }
            // The unboxing cast never meets null because parseAction always puts an Integer under
            // action. Results and error may be absent and are then passed as null.
            completion.onCompleted((int) result.get("action"), (DocumentReaderResults) result.get("docReaderResults"),
                    (DocumentReaderException) result.get("error"));
        });
    }

    private String post(String request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(config.getUrl()).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            // Any status other than 200, even another 2xx, becomes an exception, so performRequest
            // reports action 4.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("Processing service: HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // Reads until end of stream in chunks of up to 8192 bytes.
                for (int read; (read = in.read(buffer)) != -1; ) reply.write(buffer, 0, read);
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and after any exception, releasing the connection.
            connection.disconnect();
        }
    }

    public static class Builder {
        private final OnlineProcessingConfig config;

        public Builder(OnlineProcessingConfig config) {
            this.config = config;
        }

        public NetworkService build() {
            return new NetworkService(config);
        }
    }
}
