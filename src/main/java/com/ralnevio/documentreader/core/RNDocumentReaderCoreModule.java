/*
 * Registers a React Native native module with the bridge and keeps the application context, but
 * defines no methods that JavaScript can call.
 */
package com.ralnevio.documentreader.core;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class RNDocumentReaderCoreModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    public RNDocumentReaderCoreModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        this.reactContext = reactApplicationContext;
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact string in NativeModules, so renaming it
        // breaks lookups from the script side.
        return "RNDocumentReaderCore";
    }
}
