/*
 * Puts the db.dat database file under a root folder before the reader starts. The static
 * initResources builds an instance and runs init. When the config carries custom database bytes,
 * init writes them into place. Otherwise it copies db.dat from the Regula asset folder, but only
 * when the app's version code has risen or the file is absent. The version check saves the current
 * version code in default shared preferences, so a rise triggers a single rewrite.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.params.BaseDocReaderConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

class DocumentReaderResources {
    private final String rootFilePath;

    /**
     * Asset subfolder name; both the asset listing and the asset path in copyFileAsset are built
     * from it.
     */
    final String RESOURCES_FOLDER_NAME = "Regula";
    final String dbDat = "db.dat";
    private final Context context;

    private final BaseDocReaderConfig config;

    DocumentReaderResources(Context context, String rootFilePath, BaseDocReaderConfig config) {
        this.rootFilePath = rootFilePath;
        this.config = config;
        this.context = context;
    }

    static void initResources(Context context, String rootFilePath, BaseDocReaderConfig config) {
        new DocumentReaderResources(context, rootFilePath, config).init();
    }

    void init() {
        String filePathPlain = rootFilePath + "/" + dbDat;
        File customDbFile = new File(filePathPlain);

        // Custom bytes overwrite the file on every init, whatever the version code; any failure,
        // including a write error, is only logged, so init does not throw.
        if (config != null && config.getCustomDb() != null) {
            try {
                // Creates the root folder when it is missing, which createNewFile needs; an
                // existing db.dat is deleted only if the assets also hold one.
                cleanExternalResources(context, rootFilePath);
                if (!customDbFile.exists()) {
                    customDbFile.createNewFile();
                }
                try (FileOutputStream fos = new FileOutputStream(customDbFile)) {
                    fos.write(config.getCustomDb());
                }
            } catch (Exception e) {
                RegulaLog.d(e);
            }
        } else {
            // isNeedToRewriteDB is evaluated first, so the stored version code is updated on every
            // init in this branch, even when the file is missing.
            if (isNeedToRewriteDB(context) || !customDbFile.exists()) {
                cleanExternalResources(context, rootFilePath);
                // The file is still present after cleaning only when there is no db.dat asset to
                // replace it or the delete failed; the existing copy is then kept.
                if (!customDbFile.exists()) {
                    RegulaLog.d("Copying db.dat file");
                    copyFileAsset(context, dbDat);
                }
            }
        }
    }

    /**
     * Returns at once for a null path. In an existing folder only db.dat is looked at, and it is
     * removed only when the Regula assets list a file of that name, so a copy with no asset to
     * restore it stays. A missing folder is created with its parents.
     */
    private void cleanExternalResources(Context context, String storagePath) {
        if (storagePath == null)
            return;

        File folder = new File(storagePath);
        if (folder.exists()) {
            RegulaLog.d("Folder already exists");
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.getName().equals(dbDat)) {
                        try {
                            if (Arrays.asList(context.getAssets().list(RESOURCES_FOLDER_NAME)).contains(file.getName())) {
                                RegulaLog.d("Deleting old support files");
                                file.delete();
                            }
                        } catch (IOException e) {
                            RegulaLog.e(e);
                        }
                    }
                }
            }
        } else {
            RegulaLog.d("Creating resources folder");
            folder.mkdirs();
        }
    }

    /**
     * Reads the stored "version_code" (0 when absent) and writes the current one back. It returns
     * true only on an increase: stored 41 and current 42 gives true, and the next call gives
     * false. If the package lookup fails, current is 0, which is never greater but is still saved.
     */
    private boolean isNeedToRewriteDB(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int previousVersionCode = PreferenceManager.getDefaultSharedPreferences(context).getInt("version_code", 0);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("version_code", versionCode).apply();
        return versionCode > previousVersionCode;
    }

    private void copyAsset(Context context, String path) {
        AssetManager assetManager = context.getAssets();

        String assets[];
        try {
            assets = assetManager.list(path);
            if (assets == null || assets.length == 0)
                throw new IOException();
            new File(path).mkdirs();
            for (String asset : assets)
                copyAsset(context, asset);
        } catch (IOException ex) {
            copyFileAsset(context, path);
        }
    }

    /**
     * Copies Regula/<filename> from the assets to rootFilePath/<filename> in 1024-byte chunks. It
     * returns without writing when the asset folder does not list that name.
     */
    private void copyFileAsset(Context context, String filename) {
        File f = new File(rootFilePath + "/" + filename);

        try {
            String assetPath = RESOURCES_FOLDER_NAME + "/" + filename;
            if (context.getAssets().list(RESOURCES_FOLDER_NAME) != null) {
                if (!Arrays.asList(context.getAssets().list(RESOURCES_FOLDER_NAME)).contains(filename)) return;

                try (InputStream inputStream = context.getAssets().open(assetPath);
                     OutputStream outputStream = new FileOutputStream(f)) {
                    byte[] buffer = new byte[1024];
                    int length = inputStream.read(buffer);

                    while (length != -1) {
                        outputStream.write(buffer, 0, length);
                        length = inputStream.read(buffer);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so the next initialisation copies again.
            f.delete();
        }
    }
}
