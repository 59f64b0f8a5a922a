package com.ralnevio.documentreader.api.internal.parser;

/**
 * Folds check statuses (0 failed, 1 passed, 2 not done). Any failed element gives 0; otherwise any
 * passed element gives 1; a list of undone checks stays 2. The result does not depend on the order,
 * and a fold seeded with 2 over an all-passed list gives 1.
 */
public final class DocReaderStatusVerifier {

    private DocReaderStatusVerifier() {
    }

    /**
     * Seeded with 2, the list 1, 2 gives 1 and then 1. Any 0 afterwards drops the result to 0, and
     * it stays there.
     */
    public static int verifyResultStatus(int accumulated, int next) {
        if (accumulated == 0 || next == 0) return 0;
        if (accumulated == 1 || next == 1) return 1;
        return 2;
    }
}
