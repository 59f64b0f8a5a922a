/*
 * Each public call queues its work on one single-thread executor, so preparing, encoding and
 * finishing run in call order on one thread and share the codec, muxer and track state without
 * locks. The first task creates the file and starts an AVC encoder and an MP4 muxer. Each frame is
 * then converted to NV12, time-stamped, queued and drained into the muxer. Size and orientation
 * must be set before startEncode, since the first task reads them.
 */
package com.ralnevio.common.video;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.ralnevio.common.utils.RegulaLog;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records NV21 preview frames as an H.264 MP4 file in a folder. The callback hears the end of the
 * recording with its status (0 done, 1 done after the user closed, 2 interrupted: the file is
 * dropped) and the file's path.
 */
public class VideoEncoder {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 30;
    private static final int BIT_RATE = 2_000_000;
    /**
     * Microseconds each dequeue waits for a buffer, that is 10 ms.
     */
    private static final long TIMEOUT_US = 10_000;

    public interface Callback {
        void onStatus(int status, String message);
    }

    private final boolean isRealTime;
    private final String outputDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private int width;
    private int height;
    private int orientation;
    private Callback callback;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private File file;
    /**
     * Stays -1 until the encoder reports its output format and the muxer starts; finish and
     * release read it to tell whether the muxer started.
     */
    private int track = -1;
    private long frameCount;
    private long startNanos;
    /**
     * Set by the first finish; frames and finishes queued after it are ignored.
     */
    private boolean isFinished;

    /**
     * @param isRealTime frames are stamped with the time they come at; otherwise one frame rate
     *                   period apart
     * @param outputDir  folder of the file
     */
    public VideoEncoder(Context context, boolean isRealTime, String outputDir) {
        this.isRealTime = isRealTime;
        this.outputDir = outputDir;
    }

    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Degrees the video is to be turned by when played
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void startEncode(Callback callback) {
        this.callback = callback;
        executor.execute(this::prepare);
    }

    public void addFrame(byte[] nv21) {
        // The task runs later, so a copy keeps the frame as it was when added.
        byte[] frame = nv21.clone();
        executor.execute(() -> encode(frame));
    }

    public void completeEncode(int status) {
        executor.execute(() -> finish(status));
    }

    public void interruptEncode() {
        // Status 2 skips the end of stream, so nothing more is written and finish deletes the
        // file.
        executor.execute(() -> finish(2));
    }

    private void prepare() {
        try {
            File folder = new File(outputDir);
            folder.mkdirs();
            file = new File(folder, "video_" + System.currentTimeMillis() + ".mp4");
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
            // Semi-planar layout matches the NV12 bytes that encode writes.
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            // One key frame every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(file.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(orientation);
            startNanos = System.nanoTime();
        } catch (Exception e) {
            RegulaLog.e(e);
            // With the codec null, encode drops every later frame, and finish deletes any file and
            // still reports.
            release();
        }
    }

    private void encode(byte[] nv21) {
        // Frames shorter than a full frame are dropped; for example 640 x 480 needs 640 * 480 * 3
        // / 2 = 460800 bytes.
        if (codec == null || isFinished || nv21.length < width * height * 3 / 2) return;
        try {
            int index = codec.dequeueInputBuffer(TIMEOUT_US);
            // No free input buffer within 10 ms: the frame is dropped and not counted.
            if (index < 0) return;
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            // The encoder takes NV12: the chroma pairs are U then V, NV21 has them V then U.
            int lumaSize = width * height;
            int size = lumaSize * 3 / 2;
            input.put(nv21, 0, lumaSize);
            // Swaps each chroma pair: bytes V0 U0 at lumaSize and lumaSize + 1 go in as U0 V0.
            for (int i = lumaSize; i + 1 < size; i += 2) {
                input.put(nv21[i + 1]).put(nv21[i]);
            }
            // Microseconds; without real time, frame 30 at 30 fps is stamped 30 * 1000000 / 30 =
            // 1000000, one second.
            long time = isRealTime ? (System.nanoTime() - startNanos) / 1000 : frameCount * 1_000_000L / FRAME_RATE;
            codec.queueInputBuffer(index, 0, size, time, 0);
            frameCount++;
            // Without end of stream, drain returns at the first empty poll, so one frame waits at
            // most 10 ms for output.
            drain(false);
        } catch (Exception e) {
            RegulaLog.e(e);
        }
    }

    /**
     * Moves the encoded data into the file; at the end of the stream it waits a while for the rest.
     */
    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Only empty polls after end of stream count, so the wait ends after 100 of them, about a
        // second at 10 ms each.
        for (int waits = 0; waits < 100; ) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) return;
                waits++;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Samples can only be written after the track is added and the muxer started, so
                // samples that come earlier are dropped by the check below.
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                ByteBuffer output = codec.getOutputBuffer(index);
                // Codec-config buffers are skipped because the output format given to addTrack
                // already carries that data.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && track >= 0) {
                    output.position(info.offset).limit(info.offset + info.size);
                    muxer.writeSampleData(track, output, info);
                }
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    private void finish(int status) {
        // completeEncode and interruptEncode both queue finish; only the first one acts.
        if (isFinished) return;
        isFinished = true;
        boolean recorded = false;
        if (codec != null && status != 2) {
            try {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                // An empty input buffer flagged as end of stream; if none is free, drain still
                // waits up to about a second for output.
                if (index >= 0) codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
                recorded = track >= 0;
            } catch (Exception e) {
                RegulaLog.e(e);
            }
        }
        release();
        // Deletes the file after an interruption, a failed start or a recording where the muxer
        // never started.
        if (!recorded && file != null) file.delete();
        // Empty when the file was never created.
        String path = file == null ? "" : file.getAbsolutePath();
        if (callback != null) callback.onStatus(status, path);
        // After shutdown the executor rejects new tasks, so each encoder serves one recording.
        executor.shutdown();
    }

    private void release() {
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        try {
            // Stopping a muxer that never started would throw, so stop is called only once a track
            // exists.
            if (muxer != null && track >= 0) muxer.stop();
            if (muxer != null) muxer.release();
        } catch (Exception e) {
            RegulaLog.d(e);
        }
        // Nulling these makes encode drop later frames and a second release do nothing.
        codec = null;
        muxer = null;
    }
}
