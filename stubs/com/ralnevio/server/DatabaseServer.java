package com.ralnevio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * STAND-IN for the document database server, which this project cannot reach. It serves each
 * database from a folder, at the paths the library's DbDownloadService asks for:
 * {@code /databases/<id>/info.json} (the description) and {@code /databases/<id>/db.dat} (the
 * file), from {@code <folder>/<id>/}. Anything else is 404. It listens on 127.0.0.1 only.
 */
public class DatabaseServer implements AutoCloseable {
    private final HttpServer server;
    private final File folder;

    public DatabaseServer(File folder) throws IOException {
        this.folder = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/databases/", this::serve);
        server.start();
    }

    /**
     * The address to give the library, for example http://127.0.0.1:40123
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            File file = new File(folder, exchange.getRequestURI().getPath().substring("/databases/".length())).getCanonicalFile();
            if (!"GET".equals(exchange.getRequestMethod()) || !file.toPath().startsWith(folder.toPath()) || !file.isFile() && !isPipe(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            // A file whose size is not known beforehand (a pipe) is sent in chunks as it comes.
            exchange.sendResponseHeaders(200, isPipe(file) ? 0 : file.length());
            try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = exchange.getResponseBody()) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    out.flush();
                }
            }
        } finally {
            exchange.close();
        }
    }

    private static boolean isPipe(File file) {
        return file.exists() && !file.isFile() && !file.isDirectory();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
