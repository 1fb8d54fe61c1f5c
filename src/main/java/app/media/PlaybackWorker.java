/*
 * Runs one of three background jobs, chosen by kind, for a player that shows an MP4's video as
 * individually decoded still frames and plays its audio through an AudioTrack. Kind 0 reads video
 * samples chunk by chunk, stamps each with its presentation time and a seek generation, and pushes
 * them into the shared frame queue; kind 1 takes frames off that queue and posts decoded bitmaps
 * through mainHandler on a wall-clock schedule; any other kind writes audio PCM to the track. The
 * jobs share state through the player object: inputEnded asks each job to stop, running holds
 * playback, and seek requests reach the display and audio loops through their own fields, with the
 * display loop passing the video one on to the reader. The cancelled, failure, inputReady and
 * outputReady fields report how each side finished, and the display and audio jobs both call
 * tryPostCompletion at their end.
 */
package app.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlaybackWorker extends Lambda implements Function0 {
    /**
     * Selects the job run by invoke: 0 is the reader, 1 the display, anything else the audio
     * writer.
     */
    public final int kind;
    public final PcmAudioTrackPlayer session;
    /**
     * Every job treats this as milliseconds: it is scaled by 1000 for sampleIndexAt and, in the
     * display job, subtracted from elapsedRealtime.
     */
    public final long startSeconds;

    public PlaybackWorker(PcmAudioTrackPlayer session, long startSeconds, int kind) {
        super(0);
        this.kind = kind;
        this.session = session;
        this.startSeconds = startSeconds;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Reads the video samples chunk by chunk and queues them as timed frames.
                PcmAudioTrackPlayer player = this.session;
                long startMs = this.startSeconds;
                SampleTable sampleTable = player.audioFormat;
                // Reading starts at the sample covering the start position; sampleIndex then
                // advances one sample at a time across chunks.
                int sampleIndex = sampleTable.sampleIndexAt(startMs * 1000);
                try {
                    chunks:
                    while (!player.inputEnded) {
                        // A trackIndex of 0 or more is a seek request left by the display job; it
                        // is consumed here, reset to -1, and reading restarts from that sample at
                        // the next chunk lookup.
                        int seekIndex = player.trackIndex;
                        if (seekIndex >= 0) {
                            player.trackIndex = -1;
                            sampleIndex = seekIndex;
                            continue;
                        }
                        SampleTable chunkTable = player.audioFormat;
                        // Reaching the sample count ends reading normally; the cancelled flag set
                        // below then tells the display job that no more frames will come.
                        if (sampleIndex >= chunkTable.sampleTotal) {
                            break;
                        }
                        // Element 0 is used as the file offset, 1 as the byte length and 2 as the
                        // number of samples, and frames are sliced from offset 0 of the bytes
                        // read.
                        long[] sampleRange = chunkTable.sampleRange(sampleIndex);
                        Mp4Demuxer demuxer = player.demuxer;
                        int sttsIndex = 0;
                        long chunkOffset = sampleRange[0];
                        int chunkSize = (int) sampleRange[1];
                        byte[] chunk;
                        if (chunkSize <= 0) {
                            chunk = new byte[0];
                        } else {
                            chunk = new byte[chunkSize];
                            Mp4Demuxer.readFully(demuxer.source, chunkOffset, chunk, 0, chunkSize);
                        }
                        int samplesInChunk = (int) sampleRange[2];
                        int sampleInChunk = 0;
                        int frameOffset = 0;
                        // The inner loop stops early on shutdown or when a seek arrives, leaving
                        // the rest of the chunk unused.
                        while (sampleInChunk < samplesInChunk && !player.inputEnded && player.trackIndex < 0) {
                            SampleTable sizeTable = player.audioFormat;
                            // A positive fixed size applies to every sample; otherwise the
                            // per-sample size table must exist, and it is indexed by the global
                            // sample number.
                            int frameSize = sizeTable.fixedSampleSize;
                            if (frameSize <= 0) {
                                int[] sampleSizes = sizeTable.sampleSizes;
                                Intrinsics.checkNotNull(sampleSizes);
                                frameSize = sampleSizes[sampleIndex];
                            }
                            // The generation is captured before the frame is built; if a seek
                            // bumps playState meanwhile, the display job sees this frame as stale
                            // and drops it.
                            int generation = player.playState;
                            SampleTable timeTable = player.audioFormat;
                            long ticks = 0L;
                            long entryStart = 0L;
                            long timeUs;
                            // Walks the (sample count, delta) entries up to the current sample.
                            while (true) {
                                long[] sttsEntries = timeTable.sttsEntries;
                                int entryCount = sttsEntries.length / 2;
                                int timescale = timeTable.timescale;
                                // sttsEntries holds flat (count, delta) pairs in timescale ticks.
                                // With pairs (10, 1000) and (5, 2000), timescale 30000 and
                                // sampleIndex 12, the first entry ends at 10 so ticks becomes
                                // 10000, the second covers sample 12, and timeUs = (2 × 2000 +
                                // 10000) × 1000000 / 30000 = 466666, stored as 466 ms.
                                if (sttsIndex < entryCount) {
                                    long sampleCount = sttsEntries[sttsIndex * 2];
                                    long delta = sttsEntries[sttsIndex * 2 + 1];
                                    long index = sampleIndex;
                                    long entryEnd = entryStart + sampleCount;
                                    if (index >= entryEnd) {
                                        ticks = sampleCount * delta + ticks;
                                        sttsIndex++;
                                        entryStart = entryEnd;
                                        continue;
                                    }
                                    timeUs = ((index - entryStart) * delta + ticks) * 1000000L / timescale;
                                } else {
                                    // A sample past every entry gets the total duration of all
                                    // entries.
                                    timeUs = ticks * 1000000L / timescale;
                                }
                                break;
                            }
                            // Frames of one chunk share its array and differ only in offset and
                            // length; each chunk is read into a new array, so queued frames keep
                            // their bytes.
                            VideoFrame videoFrame = new VideoFrame(generation, timeUs / 1000, chunk, frameOffset, frameSize);
                            frameOffset += frameSize;
                            // The 200 ms offer timeout keeps a full queue from blocking the reader
                            // indefinitely: each failed offer rechecks shutdown and seek, and a
                            // seek abandons the frame.
                            while (!player.inputEnded && player.trackIndex < 0) {
                                ArrayBlockingQueue arrayBlockingQueue = player.pendingBuffers;
                                if (arrayBlockingQueue == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("frameQueue");
                                    throw null;
                                }
                                if (arrayBlockingQueue.offer(videoFrame, 200L, TimeUnit.MILLISECONDS)) {
                                    break;
                                }
                            }
                            // On a seek the outer loop restarts, and its first check consumes the
                            // new sample index.
                            if (player.trackIndex >= 0) {
                                continue chunks;
                            }
                            sampleIndex++;
                            sampleInChunk++;
                            sttsIndex = 0;
                        }
                    }
                } catch (Throwable th) {
                    // A read error is kept for the display job, which rethrows it once the queue
                    // runs dry.
                    player.failure = th;
                }
                // Set on every exit, normal or failed, so the display job can tell an empty queue
                // at the end from a temporary underrun.
                player.cancelled = true;
                return Unit.INSTANCE;
            }
            case 1: {
                // Shows the queued frames on time, following pause, seek and underrun.
                PcmAudioTrackPlayer player = this.session;
                // The position the clock is anchored to; it follows the last frame taken or the
                // seek target.
                long positionMs = this.startSeconds;
                player.getClass();
                try {
                    // When playback starts held, the job polls every 50 ms for the reader's first
                    // frame or its end, then posts that frame's bitmap so the view is not blank;
                    // peek leaves the frame queued for normal display.
                    if (player.running) {
                        while (!player.inputEnded) {
                            ArrayBlockingQueue arrayBlockingQueue = player.pendingBuffers;
                            if (arrayBlockingQueue == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("frameQueue");
                                throw null;
                            }
                            if (arrayBlockingQueue.peek() != null || player.cancelled) {
                                break;
                            }
                            Thread.sleep(50L);
                        }
                        ArrayBlockingQueue arrayBlockingQueue = player.pendingBuffers;
                        if (arrayBlockingQueue == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("frameQueue");
                            throw null;
                        }
                        VideoFrame firstFrame = (VideoFrame) arrayBlockingQueue.peek();
                        if (firstFrame != null) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(firstFrame.data, firstFrame.offset, firstFrame.length);
                            if (bitmap != null) {
                                player.mainHandler.post(new ActivityTask(player, 5, bitmap));
                            }
                        }
                    }
                    // positionUs holds the clock base, elapsedRealtime minus the current position
                    // in ms, so elapsedRealtime - positionUs is the position now.
                    while (!player.inputEnded) {
                        // While running is true the base is rewritten every 60 ms, freezing the
                        // position at positionMs; when it clears, time resumes from that frame
                        // instead of jumping ahead by the held time.
                        if (player.running) {
                            player.positionUs = SystemClock.elapsedRealtime() - positionMs;
                            Thread.sleep(60L);
                            continue;
                        }
                        // startTimeUs holds a video seek target in milliseconds, or -1 when none
                        // is pending.
                        long seekMs = player.startTimeUs;
                        if (seekMs >= 0L) {
                            player.startTimeUs = -1L;
                            // Bumping playState marks every frame already queued, or still being
                            // offered by the reader, as stale; clearing the queue and handing the
                            // new sample index to the reader through trackIndex restarts reading
                            // at the target.
                            player.playState++;
                            ArrayBlockingQueue seekQueue = player.pendingBuffers;
                            if (seekQueue == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("frameQueue");
                                throw null;
                            }
                            seekQueue.clear();
                            player.trackIndex = player.audioFormat.sampleIndexAt(1000 * seekMs);
                            // The clock is re-anchored so that the seek target is the position
                            // now, and the underrun state is reset.
                            player.positionUs = SystemClock.elapsedRealtime() - seekMs;
                            player.flushing = false;
                            player.seekPositionUs = 0L;
                            positionMs = seekMs;
                            continue;
                        }
                        ArrayBlockingQueue arrayBlockingQueue = player.pendingBuffers;
                        if (arrayBlockingQueue == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("frameQueue");
                            throw null;
                        }
                        VideoFrame videoFrame = (VideoFrame) arrayBlockingQueue.peek();
                        AppLogger crashLogger = AppLogger.INSTANCE;
                        if (videoFrame != null) {
                            // A frame in hand ends any underrun timing.
                            player.seekPositionUs = 0L;
                            if (videoFrame.generation != player.playState) {
                                // Frame from before the last seek.
                                ArrayBlockingQueue staleQueue = player.pendingBuffers;
                                if (staleQueue == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("frameQueue");
                                    throw null;
                                }
                                staleQueue.poll();
                                continue;
                            }
                            // Logs once when frames return after an underrun has been announced.
                            if (player.flushing) {
                                player.flushing = false;
                                Context context = player.targetView.getContext();
                                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                                crashLogger.logMessage(context, "【老相机视频】数据到位，继续播放");
                            }
                            long frameMs = videoFrame.timeMs;
                            long elapsedMs = SystemClock.elapsedRealtime() - player.positionUs;
                            // Example: with the clock at 900 ms, a frame stamped 1000 ms is more
                            // than 10 ms ahead, so the job sleeps min(100, 100) = 100 ms and
                            // checks again; at 995 ms it is shown. Capping sleeps at 100 ms keeps
                            // hold and seek requests responsive.
                            if (frameMs > 10 + elapsedMs) {
                                Thread.sleep(Math.min(frameMs - elapsedMs, 100L));
                                continue;
                            }
                            ArrayBlockingQueue readyQueue = player.pendingBuffers;
                            if (readyQueue == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("frameQueue");
                                throw null;
                            }
                            readyQueue.poll();
                            // Frames more than 300 ms late are dropped without drawing.
                            if (elapsedMs - frameMs > 300L) {
                                player.renderedUs = frameMs;
                            } else {
                                // Decoding runs on this thread, and only the bitmap is posted
                                // through mainHandler as an ActivityTask with code 5; a frame that
                                // fails to decode is skipped.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(videoFrame.data, videoFrame.offset, videoFrame.length);
                                if (bitmap != null) {
                                    player.mainHandler.post(new ActivityTask(player, 5, bitmap));
                                }
                                player.renderedUs = frameMs;
                            }
                            // positionMs follows the last frame taken, dropped or shown, so a
                            // later hold freezes the clock at that frame's time.
                            positionMs = frameMs;
                            continue;
                        }
                        // With the queue empty, a reader failure is rethrown here and ends the job
                        // through the catch below.
                        Throwable failure = player.failure;
                        if (failure != null) {
                            throw failure instanceof Exception ? failure : new Exception(failure);
                        }
                        // An empty queue after the reader has finished means the video is over.
                        if (player.cancelled) {
                            break;
                        }
                        // seekPositionUs records when the queue first ran dry; after more than 1 s
                        // without frames the flushing flag is set and one message is logged, and a
                        // later frame clears both.
                        if (player.seekPositionUs == 0L) {
                            player.seekPositionUs = SystemClock.elapsedRealtime();
                        }
                        if (!player.flushing && SystemClock.elapsedRealtime() - player.seekPositionUs > 1000L) {
                            player.flushing = true;
                            Context context = player.targetView.getContext();
                            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                            crashLogger.logMessage(context, "【老相机视频】预读耗尽，画面暂停等数据…");
                        }
                        Thread.sleep(80L);
                    }
                    // inputReady marks the video side done; outputReady is the audio side's flag.
                    player.inputReady = true;
                    if (!player.outputReady) {
                        // Gives the audio side up to 2.5 s to finish.
                        long deadline = SystemClock.elapsedRealtime() + 2500;
                        while (!player.outputReady && !player.inputEnded && SystemClock.elapsedRealtime() < deadline) {
                            Thread.sleep(100L);
                        }
                        // outputReady is forced true after the wait, so completion is not held up
                        // by an audio job that has not finished within the deadline.
                        player.outputReady = true;
                    }
                    player.tryPostCompletion();
                } catch (Throwable th) {
                    // Errors reach the main thread as an ActivityTask with code 4 only while
                    // playback is not being stopped; after inputEnded they are dropped, and this
                    // path does not call tryPostCompletion.
                    if (!player.inputEnded) {
                        Exception error = th instanceof Exception ? (Exception) th : new Exception(th);
                        player.mainHandler.post(new ActivityTask(player, 4, error));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                // Writes the audio samples to the AudioTrack, following pause and seek requests.
                PcmAudioTrackPlayer player = this.session;
                long startMs = this.startSeconds;
                SampleTable sampleTable = player.audioSamples;
                // Without an audio sample table or track the job only sets outputReady, so the
                // display job's wait ends at once; tryPostCompletion is not called on this path.
                if (sampleTable == null) {
                    player.outputReady = true;
                } else {
                    AudioTrack audioTrack = player.audioTrack;
                    if (audioTrack == null) {
                        player.outputReady = true;
                    } else {
                        // The overload taking WRITE_NON_BLOCKING exists from API 23; older devices
                        // use the blocking write.
                        boolean useApi23Write = Build.VERSION.SDK_INT >= 23;
                        int sampleIndex = sampleTable.sampleIndexAt(startMs * 1000);
                        // Bytes of the current chunk already written; a pause keeps them, a new chunk or a seek resets them.
                        int written = 0;
                        try {
                            audioTrack.play();
                            while (!player.inputEnded) {
                                // running acts as a hold request here too: the track is paused,
                                // the flag is polled every 60 ms, and play resumes only if
                                // playback is not being stopped. Pause and play failures are
                                // ignored.
                                if (player.running) {
                                    try {
                                        audioTrack.pause();
                                    } catch (Throwable ignored) {
                                    }
                                    while (player.running && !player.inputEnded) {
                                        Thread.sleep(60L);
                                    }
                                    if (!player.inputEnded) {
                                        try {
                                            audioTrack.play();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                } else {
                                    // lastTimeUs is an audio seek target in milliseconds; a
                                    // negative value means no seek is pending and the next chunk
                                    // is played.
                                    long seekMs = player.lastTimeUs;
                                    if (seekMs < 0L) {
                                        if (sampleIndex >= sampleTable.sampleTotal) {
                                            break;
                                        }
                                        // The chunk at sampleIndex is read and converted again on
                                        // every pass, including after a hold, when written still
                                        // points past the bytes already sent.
                                        long[] sampleRange = sampleTable.sampleRange(sampleIndex);
                                        Mp4Demuxer demuxer = player.demuxer;
                                        long chunkOffset = sampleRange[0];
                                        int chunkSize = (int) sampleRange[1];
                                        byte[] chunk;
                                        if (chunkSize <= 0) {
                                            chunk = new byte[0];
                                        } else {
                                            chunk = new byte[chunkSize];
                                            // A fallback source, when set, is read in place of the
                                            // main source for audio.
                                            RandomAccessSource fallbackSource = demuxer.fallbackSource;
                                            Mp4Demuxer.readFully(fallbackSource == null ? demuxer.source : fallbackSource, chunkOffset, chunk, 0, chunkSize);
                                        }
                                        // written indexes into this converted array, not the raw
                                        // chunk.
                                        byte[] pcm = PcmAudioTrackPlayer.toPcm(chunk, sampleTable);
                                        int stalls = 0;
                                        // Shutdown, a hold and a seek request are each checked
                                        // before every slice is written.
                                        while (written < pcm.length && !player.inputEnded && !player.running && player.lastTimeUs < 0L) {
                                            // Each write takes at most 2048 frames; with
                                            // bytesPerFrame 4 that is 8192 bytes, or less for the
                                            // chunk's tail.
                                            int size = Math.min(player.bytesPerFrame * 2048, pcm.length - written);
                                            int result;
                                            if (useApi23Write) {
                                                result = audioTrack.write(pcm, written, size, AudioTrack.WRITE_NON_BLOCKING);
                                            } else {
                                                result = audioTrack.write(pcm, written, size);
                                            }
                                            // A negative result is an AudioTrack error code and
                                            // ends audio through the catch below.
                                            if (result < 0) {
                                                throw new IOException("音频输出失败（write=" + result + "）");
                                            }
                                            if (result == 0) {
                                                // Gives up after 60 writes in a row that take nothing.
                                                if (++stalls > 60) {
                                                    throw new IOException("音频输出停滞（设备可能不支持该采样率）");
                                                }
                                                // A zero result means the track took nothing;
                                                // waiting 50 ms lets it drain, so 60 stalls in a row
                                                // come to about 3 s.
                                                Thread.sleep(50L);
                                                continue;
                                            }
                                            written += result;
                                            stalls = 0;
                                        }
                                        if (written < pcm.length && !player.inputEnded && player.lastTimeUs < 0L) {
                                            // Paused part-way: the rest of this chunk is written after resume.
                                            continue;
                                        }
                                        // A fully written chunk resets the offset and moves
                                        // sampleIndex past all of its samples.
                                        written = 0;
                                        sampleIndex += (int) sampleRange[2];
                                        continue;
                                    }
                                    // A seek clears the request and the partial-chunk offset, then
                                    // pauses and flushes the track so audio queued for the old
                                    // position is discarded before restarting at the target's
                                    // sample.
                                    player.lastTimeUs = -1L;
                                    written = 0;
                                    try {
                                        audioTrack.pause();
                                    } catch (Throwable ignored) {
                                    }
                                    try {
                                        audioTrack.flush();
                                    } catch (Throwable ignored) {
                                    }
                                    sampleIndex = sampleTable.sampleIndexAt(seekMs * 1000);
                                    if (!player.inputEnded) {
                                        try {
                                            audioTrack.play();
                                        } catch (Throwable ignored) {
                                        }
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // Audio errors are logged as a crash report unless playback is being
                            // stopped, and failures while logging are swallowed; the video keeps
                            // playing, since outputReady is still set below.
                            if (!player.inputEnded) {
                                try {
                                    AppLogger crashLogger = AppLogger.INSTANCE;
                                    Context context = player.targetView.getContext();
                                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                                    Thread currentThread = Thread.currentThread();
                                    Intrinsics.checkNotNullExpressionValue(currentThread, "currentThread(...)");
                                    crashLogger.logCrash(context, currentThread, new Exception("老相机视频音频中断（改无声播放）", th));
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                        // Normal and failed endings both reach this point, marking the audio side
                        // done before tryPostCompletion.
                        player.outputReady = true;
                        player.tryPostCompletion();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
