/*
 * Reaches the native core only through reflection on classes looked up by name.
 * initializeCoreWrapper must run first: it builds the single instance, whose constructor calls the
 * core's init method, and until that succeeds getInstance returns null. Each later call fetches
 * the current native wrapper object, looks up the named method by exact parameter types and
 * invokes it through ReferenceManager. Image and certificate lists are first rebuilt as arrays of
 * the core's own classes by copying public fields by name.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.common.references.ReferenceManager;
import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

class CoreWrapper {

    private static CoreWrapper coreWrapper;
    private final String CLASS_NATIVE_WRAPPER = "com.ralnevio.core.NativeWrapper";

    /**
     * Method names looked up on the core at runtime; each must match the core's declared name
     * exactly.
     */
    static class CoreCommands {
        static final String METHOD_INIT_NATIVE_WRAPPER = "initNativeWrapper";
        static final String METHOD_GET_NATIVE_WRAPPER = "getNativeWrapper";
        static final String METHOD_SET_ENABLE_LOGS = "setEnableLogs";
        static final String METHOD_PROCESS = "Process";
        static final String METHOD_SET_SENDER = "SetSender";
        static final String METHOD_READ_RFID = "ReadRFID";
        static final String METHOD_ADD_PKD_CERTIFICATES = "AddPKDCertificates";
        static final String METHOD_CLEAR_PKD_CERTIFICATES = "ClearPKDCertificates";
    }

    /**
     * Both an absent core class and a null result from the core's init method end in a
     * NullPointerException, so that type is what signals an unusable core.
     */
    private CoreWrapper() throws NullPointerException {
        Class cls = null;
        try {
            cls = Class.forName(CLASS_NATIVE_WRAPPER);
        } catch (ClassNotFoundException e) {
            throw new NullPointerException("Core API is absent. You should include Core API to your project.");
        }
        Method method =  ReferenceManager.getExecutionCallbackMethod(cls, CoreCommands.METHOD_INIT_NATIVE_WRAPPER);
        if (ReferenceManager.executeCallback(null, method) == null) {
            throw  new NullPointerException("Core was not initialized. API and Core versions are not compatible");
        }
    }

    /**
     * The instance is built once and kept; if construction throws, coreWrapper stays null and the
     * next call tries again.
     */
    protected static void initializeCoreWrapper() throws NullPointerException {
        if (coreWrapper == null) {
            coreWrapper = new CoreWrapper();
        }
    }

    /**
     * Fetched on every call instead of being stored, so each core call uses the object the core's
     * getter returns at that moment; a null result becomes a NullPointerException.
     */
    private Object getNativeWrapper() {
        Class cls;
        try {
            cls = Class.forName(CLASS_NATIVE_WRAPPER);
        } catch (ClassNotFoundException e) {
            throw new NullPointerException("Core API is absent. You should include Core API to your project.");
        }
        Method method = ReferenceManager.getExecutionCallbackMethod(cls, CoreCommands.METHOD_GET_NATIVE_WRAPPER);
        Object result = ReferenceManager.executeCallback(null, method);
        if (result == null) {
            throw  new NullPointerException("API and Core versions are not compatible");
        }
        return result;
    }

    /**
     * Returns null until initializeCoreWrapper has completed without throwing.
     */
    public static CoreWrapper getInstance() {
        return coreWrapper;
    }

    public void setEnableLogs(boolean enable) {
        Object nativeWrapper = getNativeWrapper();
        Method method = ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_SET_ENABLE_LOGS, boolean.class);
        ReferenceManager.executeCallback(nativeWrapper, method, enable);
    }

    /**
     * The lookup uses exact parameter types, so the core must declare Process(Context, int,
     * byte[], String). The two shorter overloads route here with a null context, and the
     * two-argument one also with a null image.
     */
    String Process(Context context, int command, byte[] image, String coreParams) {
        Object nativeWrapper = getNativeWrapper();
        Method method = ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_PROCESS, Context.class, int.class, byte[].class, String.class);
        return (String) ReferenceManager.executeCallback(nativeWrapper, method, context, command, image, coreParams);
    }

    String Process(int command, byte[] image, String coreParams) {
        return Process(null, command, image, coreParams);
    }

    String Process(int command, String coreParams) {
        return Process(null, command, null, coreParams);
    }

    /**
     * Each CoreImageData becomes a core image object inside an array typed by the core class,
     * because the method lookup matches on that array type; an empty input gives an empty array.
     * The final byte array is passed through unchanged.
     */
    String Process(int command, CoreImageData[] docTypeImages, String coreParams, byte[] another) {
        Object imageResultArray = Array.newInstance(CoreImageData.getImageResultClass(), docTypeImages.length);
        for (int index = 0; index < docTypeImages.length; index++) {
            Array.set(imageResultArray, index, docTypeImages[index].getImageResult());
        }
        Object nativeWrapper = getNativeWrapper();
        Method method = ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_PROCESS, Context.class, int.class, imageResultArray.getClass(), String.class, byte[].class);
        return (String) ReferenceManager.executeCallback(nativeWrapper, method, null, command, imageResultArray, coreParams, another);
    }

    String ReadRFID(String coreParams) {
        Object nativeWrapper = getNativeWrapper();
        Method method = ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_READ_RFID, String.class);
        return (String) ReferenceManager.executeCallback(nativeWrapper, method, coreParams);
    }

    void SetSender(final DataTransceiver dataTransceiver) {
        Object nativeWrapper = getNativeWrapper();
        Method method = ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_SET_SENDER, Object.class);
        // Adapts the core's untyped callback to DataTransceiver: each outgoing object is wrapped
        // in RequestResponseData, and only the reply's payload goes back to the core.
        DataTransceiverWrapper transceiverWrapper = new DataTransceiverWrapper() {
            @Override
            public Object send(Object dataObject) {
                RequestResponseData responseData = new RequestResponseData();
                responseData.setRequestResponse(dataObject);
                return dataTransceiver.send(responseData).getRequestResponse();
            }
        };
        ReferenceManager.executeCallback(nativeWrapper, method, transceiverWrapper);
    }

    void AddPKDCertificates(List<PKDCertificate> pkdCertificates) {
        Object corePKDCertificates = Array.newInstance(getCorePKDCertificateClass(), pkdCertificates.size());
        for (int i = 0; i < pkdCertificates.size(); i++) {
            Array.set(corePKDCertificates, i, convertPKDCertificateToCoreObject(pkdCertificates.get(i)));
        }
        Object nativeWrapper = getNativeWrapper();
        Method method = ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_ADD_PKD_CERTIFICATES, corePKDCertificates.getClass());
        // The whole certificate array is handed over as one argument, matching the single array
        // parameter used in the lookup above.
        ReferenceManager.executeCallback(nativeWrapper, method, new Object[]{corePKDCertificates});
    }

    void ClearPKDCertificates() {
        Object nativeWrapper = getNativeWrapper();
        Method method = ReferenceManager.getExecutionCallbackMethod(nativeWrapper, CoreCommands.METHOD_CLEAR_PKD_CERTIFICATES);
        ReferenceManager.executeCallback(nativeWrapper, method);
    }

    interface DataTransceiverWrapper {
        Object send(Object arg);
    }

    public interface DataTransceiver {
        RequestResponseData send(RequestResponseData arg);
    }

    static Class getCorePKDCertificateClass() {
        Class corePKDCertificateClass = null;
        try {
            corePKDCertificateClass = Class.forName("com.ralnevio.core.PKDCertificate");
        } catch (ClassNotFoundException e) {
            RegulaLog.d(e);
        }
        return corePKDCertificateClass;
    }

    /**
     * Returns null when the core certificate class cannot be instantiated; otherwise each public
     * non-final field of the given certificate is copied onto the same-named core field.
     */
    static Object convertPKDCertificateToCoreObject(PKDCertificate pkdCertificate) {
        Object corePKDCertificate = null;
        try {
            corePKDCertificate = getCorePKDCertificateClass().newInstance();
        } catch (InstantiationException e) {
            RegulaLog.d(e);
        } catch (IllegalAccessException e) {
            RegulaLog.d(e);
        }
        if (corePKDCertificate != null) {
            for (Field field : pkdCertificate.getClass().getFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    try {
                        // The core class is looked up again for each field; names the core class
                        // lacks are logged and skipped.
                        getCorePKDCertificateClass().getField(field.getName()).set(corePKDCertificate, field.get(pkdCertificate));
                    } catch (IllegalAccessException e) {
                        RegulaLog.d(e);
                    } catch (NoSuchFieldException e) {
                        RegulaLog.d(e);
                    }
                }
            }
        }
        return corePKDCertificate;
    }
}
