/*
 * Receives an H.264 video stream carried in RTP packets and decodes it onto a Surface with
 * MediaCodec. A PacketReceiveThread reads packets from the RtpSocket into a bounded queue. run()
 * consumes that queue until it holds both SPS and PPS, configures the decoder from them, and waits
 * until the receive thread reports enough buffering. It then reassembles single NAL units and FU-A
 * fragments into start-code-prefixed samples for the codec's input buffers, while an inner thread
 * drains and renders decoded output. All three loops share the volatile running flag, which
 * stopReceiving() clears; the output thread is interrupted and joined before the codec is stopped
 * and released.
 */
package garletro.link.core.multiscreen.client.transport;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import garletro.link.core.multiscreen.utils.ByteBufferUtil;
import garletro.link.core.multiscreen.utils.SpsParser;

/**
 * Used as a thread: start() runs run(), which creates, feeds and finally releases the decoder and
 * starts the two helper threads.
 */
public class VideoStreamReceiver extends Thread {
    private RtpSocket rtpReceiver;
    private Surface surface;
    private int mode = 0;
    /**
     * Read by the decode loop, the output thread and the receive thread, so it is volatile; run()
     * sets it true and only stopReceiving() sets it false.
     */
    private volatile boolean running = false;
    /**
     * Annex B start code placed before the SPS, the PPS and every sample handed to the codec.
     */
    private byte[] startCode = {0, 0, 0, 1};
    private RtpPacket currentPacket;
    private MediaCodec decoder;
    private ByteBuffer[] inputBuffers;
    private ByteBuffer[] outputBuffers;
    private MediaCodec.BufferInfo bufferInfo;
    private ByteBuffer inputBuffer;
    private long presentationTimeUs = 0;
    private long firstTimeUs = 0;
    private long sampleTimeUs = 0;
    private int inputCount = 0;
    private int fragmentIndex = 0;
    /**
     * Shared by the sequence checks of both reading paths; the value 0 counts as no packet seen
     * yet and suppresses the check.
     */
    private int lastSeqNum = 0;
    private long lastRecvTime = 0;
    private int nalType = 0;
    private byte fuHeader = 0;
    private long queuedTime = 0;
    private long queuedCount = 0;
    /**
     * Hand-off between the receive thread (producer) and run() (consumer); fair ordering is
     * requested, so blocked threads are served first come first served.
     */
    private BlockingQueue<RtpPacket> packetQueue = null;
    @SuppressWarnings("unused")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA);
    @SuppressWarnings("unused")
    private FileOutputStream dumpStream = null;

    public VideoStreamReceiver(RtpSocket rtpReceiver, Surface surface) {
        this.rtpReceiver = rtpReceiver;
        this.surface = surface;

        if (rtpReceiver != null) {
            rtpReceiver.isDatagram();
        }

        // mode is fixed at 1, so the queue below is created, and run() takes packets from it
        // instead of reading the socket itself.
        mode = 1;

        if (mode == 1) {
            this.packetQueue = new ArrayBlockingQueue<>(500, true);
        }
    }

    public void stopReceiving() {
        // Each loop exits at its next check of the flag; a thread blocked in take(), put() or
        // receive() notices only after that call returns.
        running = false;
    }

    /**
     * Accepts a packet only if its payload has at least minLength bytes and fits in the buffer
     * after a 12-byte RTP header, e.g. a 1300-byte buffer allows payloads of 1 to 1288 bytes when
     * minLength is 1.
     */
    private static boolean hasPayload(RtpPacket packet, int minLength) {
        int length = packet.getPayloadLength();
        return length >= minLength && length <= packet.getBuffer().length - 12;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void run() {
        Log.e("VideoStreamReceiver", "VideoStreamH264RtpReceiver getName<" + getName() + "> id<" + getId() + ">");

        running = true;
        PacketReceiveThread recvThread = null;

        if (mode == 1) {
            recvThread = new PacketReceiveThread();
            recvThread.start();
        }

        // Only used by the direct-socket path; in mode 1 each take() replaces currentPacket with a
        // queued packet.
        byte[] buffer = new byte[1300];
        currentPacket = new RtpPacket(buffer, 0);
        ByteBuffer sps = null;
        ByteBuffer pps = null;
        byte[] spsData = null;

        // Skips every packet until both parameter sets are seen; a later SPS or PPS replaces an
        // earlier one, and every other NAL type is discarded because no decoder exists yet.
        while (running) {
            if (mode == 1) {
                try {
                    currentPacket = packetQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
            } else {
                try {
                    rtpReceiver.receive(currentPacket);

                    if (currentPacket.getSequenceNumber() != (lastSeqNum + 1) && lastSeqNum != 0 && lastSeqNum != 0xFFFF)
                        Log.e("VideoStreamReceiver", "V SEQNUM ERROR!!! lastSeqNum<" + lastSeqNum + "> getSequenceNumber<" + currentPacket.getSequenceNumber() + ">");

                    lastSeqNum = currentPacket.getSequenceNumber();
                } catch (IOException e) {
                    e.printStackTrace();
                    stopReceiving();
                    continue;
                }
            }

            if (!hasPayload(currentPacket, 1))
                continue;

            // The low five bits of the first payload byte are the H.264 NAL unit type: 7 is SPS, 8
            // is PPS and 28 is an FU-A fragment.
            nalType = (currentPacket.getBuffer()[12] & 0x1f);
            Log.d("VideoStreamReceiver", "indicator<" + nalType + ">");

            if (nalType == 28) {
                // drop fu packet
                continue;
            } else if (nalType == 7) {
                // sps
                spsData = new byte[currentPacket.getPayloadLength() + 4];

                // Both parameter sets are stored with a start-code prefix; the payload copy starts
                // at offset 12, assuming a header with no CSRCs or extension.
                System.arraycopy(startCode, 0, spsData, 0, 4);
                System.arraycopy(currentPacket.getBuffer(), 12, spsData, 4, currentPacket.getPayloadLength());

                sps = ByteBuffer.wrap(spsData);
            } else if (nalType == 8) {
                // pps
                byte[] ppsData = new byte[currentPacket.getPayloadLength() + 4];

                System.arraycopy(startCode, 0, ppsData, 0, 4);
                System.arraycopy(currentPacket.getBuffer(), 12, ppsData, 4, currentPacket.getPayloadLength());

                pps = ByteBuffer.wrap(ppsData);
            }

            Log.d("VideoStreamReceiver", "sps<" + sps + "> pps<" + pps + ">");
            // markStarted() starts the receive thread's buffering timer, which must run before the
            // wait-for-ready loop further down can finish.
            if (sps != null && pps != null) {
                if (mode == 1)
                    recvThread.markStarted();

                break;
            }

        }

        SpsParser psp = null;
        if (spsData != null) {
            Log.d("VideoStreamReceiver", "spsData:" + ByteBufferUtil.bytesToHex(spsData, 0, spsData.length));
            try {
                // A parse failure leaves psp null, which skips decoding entirely and ends run()
                // with the sps error log.
                psp = new SpsParser(spsData, 5);
            } catch (RuntimeException e) {
                e.printStackTrace();
                psp = null;
            }
        }

        if (psp != null) {
            Log.e("VideoStreamReceiver", "spsParser<" + psp.toString() + ">");

            try {
                decoder = MediaCodec.createDecoderByType("video/avc");
                Log.d("VideoStreamReceiver", "sps:" + ByteBufferUtil.bytesToHex(spsData, 0, spsData.length));
            } catch (Exception e) {
                e.printStackTrace();
            }

            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", psp.getWidth(), psp.getHeight());
            // csd-0 and csd-1 are the MediaCodec keys for the H.264 SPS and PPS, so the decoder is
            // configured before any sample arrives.
            mediaFormat.setByteBuffer("csd-0", sps);
            mediaFormat.setByteBuffer("csd-1", pps);

            // Passing the surface makes the codec render decoded frames itself; no crypto and
            // flags 0 configure a decoder.
            decoder.configure(mediaFormat, surface, null, 0);
            decoder.start();

            // The array-based buffer API is used, so input buffers are addressed by the index
            // dequeueInputBuffer returns.
            inputBuffers = decoder.getInputBuffers();
            outputBuffers = decoder.getOutputBuffers();
            bufferInfo = new MediaCodec.BufferInfo();
            inputBuffer = null;

            presentationTimeUs = 0;
            firstTimeUs = 0;
            sampleTimeUs = 0;
            inputCount = 0;

            int inputIndex = 0;
            int sampleSize = 0;

            Log.d("VideoStreamReceiver", "wait for ready!!!");
            if (mode == 1) {
                // Polls every 10 ms until the receive thread has buffered for 200 ms or filled the
                // queue; an interrupt ends the wait early.
                while (!recvThread.isReady()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
            Log.d("VideoStreamReceiver", "wait for ready ok");

            // Output side of the codec: it dequeues decoded buffers and releases them for
            // rendering while this thread keeps feeding input.
            Thread decoderThread = new Thread(new Runnable() {
                long m_sampleCountS = 25;
                long m_endTimeNs = 0;
                long m_totalOutLen = 0;
                long m_lastTimeNs = 0;

                @Override
                public void run() {
                    long outputCount = 0;
                    long startNs = 0;

                    while (running) {
                        int outputBufferIndex = 0;

                        try {
                            // Waits at most 2000 microseconds, so the loop rechecks running at
                            // least that often.
                            outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 2000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.i("codec ", " dequeueOutputBuffer exception");
                        }

                        switch (outputBufferIndex) {
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                                Log.e("VideoStreamReceiver", "output format has changed to " + decoder.getOutputFormat());
                                continue;
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                // After this signal the old array is stale and must be replaced
                                // before any later index is used.
                                outputBuffers = decoder.getOutputBuffers();
                                Log.e("VideoStreamReceiver", "INFO_OUTPUT_BUFFERS_CHANGED");
                                continue;
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                                continue;
                            default: {
                                if (outputBufferIndex >= 0) {
                                    ByteBuffer[] currentOutputBuffers = outputBuffers;
                                    outputCount++;

                                    if (outputCount == 1) {
                                        startNs = System.nanoTime();
                                    } else if (outputCount >= m_sampleCountS) {
                                        if ((m_endTimeNs - startNs) != 0) {
                                            m_endTimeNs = System.nanoTime();
                                            long speed = 1000000000 * outputCount / (m_endTimeNs - startNs);
                                            Log.e("VideoStreamReceiver", "out speed<" + speed + ">");
                                            outputCount = 0;
                                        }
                                    }

                                    try {
                                        // Releasing with render set to true draws the frame to the
                                        // surface and returns the buffer to the codec.
                                        decoder.releaseOutputBuffer(outputBufferIndex, true);
                                    } catch (Exception e) {
                                        Log.i("codec ", " releaseOutputBuffer exception");
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            });

            decoderThread.start();

            while (running) {
                // A timeout of 0 does not block; when no input buffer is free the outer loop
                // simply tries again.
                inputIndex = decoder.dequeueInputBuffer(0);

                if (inputIndex >= 0) {
                    try {
                        inputBuffer = inputBuffers[inputIndex];
                        inputBuffer.clear();

                        // Each input buffer holds one access unit: the start code, then one
                        // complete NAL unit, rebuilt from fragments if needed.
                        inputBuffer.put(startCode);
                        sampleSize = 0;
                        sampleSize += startCode.length;

                        fragmentIndex = 0;

                        while (running) {
                            if (mode == 1) {
                                currentPacket = packetQueue.take();
                            } else {
                                try {
                                    rtpReceiver.receive(currentPacket);

                                    if (currentPacket.getSequenceNumber() != (lastSeqNum + 1) && lastSeqNum != 0 && lastSeqNum != 0xFFFF)
                                        Log.e("VideoStreamReceiver", "V SEQNUM ERROR!!! lastSeqNum<" + lastSeqNum + "> getSequenceNumber<" + currentPacket.getSequenceNumber() + ">");

                                    lastSeqNum = currentPacket.getSequenceNumber();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    stopReceiving();
                                    continue;
                                }
                            }

                            // FU-A packets and continuation fragments need two bytes, the FU
                            // indicator and FU header, before any data; other NAL units need one.
                            if (!hasPayload(currentPacket, fragmentIndex > 0 || (currentPacket.getBuffer()[12] & 0x1f) == 28 ? 2 : 1))
                                continue;

                            fragmentIndex++;

                            if (fragmentIndex == 1) {
                                nalType = (currentPacket.getBuffer()[12] & 0x1f);

                                // The RTP timestamp of the first packet of a unit is passed to the
                                // codec unchanged as the presentation time.
                                presentationTimeUs = currentPacket.getTimestamp();

                                if (nalType != 28) {
                                    // single nal

                                    if (currentPacket.getPayloadLength() <= inputBuffer.remaining()) {
                                        // A single NAL unit is copied whole and ends the sample at
                                        // once, so the fragment code below is not reached.
                                        inputBuffer.put(currentPacket.getBuffer(), 12, currentPacket.getPayloadLength());
                                        sampleSize += currentPacket.getPayloadLength();
                                    }

                                    fragmentIndex = 0;
                                    break;
                                } else {
                                    // fu nal

                                    fuHeader = (byte) ((currentPacket.getBuffer()[12] & 0x60) | (currentPacket.getBuffer()[13] & 0x1f));
                                    if (inputBuffer.hasRemaining()) {
                                        inputBuffer.put(fuHeader);
                                        sampleSize++;
                                    }
                                }
                            }

                            // Fragment data starts after the two FU bytes at offsets 12 and 13; a
                            // fragment that does not fit in the remaining space is not copied.
                            if (currentPacket.getPayloadLength() - 2 <= inputBuffer.remaining()) {
                                inputBuffer.put(currentPacket.getBuffer(), 14, currentPacket.getPayloadLength() - 2);
                                sampleSize += (currentPacket.getPayloadLength() - 2);
                            }

                            // The RTP marker bit ends the access unit, so the sample is complete
                            // and can be queued.
                            if (currentPacket.getMarker()) {
                                fragmentIndex = 0;
                                break;
                            }
                        }

                        // sampleSize counts every byte put into the buffer, including the start
                        // code and rebuilt header, since position 0.
                        decoder.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Clears this thread's interrupt flag so the join below does not throw at once.
                Thread.interrupted();
                decoderThread.interrupt();
                decoderThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // stop codec.
            if (decoder != null) {
                // The codec is stopped only after the output thread has ended, so no dequeue runs
                // against a stopped or released codec.
                decoder.stop();
                decoder.release();
                decoder = null;
            }
            Log.e("VideoStreamReceiver", "Receiver decode thread over");

        } else {
            Log.e("VideoStreamReceiver", "get sps error!!!");
        }
    }

    class PacketReceiveThread extends Thread {
        RtpPacket packet = null;
        byte[] buffer = null;
        long startTimeMs = 0;
        long endTimeMs = 0;
        boolean ready = false;
        boolean started = false;
        long delayTotalMs = 0;
        int packetCount = 0;
        long minSpeedSamples = 25;
        long speedSampleCount = 0;
        long speedStartNs = 0, speedEndNs = 0;

        public boolean isReady() {
            return ready;
        }

        public void markStarted() {
            this.started = true;
        }

        @Override
        public void run() {
            long firstTimeUs = 0, firstSysTimeUs = 0;
            long localTimeUs = 0, packetTimeUs = 0;

            Log.e("VideoStreamReceiver", "ReceivePacketsThread getName<" + getName() + "> id<" + getId() + ">");
            try {
                // A 4 MiB socket buffer lets bursts of packets wait in the kernel while this
                // thread is blocked on a full queue.
                rtpReceiver.setReceiveBufferSize(4 * 1024 * 1024);
            } catch (SocketException e) {
                e.printStackTrace();
            }

            // Resets the sequence state shared with the outer class so the first packet received
            // here is not checked.
            lastSeqNum = 0;
            lastRecvTime = 0;

            while (running) {
                try {
                    // Until ready, startTimeMs is reset before each receive, so each addition to
                    // delayTotalMs below is the time spent waiting for one packet.
                    if (started && !ready) {
                        startTimeMs = System.currentTimeMillis();
                        Log.d("VideoStreamReceiver", "startTime<" + startTimeMs + ">");
                    }

                    // Each packet gets its own buffer because queued packets are still held by the
                    // consumer while later ones arrive.
                    buffer = new byte[1300];
                    packet = new RtpPacket(buffer, 0);

                    rtpReceiver.receive(packet);

                    if (firstTimeUs == 0) {
                        firstTimeUs = packet.getTimestamp();
                        firstSysTimeUs = System.currentTimeMillis();
                    }

                    // Logs a gap when the number is not the previous plus one, except for the
                    // first packet and right after 0xFFFF wraps, e.g. 41 then 43 logs, 0xFFFF then
                    // 0 does not.
                    if (packet.getSequenceNumber() != (lastSeqNum + 1) && lastSeqNum != 0 && lastSeqNum != 0xFFFF) {
                        Log.e("VideoStreamReceiver", "V SEQNUM ERROR!!! lastSeqNum<" + lastSeqNum + "> getSequenceNumber<" + packet.getSequenceNumber() + ">");

                        // Compares wall-clock time since the first packet with RTP timestamp time
                        // since the first packet, divided by 1000, to show drift when a gap is
                        // seen.
                        localTimeUs = System.currentTimeMillis() - firstSysTimeUs;
                        packetTimeUs = (packet.getTimestamp() - firstTimeUs) / 1000;
                        Log.e("VideoStreamReceiver", "V SEQNUM ERROR!!! localTime<" + localTimeUs + "> packetTime<" + packetTimeUs + "> delta<" + (packetTimeUs - localTimeUs) + ">");
                    }

                    lastSeqNum = packet.getSequenceNumber();

                    if (started)
                        packetCount++;

                    if (started && !ready) {
                        if (startTimeMs == 0)
                            startTimeMs = System.currentTimeMillis();

                        endTimeMs = System.currentTimeMillis();
                        Log.d("VideoStreamReceiver", "delay<" + delayTotalMs + "> endTime<" + endTimeMs + "> startTime<" + startTimeMs + ">");
                        delayTotalMs += (endTimeMs - startTimeMs);

                        Log.d("VideoStreamReceiver", "after realy start, total receive " + packetCount + " packets, delay: " + delayTotalMs);

                        // Buffering ends when waits total 200 ms or the queue reaches its capacity
                        // of 500, e.g. three receives waiting 70 ms each give 210 ms and set
                        // ready.
                        if (delayTotalMs >= 200 || packetQueue.size() == 500) {
                            ready = true;
                            Log.d("VideoStreamReceiver", "reay for decoder, rtp packet count: " + packetQueue.size());

                            delayTotalMs = 0;
                        }
                    }

                    if (packetQueue.size() > 1500) {
                        Log.e("VideoStreamReceiver", "packetQueue.size()<" + packetQueue.size() + "> > 1500");
                    }

                    // Counts packets that close a unit, ignoring SPS and PPS, as the frame count
                    // for the rate sample.
                    if (packet.getMarker() && (packet.buffer[12] & 0x1f) != 7 && (packet.buffer[12] & 0x1f) != 8) {
                        speedSampleCount++;
                    }

                    if (speedSampleCount == 1) {
                        speedStartNs = System.nanoTime();
                    } else if (speedSampleCount >= minSpeedSamples) {
                        if ((speedEndNs - speedStartNs) != 0) {
                            speedEndNs = System.nanoTime();
                            speedSampleCount = 0;
                        }
                    }

                    // put() blocks while the queue holds 500 packets, so the receive rate is held
                    // back to the decoder's pace.
                    packetQueue.put(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("VideoStreamReceiver", "running<" + running + ">");

                    // After any failure the thread pauses 10 ms and keeps receiving while running
                    // is true.
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            Log.e("VideoStreamReceiver", "Receiver rtp thread over");
        }
    }
}
