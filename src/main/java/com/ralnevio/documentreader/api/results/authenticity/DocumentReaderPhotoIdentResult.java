/*
 * Extends the authenticity element with the results of a photo-area check: three reserved
 * integers, a light index, a result value, an area rectangle, and two lists of image containers.
 * fromJson first runs the base parser for the three element keys and copies them onto a new
 * instance, then reads its own keys. toJson starts from the base class's JSON string and adds its
 * own keys, nesting each image list under an Images array. Failures surface as null.
 */
package com.ralnevio.documentreader.api.results.authenticity;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.results.DocReaderFieldRect;
import com.ralnevio.documentreader.api.results.DocumentReaderImageContainer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A structure containing the photo area check results
 *
 */
public class DocumentReaderPhotoIdentResult extends DocumentReaderAuthenticityElement {
    /**
     * Reserved value 1
     */
    public int reserved1;
    /**
     * Reserved value 2
     */
    public int reserved2;
    /**
     * Reserved value 3
     */
    public int reserved3;
    /**
     * Index of the light used for the check
     */
    public int lightIndex;
    /**
     * Analyzed area, {@link DocReaderFieldRect}
     */
    public DocReaderFieldRect area;
    /**
     * Result value of the check
     */
    public int result;
    /**
     * Result photos as {@link DocumentReaderImageContainer}
     */
    public List<DocumentReaderImageContainer> resultImages = new ArrayList<>();
    /**
     * Source photos as {@link DocumentReaderImageContainer}
     */
    public List<DocumentReaderImageContainer> sourceImage = new ArrayList<>();

    /**
     * Gets {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderPhotoIdentResult} object created from json-serialized object
     *
     * @param json json-serialized object
     * @return {@link DocumentReaderPhotoIdentResult}
     */
    public static DocumentReaderPhotoIdentResult fromJson(String json) {
        // Only JSONException is caught in this overload; any other exception from the object
        // overload reaches the caller.
        if (json == null || json.isEmpty()) {
            return null;
        }

        try {
            return fromJson(new JSONObject(json));
        } catch (JSONException e) {
            RegulaLog.d(e);
            return null;
        }
    }

    /**
     * Gets {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderPhotoIdentResult} object created from {@link JSONObject}
     *
     * @param json {@link JSONObject}
     * @return {@link DocumentReaderPhotoIdentResult}
     */
    public static DocumentReaderPhotoIdentResult fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        // parent cannot be null here because json was checked above, so the three element values
        // are always copied over.
        DocumentReaderAuthenticityElement parent = DocumentReaderAuthenticityElement.fromJson(json);
        DocumentReaderPhotoIdentResult result = new DocumentReaderPhotoIdentResult();
        if (parent != null) {
            result.status = parent.status;
            result.elementType = parent.elementType;
            result.elementDiagnose = parent.elementDiagnose;
        }

        // Integer keys that are missing fall back to 0.
        result.reserved1 = json.optInt("Reserved1");
        result.reserved2 = json.optInt("Reserved2");
        result.reserved3 = json.optInt("Reserved3");
        result.lightIndex = json.optInt("LightIndex");
        result.result = json.optInt("Result");
        // optJSONObject gives null when Area is absent, and that null is passed on to
        // DocReaderFieldRect.fromJson.
        result.area = DocReaderFieldRect.fromJson(json.optJSONObject("Area"));

        // Both lists are replaced with fresh empty ones, so a missing key produces an empty list,
        // not null.
        result.resultImages = new ArrayList<>();
        // The containers sit one level down. For example, {"ResultImages":{"Images":[{…},{…}]}}
        // yields up to two entries.
        if (json.has("ResultImages")) {
            JSONArray images = json.optJSONObject("ResultImages").optJSONArray("Images");
            if (images != null) {
                DocumentReaderImageContainer img;
                for (int i = 0; i < images.length(); i++) {
                    img = DocumentReaderImageContainer.fromJson(images.optJSONObject(i));
                    // Entries that are not objects, or that the container parser rejects, are
                    // dropped.
                    if (img != null) {
                        result.resultImages.add(img);
                    }
                }
            }
        }


        result.sourceImage = new ArrayList<>();
        // Uses the same nesting under SourceImage; the sourceImage field holds a list despite its
        // singular name.
        if (json.has("SourceImage")) {
            JSONArray images = json.optJSONObject("SourceImage").optJSONArray("Images");
            if (images != null) {
                DocumentReaderImageContainer img;
                for (int i = 0; i < images.length(); i++) {
                    img = DocumentReaderImageContainer.fromJson(images.optJSONObject(i));
                    if (img != null) {
                        result.sourceImage.add(img);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Gets {@link com.ralnevio.documentreader.api.results.authenticity.DocumentReaderPhotoIdentResult} object in json-serialized string format
     *
     * @return String
     */
    @Override
    public String toJson() {
        // Builds on the base serialization so that the three element keys match the base format
        // exactly; a null base string makes this method return null.
        String json = super.toJson();
        if (json == null || json.isEmpty()) {
            return null;
        }

        try {
            JSONObject result = new JSONObject(json);

            result.put("Reserved1", reserved1);
            result.put("Reserved2", reserved2);
            result.put("Reserved3", reserved3);
            result.put("LightIndex", lightIndex);
            // this.result refers to the int field, because the local JSONObject is also called
            // result.
            result.put("Result", this.result);
            if (area != null) {
                String areaJson = area.toJson();
                if (areaJson != null) {
                    result.put("Area", new JSONObject(areaJson));
                }
            }
            // A null list leaves the key out. An empty list still writes {"Images":[]}, which
            // fromJson reads back as an empty list.
            if (resultImages != null) {
                JSONArray resultImagesArray = new JSONArray();
                for (DocumentReaderImageContainer img :
                        resultImages) {
                    if (img != null) {
                        String imgJson = img.toJson();
                        if (imgJson != null) {
                            resultImagesArray.put(new JSONObject(imgJson));
                        }
                    }
                }
                // This local shadows the resultImages field only from here to the end of the
                // block; the loop above still iterates over the field.
                JSONObject resultImages = new JSONObject();
                resultImages.put("Images", resultImagesArray);
                result.put("ResultImages", resultImages);
            }

            if (sourceImage != null) {
                JSONArray sourceImageArray = new JSONArray();
                for (DocumentReaderImageContainer img :
                        sourceImage) {
                    if (img != null) {
                        String imgJson = img.toJson();
                        if (imgJson != null) {
                            sourceImageArray.put(new JSONObject(imgJson));
                        }
                    }
                }
                JSONObject sourceImages = new JSONObject();
                sourceImages.put("Images", sourceImageArray);
                // Written under SourceImage with the same Images wrapper that fromJson expects.
                result.put("SourceImage", sourceImages);
            }

            return result.toString();
        } catch (Exception e) {
            // Any failure, including an image string that cannot be parsed back, is logged and the
            // whole result becomes null.
            RegulaLog.d(e);
            return null;
        }
    }
}
