/*
 * Checks that each enum's static getTranslation turns a code into the English string from the app
 * resources, which it reaches through Robolectric's application context. It also checks that two
 * access-control error codes do not share one message.
 */
package com.ralnevio.documentreader.api.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnumTranslationTest {

    @Test
    public void codesAreTranslatedThroughTheResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("No chip detected", eRFID_ErrorCodes.getTranslation(context, eRFID_ErrorCodes.RFID_ERROR_NO_CHIP_DETECTED));
        assertEquals("Glares", eImageQualityCheckType.getTranslation(context, eImageQualityCheckType.IQC_IMAGE_GLARES));
        assertEquals("Focus", eImageQualityCheckType.getTranslation(context, eImageQualityCheckType.IQC_IMAGE_FOCUS));
        assertEquals("Portrait", eGraphicFieldType.getTranslation(context, eGraphicFieldType.GF_PORTRAIT));
    }

    @Test
    public void secureMessagingCodeHasItsOwnMessage() {
        Context context = RuntimeEnvironment.getApplication();
        // Only inequality is asserted, so this passes whatever the two strings say, as long as
        // they differ.
        assertNotEquals(
                eRFID_ErrorCodes.getTranslation(context, eRFID_ErrorCodes.RFID_ERROR_SESSION_ACCESS_CONTROL_UNKNOWN_TYPE),
                eRFID_ErrorCodes.getTranslation(context, eRFID_ErrorCodes.RFID_ERROR_SESSION_ACCESS_CONTROL_REQUIRES_SM));
    }
}
