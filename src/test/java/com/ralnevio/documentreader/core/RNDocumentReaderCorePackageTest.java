/*
 * Checks that the package, given a React context built on Robolectric's application, creates
 * exactly one native module, named RNDocumentReaderCore, the name React Native uses to look it up.
 */
package com.ralnevio.documentreader.core;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RNDocumentReaderCorePackageTest {

    @Test
    public void theHostFindsTheModuleThroughThePackage() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<NativeModule> modules = new RNDocumentReaderCorePackage().createNativeModules(context);
        assertEquals(1, modules.size());
        assertEquals("RNDocumentReaderCore", modules.get(0).getName());
    }
}
