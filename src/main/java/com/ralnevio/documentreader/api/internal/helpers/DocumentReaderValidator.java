package com.ralnevio.documentreader.api.internal.helpers;

import android.content.Context;

import com.ralnevio.common.utils.RegulaLog;
import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.internal.core.CoreScenarioUtil;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

/**
 * Checks of the public calls' input. Each check that fails reports action 4 with an error through
 * the completion and returns false; without a completion there is nobody to tell, so it only
 * returns false.
 */
public final class DocumentReaderValidator {

    private DocumentReaderValidator() {
    }

    /**
     * Every input must be present (a byte array non-empty), and the reader ready unless the
     * request goes to the processing service.
     */
    public static boolean performRecognizeProcessingInputCheck(IDocumentReaderCompletion completion, boolean isOnline, Object... inputs) {
        // Readiness is checked first, so an uninitialised reader reports code 1 even for empty
        // input.
        if (!checkReady(completion, isOnline)) return false;
        // A call with no inputs at all counts as empty.
        if (inputs == null || inputs.length == 0) return fail(completion, 2, "Input cannot be empty");
        for (Object input : inputs) {
            // Only byte arrays are checked for length; an empty string or list passes.
            if (input == null || (input instanceof byte[] && ((byte[]) input).length == 0)) {
                return fail(completion, 2, "Input cannot be empty");
            }
        }
        return true;
    }

    /**
     * Like the check above, but single entries may be missing: at least one must be present.
     */
    public static boolean performProcessingInputCheck(IDocumentReaderCompletion completion, boolean isOnline, Object... inputs) {
        if (!checkReady(completion, isOnline)) return false;
        if (inputs != null) {
            for (Object input : inputs) {
                // One non-null input is enough; an empty byte array counts as present here.
                if (input != null) return true;
            }
        }
        return fail(completion, 2, "Input cannot be empty");
    }

    public static boolean performActivityStartInputCheck(Context context, IDocumentReaderCompletion completion, boolean isShowing, boolean isOnline) {
        if (!checkReady(completion, isOnline)) return false;
        if (context == null) return fail(completion, 2, "Context cannot be null");
        if (isShowing) return fail(completion, 1, "The scanner is already shown");
        return true;
    }

    public static boolean performProcessingRfidInputCheck(IDocumentReaderCompletion completion, IUniversalNfcTag tag) {
        // isOnline is false: RFID checks always require the reader to be ready.
        if (!checkReady(completion, false)) return false;
        if (tag == null) return fail(completion, 2, "Tag cannot be null");
        return true;
    }

    public static boolean performRfidActivityStartInputCheck(Context context, IDocumentReaderCompletion completion, boolean isReading) {
        if (!checkReady(completion, false)) return false;
        if (context == null) return fail(completion, 2, "Context cannot be null");
        if (isReading) return fail(completion, 1, "The RFID reader is already shown");
        return true;
    }

    /**
     * The scenario named in the processing parameters must be one the core offers.
     */
    public static boolean performScenarioCheck(IDocumentReaderCompletion completion) {
        // Unlike checkReady, a null completion returns false without logging.
        if (completion == null) return false;
        // Only registered scenarios pass; the online fallback of getDefaultScenario(config) is not
        // used here.
        if (CoreScenarioUtil.getDefaultScenario() == null) {
            return fail(completion, 1, "Incorrect scenario name: " + DocumentReader.Instance().processParams().getScenario());
        }
        return true;
    }

    private static boolean checkReady(IDocumentReaderCompletion completion, boolean isOnline) {
        if (completion == null) {
            RegulaLog.d("Completion is null, ignore");
            return false;
        }
        // Requests for the processing service pass without a ready reader.
        if (!isOnline && !DocumentReader.Instance().isReady()) {
            return fail(completion, 1, "DocumentReader is not initialized");
        }
        return true;
    }

    /**
     * In these checks, code 1 marks a state error (not ready, already shown, unknown scenario) and
     * code 2 a bad argument.
     */
    private static boolean fail(IDocumentReaderCompletion completion, int code, String message) {
        RegulaLog.d(message);
        // Results are null on failure. The completion runs synchronously on the caller's thread,
        // before false is returned.
        completion.onCompleted(4, null, new DocumentReaderException(code, message));
        return false;
    }
}
