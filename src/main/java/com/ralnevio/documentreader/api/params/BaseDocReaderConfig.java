package com.ralnevio.documentreader.api.params;

import org.json.JSONObject;

/**
 * Settings of the reader's initialisation shared by every kind of licence source.
 */
public abstract class BaseDocReaderConfig {
    private byte[] customDb;
    private String customDbPath;
    private boolean delayedNNLoad;
    private boolean licenseUpdate;
    private JSONObject blackList;

    /**
     * Database bytes written as the reader's database instead of the bundled one
     */
    public byte[] getCustomDb() {
        return customDb;
    }

    /**
     * The array is kept as given, not copied, so later changes to it show here.
     */
    public void setCustomDb(byte[] customDb) {
        this.customDb = customDb;
    }

    /**
     * Folder of the database; null uses the application's own folder
     */
    public String getCustomDbPath() {
        return customDbPath;
    }

    public void setCustomDbPath(String customDbPath) {
        this.customDbPath = customDbPath;
    }

    public boolean isDelayedNNLoad() {
        return delayedNNLoad;
    }

    public void setDelayedNNLoad(boolean delayedNNLoad) {
        this.delayedNNLoad = delayedNNLoad;
    }

    public boolean isLicenseUpdate() {
        return licenseUpdate;
    }

    public void setLicenseUpdate(boolean licenseUpdate) {
        this.licenseUpdate = licenseUpdate;
    }

    /**
     * Null when none was set.
     */
    public JSONObject getBlackList() {
        return blackList;
    }

    public void setBlackList(JSONObject blackList) {
        this.blackList = blackList;
    }
}
