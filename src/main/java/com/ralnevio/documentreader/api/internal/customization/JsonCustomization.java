/*
 * Root object the parser fills: objects comes from the JSON "objects" array, one ViewObject per
 * entry, and version comes from the "version" key when it is present and non-empty.
 */
package com.ralnevio.documentreader.api.internal.customization;

import java.util.List;

class JsonCustomization {
    private List<ViewObject> objects = null;

    private String version;

    public List<ViewObject> getObjects() {
        return objects;
    }

    public void setObjects(List<ViewObject> objects) {
        this.objects = objects;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
