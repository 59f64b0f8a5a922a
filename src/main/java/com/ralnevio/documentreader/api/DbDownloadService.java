/*
 * Each start runs on its own worker thread, which either reads the database description into
 * memory or streams the database file to disk, then calls stopSelf for that start id. Both paths
 * go through fetch, which builds the URL from the server address read out of the app's meta-data.
 * The volatile cancelled flag is the only state shared between threads: each start clears it, a
 * cancelling bind sets it, and fetch's copy loop reads it.
 */
package com.ralnevio.documentreader.api;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.ralnevio.common.utils.RegulaLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a document database from the database server: its description
 * ({@code <server>/databases/<id>/info.json}) and its file ({@code <server>/databases/<id>/db.dat},
 * saved as db.dat in the "applicationPath" folder). The server's address is the host app's
 * {@code <meta-data android:name="com.ralnevio.documentreader.DATABASE_SERVER">}. Progress, the end and
 * the description go to the caller's "Messenger".
 */
public class DbDownloadService extends Service {
    static final String META_DATA_SERVER = "com.ralnevio.documentreader.DATABASE_SERVER";
    static final int MSG_PROGRESS = 1;
    static final int MSG_FINISHED = 2;
    static final int MSG_DATABASE = 3;
    static final String KEY_ERROR = "error";
    static final String KEY_DATABASE = "database";

    /**
     * Volatile because onStartCommand and onBind write it on the main thread while the worker
     * thread reads it on every pass of the copy loop.
     */
    private volatile boolean cancelled;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return START_NOT_STICKY;
        Messenger messenger = intent.getParcelableExtra("Messenger");
        String databaseId = intent.getStringExtra("databaseId");
        boolean checkOnly = intent.getBooleanExtra("checkOnly", false);
        String applicationPath = intent.getStringExtra("applicationPath");
        // Cleared before the worker starts, so a cancel from an earlier run does not stop this
        // one.
        cancelled = false;
        new Thread(() -> {
            if (checkOnly) {
                check(messenger, databaseId);
            } else {
                download(messenger, databaseId, applicationPath);
            }
            // stopSelf with this start id stops the service only if no later start has arrived, so
            // a newer request keeps running.
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * A bind with "cancelDownloadTask" stops the running download.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && intent.getBooleanExtra("cancelDownloadTask", false)) {
            cancelled = true;
        }
        // No binder is returned; the bind serves only to deliver the cancel flag.
        return null;
    }

    private void check(Messenger messenger, String databaseId) {
        String database = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            fetch(databaseId, "info.json", out, null, 0);
            // On any failure the description stays null and MSG_DATABASE is still sent, so the
            // caller always gets an answer.
            database = out.toString("UTF-8");
        } catch (IOException e) {
            RegulaLog.d(e);
        }
        Bundle data = new Bundle();
        data.putString(KEY_DATABASE, database);
        send(messenger, MSG_DATABASE, 0, data);
    }

    private void download(Messenger messenger, String databaseId, String applicationPath) {
        Bundle data = new Bundle();
        File target = new File(applicationPath, "db.dat");
        // Writing to a side file keeps an existing db.dat in place until the whole new file has
        // arrived.
        File partial = new File(applicationPath, "db.dat.download");
        try {
            if (applicationPath == null) throw new IOException("No database folder");
            target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(partial)) {
                fetch(databaseId, "db.dat", out, messenger, MSG_PROGRESS);
            }
            // On cancel, fetch only leaves its loop and returns normally, so this line turns a
            // stopped copy into an error, and the catch deletes the partial file.
            if (cancelled) throw new IOException("Download cancelled");
            // The old file is deleted first because renameTo can fail onto an existing file; a
            // failure of either step is reported as an error.
            if (target.exists() && !target.delete() || !partial.renameTo(target)) {
                throw new IOException("Cannot save the database");
            }
        } catch (IOException e) {
            RegulaLog.d(e);
            partial.delete();
            data.putString(KEY_ERROR, e.getMessage());
        }
        // A finished message without KEY_ERROR means success.
        send(messenger, MSG_FINISHED, 0, data);
    }

    /**
     * Copies a file of the database into out, reporting progress when a message kind is given.
     */
    private void fetch(String databaseId, String file, OutputStream out, Messenger messenger, int progressMessage) throws IOException {
        String server = getServer();
        if (server == null) throw new IOException("No database server is set: " + META_DATA_SERVER);
        HttpURLConnection connection = (HttpURLConnection) new URL(server + "/databases/" + databaseId + "/" + file).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Database " + databaseId + ": HTTP " + connection.getResponseCode());
            }
            // Is -1 when the server sends no length, which keeps progress at 0 below.
            long length = connection.getContentLengthLong();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                for (int read; !cancelled && (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    done += read;
                    // For example, 8192 bytes done of 200000 gives 819200 / 200000 = 4 percent.
                    int progress = length > 0 ? (int) (done * 100 / length) : 0;
                    // A message is sent only when the percent changes, so a known length gives at
                    // most 101 messages and an unknown one gives a single 0.
                    if (messenger != null && progress != lastProgress) {
                        send(messenger, progressMessage, progress, null);
                        lastProgress = progress;
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private String getServer() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            String server = metaData == null ? null : metaData.getString(META_DATA_SERVER);
            return server == null ? null : server.replaceAll("/+$", "");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static void send(Messenger messenger, int what, int arg1, Bundle data) {
        if (messenger == null) return;
        // arg1 carries the percent for progress messages and is 0 for the others.
        Message message = Message.obtain(null, what, arg1, 0);
        if (data != null) message.setData(data);
        try {
            messenger.send(message);
        } catch (Exception e) {
            RegulaLog.d(e);
        }
    }
}
