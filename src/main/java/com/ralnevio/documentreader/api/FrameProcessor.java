package com.ralnevio.documentreader.api;

/**
 * Holds the per-session state for the camera frame pipeline, covering frame skipping and the UV/IR
 * capture steps.
 */
class FrameProcessor {

    boolean mIsImgCapture;
    int mSkippedFrames;

    boolean isProcessingSerialImages;
    boolean isSkipFrames = false;
    boolean recognitionTaskFinishedWithoutFrame = true;
    boolean isSendFramesToCore = true;
    boolean isFramesValidation = true;

    /**
     * protocol UV/IR
     * true - when ready to process UV-L1 image
     */
    boolean isReadyDetectUvL1Image = false;

    /**
     * protocol UV/IR
     * true - when ready to process UV-L2 image
     */
    boolean isReadyDetectUvL2Image = false;

    /**
     * protocol UV/IR
     * true - when ready to process WHITE-L2 image
     */
    boolean isReadyDetectWhiteL2Image = false;

    /**
     * White, UV and IR frames are kept in their own slots, L1 and L2 apart, for the UV/IR
     * protocol.
     */
    ImageData mWhiteL1Image = null;
    ImageData mWhiteL2Image = null;

    ImageData mUvL1Image = null;
    ImageData mUvL2Image = null;

    ImageData mIrLImage = null;
    ImageData mIrRImage = null;
    ImageData mIrFImage= null;

    /**
     * The newest frame from the camera is kept apart from the frame the core is still working on.
     */
    ImageData mLastReceivedFrame = null;
    ImageData mInProcessFrame = null;
}
