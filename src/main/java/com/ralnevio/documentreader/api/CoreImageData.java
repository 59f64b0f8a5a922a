/*
 * Carries one image's bytes, pixel size and capture settings toward the core, converting to and
 * from the core's image-result object by reflection. getImageResult copies each public non-final
 * field onto a new core object with a field of the same name, and setImageResult copies matching
 * public fields back. Any field without a counterpart on the other side is logged and skipped.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.common.utils.RegulaLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

class CoreImageData {

    public int width; // Pixels
    public int height; // Pixels
    public int light; // Light type
    public int pageIndex; // Page index
    public int type;
    public byte[] imgBytes;
    public int iso;
    public int exposure;
    public double exposureTime;


    Object getImageResult() {
        Class imageResultClass = null;
        try {
            imageResultClass = Class.forName("com.ralnevio.core.ImageResult");
        } catch (ClassNotFoundException e) {
            // A missing core class surfaces here as a NullPointerException, while
            // getImageResultClass only logs it and returns null.
            throw new NullPointerException("Core API is absent. You should include Core API to your project.");
        }
        Object imageResult = null;
        try {
            imageResult = imageResultClass.newInstance();
        } catch (InstantiationException e) {
            RegulaLog.d(e);
        } catch (IllegalAccessException e) {
            RegulaLog.d(e);
        }
        // If the core class could not be instantiated, null is returned and no fields are copied.
        if (imageResult != null) {
            for (Field field : this.getClass().getFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    try {
                        // Fields are matched by name only, so each shared name needs a type that
                        // Field.set accepts for the core field.
                        imageResultClass.getField(field.getName()).set(imageResult, field.get(this));
                    } catch (IllegalAccessException e) {
                        RegulaLog.d(e);
                    } catch (NoSuchFieldException e) {
                        RegulaLog.d(e);
                    }
                }
            }
        }
        return imageResult;
    }

    /**
     * Reads every public non-final field of the given core object into the same-named field of
     * this instance, so imageResult must be non-null.
     */
    void setImageResult(Object imageResult) {
        for (Field field : imageResult.getClass().getFields()) {
            if (!Modifier.isFinal(field.getModifiers())) {
                try {
                    this.getClass().getField(field.getName()).set(this, field.get(imageResult));
                } catch (IllegalAccessException e) {
                    RegulaLog.d(e);
                } catch (NoSuchFieldException e) {
                    RegulaLog.d(e);
                }
            }
        }
    }

    static Class getImageResultClass() {
        Class imageResultClass = null;
        try {
            imageResultClass = Class.forName("com.ralnevio.core.ImageResult");
        } catch (ClassNotFoundException e) {
            RegulaLog.d(e);
        }
        return imageResultClass;
    }
}
