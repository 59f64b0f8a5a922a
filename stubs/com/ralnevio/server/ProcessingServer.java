package com.ralnevio.server;

import android.util.Base64;

import com.ralnevio.core.ImageResult;
import com.ralnevio.core.NativeWrapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the online processing service, a recognition engine this project cannot reach.
 * It takes the library's POSTed request ({"processParam": ..., "images": [Base64 image files]}),
 * decodes the images and hands them, as the pages of one document, to a core stand-in of its own
 * (NativeWrapper), whose answer it returns as the reply. It listens on 127.0.0.1 only.
 */
public class ProcessingServer implements AutoCloseable {
    private final HttpServer server;
    private final NativeWrapper core = new NativeWrapper();

    public ProcessingServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /**
     * The address to post to, for example http://127.0.0.1:40123/process
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/process";
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String reply = "POST".equals(exchange.getRequestMethod()) ? process(read(exchange.getRequestBody())) : null;
            byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 400 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Null when the request has no images.
     */
    private synchronized String process(String request) {
        try {
            JSONObject json = new JSONObject(request);
            JSONArray images = json.optJSONArray("images");
            if (images == null || images.length() == 0) return null;
            ImageResult[] pages = new ImageResult[images.length()];
            for (int i = 0; i < pages.length; i++) {
                pages[i] = new ImageResult();
                pages[i].imgBytes = Base64.decode(images.getString(i), Base64.DEFAULT);
                pages[i].pageIndex = i;
                pages[i].light = 6;
            }
            String params = new JSONObject().put("processParam", json.opt("processParam")).toString();
            core.Process(null, 12105, null, params);
            return core.Process(null, 12104, pages, params, null);
        } catch (Exception e) {
            return null;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1; ) out.write(buffer, 0, read);
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
