/*
 * Builds a titled alert with one OK button and passes its dismissal on to the hosting activity.
 */
package com.ralnevio.documentreader.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Tells the user to switch the BLE device on and keep it near; its screen hears the dismissal.
 */
public class BTDeviceHelpFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // OK has no listener of its own; tapping it only dismisses, which reaches onDismiss below.
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Device not found")
                .setMessage("Switch the device on and keep it near the phone.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() is null once detached, and instanceof is false for null, so nothing is
        // forwarded then.
        if (getActivity() instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener) getActivity()).onDismiss(dialog);
        }
    }
}
