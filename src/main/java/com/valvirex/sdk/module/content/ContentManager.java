/*
 * Polls a content server for zipped frames and turns them into slice bitmaps for a listener. Every
 * public entry and every HTTP result is posted as a message to one handler, so state changes,
 * decoding and scheduling run one at a time through MessageCallback. A change to the receiving
 * state builds the request URL and starts a loop: CRX_REQUEST downloads, CRX_DATA decodes and
 * reports, scheduleNextRequest posts the next CRX_REQUEST, and CRX_ERROR retries. Going idle
 * removes the pending request, and later results are dropped.
 */
package com.valvirex.sdk.module.content;

import android.graphics.Bitmap;
import android.http.HttpConnector;
import android.http.request.Get;
import android.http.response.HttpResponse;
import android.log.L;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.ThreaderCallbackHandler;

import com.valvirex.module.call.data.ContentStateInfo;
import com.valvirex.util.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ContentManager {

    private static final Logger LOG = Logger.getLogger("ContentRxProcessor");
    /**
     * handleState starts polling for any state that is not idle. Downloads are repeated, and data
     * accepted, only while the state equals CONTENT_STATE_RECEIVING.
     */
    private final static String CONTENT_STATE_IDLE = "CONTENT_STATE_IDLE";
    private final static String CONTENT_STATE_RECEIVING = "CONTENT_STATE_RECEIVING";

    /**
     * Delays in milliseconds. INTERVAL_FAST is the minimum spacing between requests and the retry
     * delay after a failure. INTERVAL_NONE is used when the previous request is already older than
     * that.
     */
    private static final int INTERVAL_NONE = 1;
    private static final int INTERVAL_FAST = 300;

    /**
     * Message codes dispatched by MessageCallback.
     */
    private static final int CRX_INIT = 1;
    private static final int CRX_REQUEST = 2;
    private static final int CRX_DATA = 3;
    private static final int CRX_ERROR = 4;

    private ContentCallback listener;
    /**
     * origin seq.
     */
    private volatile long originSeq = -1;
    /**
     * Time of the latest request on the elapsedRealtime clock. scheduleNextRequest measures
     * against it, and setTimestamp overrides it.
     */
    private long lastRequestTime = SystemClock.elapsedRealtime();
    /**
     * Every message is handled by MessageCallback on this handler, one at a time.
     */
    private ThreaderCallbackHandler handler = ThreaderCallbackHandler.create("ContentRxProcessor", 10,
                                                                             new MessageCallback());
    /**
     * current state.
     */
    private volatile String state = CONTENT_STATE_IDLE;
    /**
     * Sent with each request to the HTTP layer.
     */
    private String key = "";
    private String resourceId = "";
    private String url = "";
    /**
     * get content url build.
     */
    private StringBuilder urlBuilder = new StringBuilder();
    /**
     * Read only when startCrx builds the URL, so a later setUserId takes effect from the next
     * start.
     */
    private long userId;

    /**
     * content decoder.
     */
    private SliceBitmapManager sliceBitmapManager = new SliceBitmapManager();
    /**
     * Scratch space reused for every zip entry read in decodeFrame, which runs only from handler
     * messages.
     */
    private byte[] buffer;
    /**
     * Cleared by parseMetadata when the envelope type is not "frames". handleContentData then
     * stops and tells the listener, and the next start sets it back.
     */
    private boolean supported;

    public ContentManager(ContentCallback listener) {
        this.listener = listener;
        buffer = new byte[1024];
        supported = true;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTimestamp(long timestamp) {
        lastRequestTime = timestamp;
    }

    /**
     * The new state is applied later in handleState, on the handler.
     */
    public void onContentState(ContentStateInfo obj) {
        Message message = Message.obtain();
        message.what = CRX_INIT;
        message.obj = obj;
        sendMessage(message, 0);
    }

    private void handleState(ContentStateInfo info) {
        LOG.info("handleCRXState " + info);
        if (info  == null) {
            LOG.warning("ContentRecvInfo is null");
            return;
        }

        // A repeated state is ignored, so receiving twice does not restart polling or reset
        // originSeq.
        if (state.equals(info.getState())) {
            LOG.info("ContentRecvInfo state is not changed!");
            return;
        }

        state = info.getState();
        if (CONTENT_STATE_IDLE.equals(info.getState())) {
            stopCrx();
        } else {
            startCrx(info);
            supported = true;
        }
    }

    private void stopCrx() {
        LOG.info("stopCRX");
        // Clearing the URL and the pending CRX_REQUEST ends the loop. A download already in flight
        // still posts its result, which is then dropped or not retried because the state is idle.
        urlBuilder.setLength(0);
        removeMessages(CRX_REQUEST);
    }


    private void startCrx(ContentStateInfo info) {
        L.i("startCRX " + info);
        key = info.getKey();
        resourceId = info.getResourceId();
        url = info.getUrl();
        urlBuilder.setLength(0);
        urlBuilder.append(url);
        // The URL ends with origin_seq= so that requestContent can append the current originSeq:
        // -1 at first, then the last frame's sequence.
        urlBuilder.append("/content_server/v1/getcontent");
        urlBuilder.append("?res_id=");
        urlBuilder.append(resourceId);
        urlBuilder.append("&user_id=" + userId + "&platform=android");
        urlBuilder.append("&origin_seq=");
        originSeq = -1;
        // Removing any pending request first keeps only one request loop scheduled.
        removeMessages(CRX_REQUEST);
        Message message = Message.obtain();
        message.what = CRX_REQUEST;
        // The first download starts 300 ms after the start.
        sendMessage(message, 300);
    }

    private void requestContent() {

        // Actual download method
        try {
            // Stamped before sending, so scheduleNextRequest can measure how long the round trip
            // took.
            lastRequestTime = SystemClock.elapsedRealtime();
            URI uri = new URI(urlBuilder.toString() + originSeq);
            LOG.info(urlBuilder.toString() + originSeq);

            Get get = new Get(uri);
            get.setKey(key);
            // Results are not handled here but posted back as CRX_DATA or CRX_ERROR, so decoding
            // and state changes stay on the handler.
            HttpConnector.postExecute(get,new HttpConnector.Callback() {
                @Override
                public void onDone(HttpResponse response) {
                    if (response.isSuccess()) {
                        if (response.getData() instanceof ByteBuffer ) {
                            ByteBuffer responseData = (ByteBuffer)response.getData();
                            onDataReceived(responseData);
                        }
                    } else {
                        LOG.info("on down failed, resp = " + response.toString());
                        onDownloadFailed();
                    }
                }

                @Override
                public void onException(Exception e) {
                    LOG.info("on down exception");
                    e.printStackTrace();
                    onDownloadFailed();
                }
            }, key);
        } catch (Exception e) {
            e.printStackTrace();
            onDownloadFailed();
        }
    }

    /**
     * delay is in milliseconds. If the handler throws, the failure is logged and the message is
     * lost.
     */
    private void sendMessage(Message message, long delay) {

        try {
            if (handler != null) {
                if (delay == 0) {
                    handler.sendMessage(message);
                } else {
                    handler.sendMessageDelayed(message, delay);
                }
            }

        } catch (Exception e) {
            LOG.warning("sendMessage2Handler fail "+ e.toString());
        }
    }

    private void removeMessages(int what){
        try {
            if (handler != null){
                handler.removeMessages(what);
            }
        } catch (Exception e) {
            LOG.warning("sendMessage2Handler fail "+ e.toString());
        }
    }

    private void onDataReceived(ByteBuffer buffer){
        Message message = Message.obtain();
        message.what = CRX_DATA;
        message.obj = buffer.array();
        sendMessage(message, 0);
    }

    private void onDownloadFailed(){
        Message message = Message.obtain();
        message.what = CRX_ERROR;
        sendMessage(message, 0);

    }
    private void handleDownloadFailure() {
        LOG.info("down load failed");

        // After a failure, the next request asks again from origin_seq=-1, after INTERVAL_FAST,
        // and only while still receiving.
        originSeq = -1;
        if (state.equals(CONTENT_STATE_RECEIVING)) {
            Message message = Message.obtain();
            message.what = CRX_REQUEST;
            sendMessage(message, INTERVAL_FAST);
        } else {
            LOG.info("handleDownloadFailure on idle state, ignore");
        }
    }

    private void handleContentData(byte[] data) {

        // Data from a download that finished after stopCrx is dropped, and no further request is
        // scheduled.
        if (!state.equals(CONTENT_STATE_RECEIVING)) {
            LOG.info("handleContentData frame data is not valid");
            return;
        }

        ContentFrame frame = decodeFrame(data);
        // Checked after decodeFrame because parseMetadata clears the flag while reading
        // metadata.txt. Going idle makes later results be ignored until a new state arrives.
        if (!supported) {
            LOG.info("unsupport content Type");
            state = CONTENT_STATE_IDLE;
            if (listener != null){
                listener.onContentTypeUnsupported();
            }
            return;
        }
        // Only a complete frame whose slices decode into a fully filled grid is reported, and its
        // sequence becomes the next origin_seq. Any other outcome resets originSeq to -1 and still
        // schedules the next request.
        if (frame != null && frame.isComplete()) {
            //decode
            if (processSlices(frame)) {

                if (listener != null){
                    listener.onFrameReceived(frame, sliceBitmapManager.getBitmapMatrix());
                }

                originSeq = frame.getMetadata().getSequence();
                scheduleNextRequest();
                return;
            } else {
                LOG.info("handleContentData fail to process content slices");
            }
        } else {
            LOG.info("handleContentData frame info is not valid");
        }
        originSeq = -1;
        scheduleNextRequest();
    }



    /**
     * Reads the zip in one pass. metadata.txt becomes the frame metadata, each .jpg entry is
     * stored under its entry name, and other entries are skipped. Any exception yields null.
     */
    private ContentFrame decodeFrame(byte[] data) {

        ContentFrame frame = null;

        ZipInputStream zin = null;
        try {
            frame = new ContentFrame();
            frame.setData(new HashMap<String, byte[]>());
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            zin = new ZipInputStream(in);
            ZipEntry entry = null;
            while ((entry = zin.getNextEntry()) != null) {
                String entryName = entry.getName();
                if (entryName.equals("metadata.txt")) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while (true) {
                        int read = zin.read(buffer, 0, buffer.length);
                        // read returns -1 at the end of the current entry, which ends this copy
                        // loop.
                        if (read <= 0) {
                            break;
                        }

                        baos.write(buffer, 0, read);
                    }

                    ContentFrameMetadata metadata = parseMetadata(baos.toByteArray());
                    // A metadata entry that fails to parse leaves metadata null, which makes
                    // isComplete false.
                    frame.setMetadata(metadata != null ? new ContentFrameInfo(metadata) : null);

                } else if (entryName.endsWith(".jpg")) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    while (true) {
                        int read = zin.read(buffer, 0, buffer.length);
                        if (read <= 0) {
                            break;
                        }

                        baos.write(buffer, 0, read);
                    }

                    frame.getData().put(entryName, baos.toByteArray());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            frame = null;
        } finally {
            if (zin != null) {
                try {
                    zin.close();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
        return frame;
    }

    /**
     * Parses the JSON envelope, then its body as ContentFrameMetadata. It returns null for a null
     * envelope, a type other than "frames", a null body or any exception.
     */
    private ContentFrameMetadata parseMetadata(byte[] data) {
        ContentFrameMetadata metadata = null;
        try {
            ContentEnvelope ce = JsonUtil
                    .toObject(ByteBuffer.wrap(data), ContentEnvelope.class);

            if (ce == null) {
                return null;
            }
            if (!ce.getType().equals("frames")) {
                LOG.info("invalid content type " + ce.getType());
                supported = false;
                return null;
            }
            metadata = ce.getBody() != null ? JsonUtil.toObject(ce.getBody(), ContentFrameMetadata.class)
                                            : null;

            LOG.info("metadata " + metadata);
            return metadata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metadata;
    }

    private boolean processSlices(ContentFrame frame) {
        // The slices must both decode and fill the grid; checkValid rejects a frame that leaves
        // any cell empty.
        return sliceBitmapManager.decodeSlices(frame) && sliceBitmapManager.checkValid();
    }

    /**
     * Keeps requests at least INTERVAL_FAST apart. If the last request went out at 10000 ms and
     * this runs at 10120 ms, diff is 120 and the next request waits 180 ms; at 10400 ms it waits
     * only INTERVAL_NONE.
     */
    private void scheduleNextRequest() {

        if (this.state.equals(CONTENT_STATE_RECEIVING)) {
            long interval = INTERVAL_NONE;
            long current = SystemClock.elapsedRealtime();
            if (current > lastRequestTime) {
                long diff = current - lastRequestTime;
                // if last down takes short time, then wait for a short time to
                // send the request.
                if (diff < INTERVAL_FAST) {
                    interval = INTERVAL_FAST - diff;
                }
            }

            lastRequestTime = current;
            Message message = Message.obtain();
            message.what = CRX_REQUEST;
            sendMessage(message, interval);
        }
    }

    /**
     * Called on the handler. The matrix given to onFrameReceived is SliceBitmapManager's own
     * array, and its bitmaps are decoded into again or recycled on later frames.
     */
    public interface ContentCallback {

        public void onFrameReceived(ContentFrame frame, Bitmap[][] bitMapMatrix);
        public void onContentTypeUnsupported();

    }

    /**
     * Dispatches each message code to its step. An exception in any step is printed and false is
     * returned, and no follow-up request is posted for it.
     */
    private class MessageCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message message) {

            try {
                switch (message.what) {
                    case CRX_INIT:
                        ContentStateInfo obj = (ContentStateInfo) message.obj;
                        handleState(obj);
                        return true;
                    case CRX_REQUEST:
                        requestContent();
                        return true;
                    case CRX_DATA:
                        byte[] data = (byte[]) message.obj;
                        handleContentData(data);
                        return true;
                    case CRX_ERROR:
                        handleDownloadFailure();
                        return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
