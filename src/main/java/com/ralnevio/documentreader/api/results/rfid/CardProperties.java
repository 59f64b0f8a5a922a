/*
 * Carries a contactless card's reported properties as flat fields and maps each field to one JSON
 * key, mostly the field name with a capital first letter, or with an underscore as in ATQ_A,
 * ChipType_A and RFID_Type. No field is nested or derived from another.
 */
package com.ralnevio.documentreader.api.results.rfid;

import com.ralnevio.common.utils.RegulaLog;

import org.json.JSONObject;

public class CardProperties {
    public int aTQA;
    public String aTQB;
    public String aTR;
    public String baudrate1;
    public String baudrate2;
    public int bitRateR;
    public int bitRateS;
    public int chipTypeA;
    public int mifareMemory;
    public int rfidType;
    public int sAK;
    public boolean support4;
    public boolean supportMifare;
    public String uID;

    public static CardProperties fromJson(String json) {
        try {
            // Null or empty text gives null; any exception while parsing is logged and also gives
            // null.
            return json != null && !json.isEmpty() ? fromJson(new JSONObject(json)) : null;
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }

    public static CardProperties fromJson(JSONObject json) {
        if (json != null) {
            CardProperties object = new CardProperties();
            // Missing keys read as defaults: 0 for the int fields, an empty string for the string
            // fields and false for the two booleans.
            object.aTQA = json.optInt("ATQ_A");
            object.aTQB = json.optString("ATQ_B");
            object.aTR = json.optString("ATR");
            object.baudrate1 = json.optString("Baudrate1");
            object.baudrate2 = json.optString("Baudrate2");
            object.bitRateR = json.optInt("BitRateR");
            object.bitRateS = json.optInt("BitRateS");
            object.chipTypeA = json.optInt("ChipType_A");
            object.mifareMemory = json.optInt("MifareMemory");
            object.rfidType = json.optInt("RFID_Type");
            object.sAK = json.optInt("SAK");
            object.support4 = json.optBoolean("Support_4");
            object.supportMifare = json.optBoolean("Support_Mifare");
            object.uID = json.optString("UID");
            return object;
        } else {
            return null;
        }
    }

    public String toJson() {
        try {
            // Every key is written back under the name it was read from; a string field set to
            // null drops its key instead of writing a JSON null.
            JSONObject object = new JSONObject();
            object.put("ATQ_A", aTQA);
            object.put("ATQ_B", aTQB);
            object.put("ATR", aTR);
            object.put("Baudrate1", baudrate1);
            object.put("Baudrate2", baudrate2);
            object.put("BitRateR", bitRateR);
            object.put("BitRateS", bitRateS);
            object.put("ChipType_A", chipTypeA);
            object.put("MifareMemory", mifareMemory);
            object.put("RFID_Type", rfidType);
            object.put("SAK", sAK);
            object.put("Support_4", support4);
            object.put("Support_Mifare", supportMifare);
            object.put("UID", uID);
            return object.toString();
        } catch (Exception e) {
            RegulaLog.d(e);
            return null;
        }
    }
}
