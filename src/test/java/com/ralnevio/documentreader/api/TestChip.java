/*
 * Simulates a passport chip for tests by answering ISO 7816 command APDUs from two in-memory files
 * that the constructor builds. transceive turns each command into hex, matches it against the
 * SELECT-by-name, SELECT-file and READ BINARY prefixes, and answers with data plus a status word.
 * A file SELECT works only after the passport application has been selected, and READ BINARY works
 * only once a file is selected. answersLeft counts down on every call, so a test can make the chip
 * vanish partway through a read. ChipIsoDep routes Robolectric's IsoDep.transceive to one shared
 * static chip.
 */
package com.ralnevio.documentreader.api;

import android.nfc.tech.IsoDep;

import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A passport chip that answers ISO 7816 commands: the passport application with EF.COM and DG1,
 * SELECT and READ BINARY. After answering a set number of commands it stops answering, as a chip
 * taken away does.
 */
class TestChip implements IUniversalNfcTag {
    static final String MRZ = "P<USASMITH<<JOHN<<<<<<<<<<<<<<<<<<<<<<<<<<<<"
            + "L898902C36USA7408122M1204159ZE184226B<<<<<10";
    private final Map<String, byte[]> files = new HashMap<>();
    private byte[] selected;
    private boolean isApplicationSelected;
    int answersLeft = Integer.MAX_VALUE;

    TestChip() {
        files.put("011E", new byte[]{0x60, 0x05, 0x5C, 0x03, 0x61, 0x75, 0x6F});
        byte[] mrz = MRZ.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream dg1 = new ByteArrayOutputStream();
        dg1.write(0x61);
        // Both lengths are written as single bytes in short BER form, so the MRZ must stay at or
        // below 124 bytes.
        dg1.write(mrz.length + 3);
        dg1.write(0x5F);
        dg1.write(0x1F);
        dg1.write(mrz.length);
        dg1.write(mrz, 0, mrz.length);
        files.put("0101", dg1.toByteArray());
    }

    @Override
    public void connect() {
    }

    @Override
    public byte[] transceive(byte[] apdu) throws IOException {
        // Post-decrement: with answersLeft set to 3, the first three calls answer and every later
        // call throws.
        if (answersLeft-- <= 0) throw new IOException("Tag was lost");
        String command = UniversalDataTransceiver.toHex(apdu);
        if (command.startsWith("00A4040C")) {
            // A SELECT of any other application clears the flag, so later file SELECTs fall
            // through to 6D00.
            isApplicationSelected = command.endsWith("A0000002471001");
            return status(isApplicationSelected ? 0x9000 : 0x6A82);
        }
        if (command.startsWith("00A4020C") && isApplicationSelected) {
            // substring(10) skips CLA, INS, P1, P2 and Lc (five bytes, ten hex digits). For
            // example, "00A4020C02011E" leaves "011E".
            selected = files.get(command.substring(10));
            return status(selected != null ? 0x9000 : 0x6A82);
        }
        if (command.startsWith("00B0") && selected != null) {
            // P1P2 is the offset and Le is ignored. At most 0xE0 bytes come back, so a reader
            // keeps going until it gets a shorter chunk.
            int offset = Integer.parseInt(command.substring(4, 8), 16);
            int length = Math.max(0, Math.min(0xE0, selected.length - offset));
            byte[] answer = new byte[length + 2];
            System.arraycopy(selected, offset, answer, 0, length);
            // The last byte stays 0, which makes the status word 9000.
            answer[length] = (byte) 0x90;
            return answer;
        }
        return status(0x6D00);
    }

    private static byte[] status(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    @Override
    public void close() {
    }

    /**
     * Robolectric's IsoDep answering as the current chip.
     */
    @Implements(IsoDep.class)
    public static class ChipIsoDep extends ShadowIsoDep {
        /**
         * Non-final and static, so this one chip answers for every shadowed IsoDep until the field
         * is replaced.
         */
        static TestChip chip = new TestChip();

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) throws IOException {
            return chip.transceive(data);
        }
    }
}
