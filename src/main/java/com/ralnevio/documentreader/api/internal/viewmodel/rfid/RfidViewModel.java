/*
 * Runs one RFID reading through a single completion and publishes what it reports as LiveData.
 * Each report goes to rfidProcessState. Action 101 carries a notification that updates progress or
 * the data group; any other action ends the reading, stops the time-out, clears the reading flag
 * and publishes results, with failed results made up when none came. A main-looper handler sets
 * the time-out state once the configured seconds pass after construction or clearState. setValue
 * works only on the main thread, so the completion and the public methods must run there.
 */
package com.ralnevio.documentreader.api.internal.viewmodel.rfid;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.completions.IDocumentReaderCompletion;
import com.ralnevio.documentreader.api.completions.IRfidReaderRequest;
import com.ralnevio.documentreader.api.enums.eRFID_DataFile_Type;
import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes;
import com.ralnevio.documentreader.api.enums.eRFID_NotificationCodes;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.results.DocumentReaderNotification;
import com.ralnevio.documentreader.api.results.DocumentReaderResults;

/**
 * State of the RFID screen's reading, kept across the screen's recreation.
 */
public class RfidViewModel extends AndroidViewModel {
    private final MutableLiveData<Boolean> readingState = new MutableLiveData<>(false);
    private final MutableLiveData<String> dataGroupState = new MutableLiveData<>();
    private final MutableLiveData<Integer> progressState = new MutableLiveData<>();
    private final MutableLiveData<DocumentReaderResults> finishReadingState = new MutableLiveData<>();
    private final MutableLiveData<RfidProcessState> rfidProcessState = new MutableLiveData<>();
    /**
     * Without a starting value: only an expired time-out reaches the observer.
     */
    private final MutableLiveData<Boolean> rfidTimeoutState = new MutableLiveData<>();
    /**
     * On the main looper, so the time-out's setValue runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> rfidTimeoutState.setValue(true);
    private IUniversalNfcTag nfcTag;

    private final IDocumentReaderCompletion completion = (action, results, error) -> {
        rfidProcessState.setValue(new RfidProcessState(action, results, error));
        // 101 carries a notification during the reading, not its end, so the time-out and the
        // reading flag stay as they are.
        if (action == 101) {
            onNotification(results == null ? null : results.documentReaderNotification);
            return;
        }
        // Any other action ends the reading, so its time-out must not fire afterwards.
        handler.removeCallbacks(timeout);
        readingState.setValue(false);
        if (results == null) {
            // A reading that ended without results, for example refused, counts as failed.
            results = new DocumentReaderResults();
            results.rfidResult = eRFID_ErrorCodes.RFID_ERROR_FAILED;
        }
        finishReadingState.setValue(results);
    };

    /**
     * The RFID time-out of the reader's functionality, in seconds, counts from here.
     */
    public RfidViewModel(Application application) {
        super(application);
        startTimeout();
    }

    private void startTimeout() {
        handler.removeCallbacks(timeout);
        Integer seconds = DocumentReader.Instance().functionality().getRfidTimeout();
        // Multiplying by 1000L works in long, so 30 seconds gives 30000 ms. A null, zero or
        // negative setting sets no time-out.
        if (seconds != null && seconds > 0) handler.postDelayed(timeout, seconds * 1000L);
    }

    private void onNotification(DocumentReaderNotification notification) {
        if (notification == null) return;
        if (notification.notificationCode == eRFID_NotificationCodes.RFID_NOTIFICATION_PROGRESS) {
            // Here the value is a percentage.
            progressState.setValue(notification.value);
        } else if (notification.notificationCode == eRFID_NotificationCodes.RFID_NOTIFICATION_PCSC_READING_DATAGROUP) {
            // Here the value is a data group type, shown by its translated name.
            dataGroupState.setValue(eRFID_DataFile_Type.getTranslation(getApplication(), notification.value));
        }
    }

    public void readNfcTag(IUniversalNfcTag tag, IRfidReaderRequest request) {
        readingState.setValue(true);
        // Reset before the reader starts, so the last reading's progress is not shown.
        progressState.setValue(0);
        DocumentReader.Instance().readRFID(tag, completion, request);
    }

    /**
     * Drops the last reading's outcome before a new try, and restarts the time-out.
     */
    public void clearState() {
        // LiveData hands its last value to new observers, so nulls keep a recreated screen from
        // getting the old outcome again.
        finishReadingState.setValue(null);
        rfidProcessState.setValue(null);
        startTimeout();
    }

    public LiveData<Boolean> getReadingState() {
        return readingState;
    }

    public LiveData<String> getDataGroupState() {
        return dataGroupState;
    }

    public LiveData<Integer> getProgressState() {
        return progressState;
    }

    public LiveData<DocumentReaderResults> getFinishReadingState() {
        return finishReadingState;
    }

    public LiveData<RfidProcessState> getRfidProcessState() {
        return rfidProcessState;
    }

    public LiveData<Boolean> getRfidTimeoutState() {
        return rfidTimeoutState;
    }

    public IUniversalNfcTag getNfcTag() {
        return nfcTag;
    }

    public void setNfcTag(IUniversalNfcTag nfcTag) {
        this.nfcTag = nfcTag;
    }

    @Override
    protected void onCleared() {
        // Stops a waiting time-out from firing after the model is gone.
        handler.removeCallbacks(timeout);
    }

    /**
     * One report of the reading: its action, results and error.
     */
    public static class RfidProcessState {
        private final int action;
        private final DocumentReaderResults results;
        private final DocumentReaderException error;

        RfidProcessState(int action, DocumentReaderResults results, DocumentReaderException error) {
            this.action = action;
            this.results = results;
            this.error = error;
        }

        public int getAction() {
            return action;
        }

        public DocumentReaderResults getResults() {
            return results;
        }

        public DocumentReaderException getError() {
            return error;
        }
    }
}
