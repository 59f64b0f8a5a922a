package com.ralnevio.documentreader.api.params;

import com.ralnevio.documentreader.api.enums.RegDeviceConfigType;

/**
 * Screen settings of a device type, used where the user has set none.
 */
public class RegDeviceConfig {
    private static final int DEVICE_7310_FRAME_OFFSET_WIDTH = 80;

    private final ParamsCustomization customization = new ParamsCustomization();

    public RegDeviceConfig(RegDeviceConfigType type) {
        // Only this type changes a setting; every other type keeps the defaults.
        if (type == RegDeviceConfigType.DEVICE_7310) {
            customization.setCameraFrameOffsetWidth(DEVICE_7310_FRAME_OFFSET_WIDTH);
        }
    }

    public ParamsCustomization customization() {
        return customization;
    }
}
