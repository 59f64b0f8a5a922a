/*
 * Exercises the reader's RFID paths under Robolectric in two ways: direct readRFID calls against
 * an IsoDep or a TestChip, and the RfidActivity screen that startRFIDReader opens and an NFC
 * intent feeds. setUp makes the device report NFC hardware, enables the adapter, grants the NFC
 * permission and installs a new TestChip behind the IsoDep shadow, so each test starts with an
 * unused chip. Outcomes are read from a Heard completion listener. The screen tests also collect
 * notification codes and their bundles in two lists that openReader fills side by side.
 */
package com.ralnevio.documentreader.api;

import static com.ralnevio.documentreader.api.ReaderTestSupport.beginBehindTheLicence;
import static com.ralnevio.documentreader.api.ReaderTestSupport.idleUntil;
import static com.ralnevio.documentreader.api.ScannerTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.ralnevio.documentreader.api.DocumentReaderCoreTest.Heard;
import com.ralnevio.documentreader.api.completions.IRfidReaderRequest;
import com.ralnevio.documentreader.api.enums.eRFID_ErrorCodes;
import com.ralnevio.documentreader.api.enums.eRFID_NotificationCodes;
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ChipIsoDep shadow stands in for IsoDep for the whole class, so IsoDep objects built here
 * answer from the static chip that setUp installs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestChip.ChipIsoDep.class)
public class RfidTest {
    private DocumentReader reader;
    /**
     * Both lists grow together in openReader's callback, so index i of one pairs with index i of
     * the other; the retry test relies on this to find the bundle for code 2.
     */
    private final List<Integer> notifications = new ArrayList<>();
    private final List<Bundle> notificationValues = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // NFC is declared present both in the adapter shadow and in the package manager before the
        // reader is created on the next lines.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        reader = beginBehindTheLicence();
        // A new chip for each test resets per-chip state such as answersLeft, which the retry test
        // lowers.
        TestChip.ChipIsoDep.chip = new TestChip();
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.NFC);
    }

    @Test
    public void readRfidReadsTheChipThroughIsoDep() throws Exception {
        Heard none = new Heard();
        // A null IsoDep still has to reach the listener: the test expects action 4 with error code
        // 2, not an exception.
        reader.readRFID((IsoDep) null, none);
        none.await();
        assertEquals(4, (int) none.action);
        assertEquals(2, none.error.getErrorCode());

        Heard heard = new Heard();
        reader.readRFID(ShadowIsoDep.newInstance(), heard);
        heard.await();

        assertEquals(0, (int) heard.action);
        assertEquals(eRFID_ErrorCodes.RFID_ERROR_NO_ERROR, heard.results.rfidResult);
        // Text field type 1 must read "USA" and type 51 the chip's MRZ, both taken from the
        // TestChip data.
        assertEquals("USA", heard.results.getTextFieldValueByType(1));
        assertEquals(TestChip.MRZ, heard.results.getTextFieldValueByType(51));
    }

    @Test
    public void theRequestIsAskedForCertificatesTheCoreLacks() throws Exception {
        List<String> asked = new ArrayList<>();
        // The request records each issuer it is asked about and answers with an empty list, so the
        // read still finishes with no RFID error.
        IRfidReaderRequest request = (serialNumber, issuer, completion) -> {
            asked.add(issuer);
            completion.onCertificatesReceived(Collections.emptyList());
        };
        Heard heard = new Heard();
        reader.readRFID(new TestChip(), heard, request);
        heard.await();
        assertEquals(Collections.singletonList("USA"), asked);
        assertEquals(eRFID_ErrorCodes.RFID_ERROR_NO_ERROR, heard.results.rfidResult);

        // Once a certificate has been added, the request is not asked again and the list stays at
        // one entry; after clearCertificates it is asked again and the list reaches two.
        reader.addPKDCertificates(Collections.singletonList(new PKDCertificate(new byte[]{1, 2}, 1, null)));
        Heard withCertificate = new Heard();
        reader.readRFID(new TestChip(), withCertificate, request);
        withCertificate.await();
        assertEquals(1, asked.size());

        reader.clearPKDCertificates();
        Heard cleared = new Heard();
        reader.readRFID(new TestChip(), cleared, request);
        cleared.await();
        assertEquals(2, asked.size());
    }

    /**
     * Registers the completion and the notification callback, then builds the activity that the
     * application started last, so each screen test must call this before driving the screen.
     */
    private ActivityController<RfidActivity> openReader(Heard heard) {
        reader.startRFIDReader(RuntimeEnvironment.getApplication(), heard, null, (notification, value) -> {
            notifications.add(notification);
            notificationValues.add(value);
        });
        return startNext(null, RfidActivity.class);
    }

    private static Intent tagIntent() {
        // Tag.createMockTag is a hidden method reached by reflection; the id bytes 1 to 4, the
        // tech list {3} and one extras bundle per tech form the tag that the intent carries.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{1, 2, 3, 4}),
                ClassParameter.from(int[].class, new int[]{3}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 0L));
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
    }

    @Test
    public void theScreenReadsAChipFromAnNfcIntent() throws Exception {
        Heard heard = new Heard();
        ActivityController<RfidActivity> screen = openReader(heard);
        // newIntent hands the tag to the screen that is already running, as the system does when a
        // tag is found while the activity is in front.
        screen.newIntent(tagIntent());
        heard.await();

        assertEquals(0, (int) heard.action);
        assertEquals("USA", heard.results.getTextFieldValueByType(1));
        // The first notification must be code 1, and progress notifications must appear before the
        // screen finishes.
        assertEquals(1, (int) notifications.get(0));
        assertTrue(notifications.contains(eRFID_NotificationCodes.RFID_NOTIFICATION_PROGRESS));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aChipThatStopsAnsweringIsTriedAgain() throws Exception {
        // The chip answers only once and then goes silent, so the read fails partway through the
        // chip.
        TestChip.ChipIsoDep.chip.answersLeft = 1;
        Heard heard = new Heard();
        ActivityController<RfidActivity> screen = openReader(heard);
        screen.newIntent(tagIntent());
        idleUntil(() -> notifications.contains(2));

        // The bundle paired with notification 2 must carry NO_CHIP_DETECTED under
        // "rfid.error.code". The read then ends with action 4 while the screen stays open for
        // another try.
        Bundle retry = notificationValues.get(notifications.indexOf(2));
        assertEquals(eRFID_ErrorCodes.RFID_ERROR_NO_CHIP_DETECTED, retry.getInt("rfid.error.code"));
        heard.await();
        assertEquals(4, (int) heard.action);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void stopAndBackEndTheScreen() throws Exception {
        Heard stopped = new Heard();
        ActivityController<RfidActivity> screen = openReader(stopped);
        // A stop from outside the screen ends the first read with action 3 and finishes the
        // screen.
        reader.stopRFIDReader(RuntimeEnvironment.getApplication());
        stopped.await();
        assertEquals(3, (int) stopped.action);
        assertTrue(screen.get().isFinishing());

        Heard backed = new Heard();
        ActivityController<RfidActivity> again = openReader(backed);
        // Opening the screen alone gives no result yet; only the back press leads to action 3.
        assertNull(backed.action);
        again.get().onBackPressed();
        backed.await();
        assertEquals(3, (int) backed.action);
    }

    @Test
    public void theReaderTimesOutAfterTheRfidTimeout() throws Exception {
        // With a timeout of 2 and no tag delivered, the reader ends by itself with action 6 and
        // finishes the screen.
        reader.functionality().edit().setRfidTimeout(2).apply();
        Heard heard = new Heard();
        ActivityController<RfidActivity> screen = openReader(heard);
        heard.await();
        assertEquals(6, (int) heard.action);
        assertTrue(screen.get().isFinishing());
    }
}
