/*
 * Sets up the WebRTC peer connection factory and, for normal users, a local media stream holding
 * one camera video track and one audio track, while subclasses decide how peer connections are
 * held and closed. The constructor starts the looper executor and then builds the factory on the
 * calling thread. The mute, camera switch, format change and hangup controls post their work to
 * that executor, so they run one after another on its thread. closeInternal tears things down in a
 * fixed order: capturer, the subclass's peer connections, stream, sources, and the factory last.
 * joinedUsers maps user IDs to join times and is shared with subclasses.
 */
package com.belraren.blink.engine.connection;

import android.content.Context;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.binstack.util.LooperExecutor;
import com.belraren.blink.engine.context.BlinkContext;
import com.belraren.blink.engine.view.BlinkVideoViewManager;

import java.util.HashMap;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerationAndroid;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioManager;

public abstract class AudioVideoClient implements AudioVideoClientOperator{
    private static final String TAG = "AudioVideoClient";
    private static final int MAX_VIDEO_WIDTH = 640 ;
    private static final int MAX_VIDEO_HEIGHT = 640 ;
    private static final int MIN_VIDEO_FPS = 15;

    private static final String MAX_VIDEO_WIDTH_CONSTRAINT = "maxWidth";
    private static final String MIN_VIDEO_WIDTH_CONSTRAINT = "minWidth";
    private static final String MAX_VIDEO_HEIGHT_CONSTRAINT = "maxHeight";
    private static final String MIN_VIDEO_HEIGHT_CONSTRAINT = "minHeight";
    private static final String MAX_VIDEO_FPS_CONSTRAINT = "maxFrameRate";
    private static final String MIN_VIDEO_FPS_CONSTRAINT = "minFrameRate";
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "echoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private static final String AUDIO_GOOGECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_GOOGECHO_CANCELLATION2_CONSTRAINT = "googEchoCancellation2";
    private static final String AUDIO_GOOGDAE_ECHOCANCELLATION_CONSTRAINT = "googDAEchoCancellation";

    private Context context;
    private VideoSource videoSource;
    /**
     * Set from the enumerator's device count in createCapturer; switchCameraInternal refuses to
     * switch when it is below 2.
     */
    private int numberOfCameras;
    /**
     * Package-private so subclasses can hand it to each PeerConnectionClient; null before creation
     * and again after closeInternal.
     */
    PeerConnectionFactory factory;
    /**
     * Created only for normal users, so for other user types it stays null and is passed as null
     * to new peer connection clients.
     */
    MediaStream mediaStream;
    private MediaConstraints audioConstraints;
    private AudioSource audioSource;
    private MediaConstraints videoConstraints;
    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;
    private CameraVideoCapturer videoCapturer;

    PeerConnectionEvents peerConnectionEvents;
    /**
     * User ID to join time, filled by onUserJoined; a second join for the same ID overwrites the
     * time, and the relay subclass closes its connection once this map is empty.
     */
    public HashMap<String, Long>joinedUsers = new HashMap<>();
    /**
     * Becomes true only after the factory is built; the getPeerConnection overrides log when it is
     * false but carry on.
     */
    boolean isPeerconnectionFactoryInited = false;
    String userID;
    LooperExecutor executor;


    /**
     * Not callable from outside this class, so subclasses must use the four-argument constructor.
     */
    private AudioVideoClient() {

    }



    public AudioVideoClient(String userID, Context context, LooperExecutor looperExecutor, PeerConnectionEvents peerConnectionEvents){
        this.userID = userID;
        this.context = context;
        this.peerConnectionEvents = peerConnectionEvents;
        this.executor = looperExecutor;

        // The executor is started before anything can post to it, so tasks from the control
        // methods have a running loop.
        this.executor.requestStart();

        createPeerConnectionFactory(context);

    }

    private void createPeerConnectionFactory(Context context){
        try{
            FinLog.i(TAG,"Create peerconnection factory");
            // A second call keeps the existing factory and skips all setup, including local media.
            if(factory!=null){
                FinLog.i(TAG,"factory is not null!");
            }else{
                // Tells WebRTC this device is not blacklisted, so OpenSL ES may be used for audio.
                WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false);

                // Enables audio, video and video hardware acceleration; a false result leaves
                // factory null and the flag false.
                boolean initSuccess = PeerConnectionFactory.initializeAndroidGlobals(context, true, true, true);

                if(!initSuccess){
                    FinLog.e("init","PeerConnectionFactory init fail!");
                    BlinkEngine.getInstance().getBlinkEngineEventHandler().onConnectionStateChanged(BlinkEngine.ConnectionState.DISCONNECTED);
                }else{

                    // Field trials have to be in place before the factory is constructed for them
                    // to take effect.
                    PeerConnectionFactory.initializeFieldTrials("WebRTC-ImprovedBitrateEstimate/Enabled/WebRTC-FlexFEC-03/Enabled/");
                    PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
                    // The network monitor is turned off, and encryption stays on.
                    options.disableNetworkMonitor = true;
                    options.disableEncryption = false;
                    factory = new PeerConnectionFactory(options);
                    FinLog.e(TAG, "isH264Supported = " + MediaCodecVideoEncoder.isH264HwSupported());


                    // Only normal users get audio constraints and a local stream;
                    // createMediaConstraints must run first because createAudioTrack reads
                    // audioConstraints.
                    if(BlinkContext.ConfigParameter.userType == BlinkEngine.UserType.Blink_User_Normal){
                        createMediaConstraints();
                        initLocalView();
                    }

                    // initLocalView catches its own exceptions, so this flag is true even when
                    // local media setup failed.
                    isPeerconnectionFactoryInited = true;
                }
            }

        }catch (Exception e){
            isPeerconnectionFactoryInited = false;
            e.printStackTrace();

        }

    }

    private void initLocalView(){
        try{
            mediaStream = factory.createLocalMediaStream(userID);
            CameraEnumerator enumerator;
            // The false argument makes Camera1 capture into byte buffers rather than textures.
            enumerator = new Camera1Enumerator(false);
            createCapturer(enumerator);

            // Both tracks depend on a capturer, so a device where no camera could be opened gets
            // neither video nor audio in the stream.
            if(videoCapturer!=null) {
                mediaStream.addTrack(createVideoTrack(videoCapturer));

                mediaStream.addTrack(createAudioTrack());

            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Picks the first front-facing device that yields a capturer, and otherwise the first other
     * device that does. For example, with devices "0" (back) and "1" (front), "1" is chosen. If
     * none succeeds, videoCapturer keeps its earlier value, which is null on first use.
     */
    private void createCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        numberOfCameras = deviceNames.length;

        // First, try to find front facing camera
        FinLog.i(TAG, "Looking for front facing cameras.");
        for (final String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                // The supported formats are only logged and play no part in choosing the device.
                CameraEnumerationAndroid.CaptureFormat[] formats = enumerator.getSupportedFormats(deviceName);
                for(CameraEnumerationAndroid.CaptureFormat captureFormat:formats){
                    String wxh = "W: "+captureFormat.width+"   H:"+captureFormat.height +"   FPS:"+captureFormat.framerate;
                    FinLog.i("capture format:  ",wxh);
                }
                FinLog.i(TAG, "Creating front facing camera capturer. deviceName : " + deviceName);

                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return;
                }
            }
        }

        // Front facing camera not found, try something else
        FinLog.i(TAG, "Looking for other cameras.");
        for (final String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                FinLog.i(TAG, "Creating other camera capturer.");

                videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return;
                }
            }
        }

    }

    private AudioTrack createAudioTrack(){
        // Reads the constraints built by createMediaConstraints; the track ID adds "a1" to the
        // user ID, so user "u7" gets "u7a1".
        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack(userID +"a1", audioSource);
        localAudioTrack.setEnabled(true);
        FinLog.i(TAG,"Create audio track");
        return  localAudioTrack;
    }

    private VideoTrack createVideoTrack(CameraVideoCapturer videoCapturer){
        videoSource = factory.createVideoSource(videoCapturer);

        // Capture starts as soon as the source exists, using the size and frame rate from the
        // global config.
        videoCapturer.startCapture(BlinkContext.ConfigParameter.videoHeight, BlinkContext.ConfigParameter.videoWidth, BlinkContext.ConfigParameter.videoFps);
        localVideoTrack = factory.createVideoTrack(userID +"v1", videoSource);
        // In audio-only mode the video track is still created and the camera still runs, but the
        // track starts disabled.
        localVideoTrack.setEnabled(!BlinkContext.ConfigParameter.isAudioOnly);
        // Registers the track with the view manager under the local user ID so the local view can
        // render it.
        BlinkVideoViewManager.getInstance().setVideoTrack(BlinkVideoViewManager.getInstance().localUserId, localVideoTrack);

        // Hardware acceleration is set only when a base context is available, and the same context
        // is passed for both local and remote use.
        if(BlinkVideoViewManager.baseContext!=null)
            factory.setVideoHwAccelerationOptions(BlinkVideoViewManager.baseContext, BlinkVideoViewManager.baseContext);
        FinLog.i(TAG,"Create video track: VIDEO_WIDTH="+ BlinkContext.ConfigParameter.videoWidth+" VIDEO_HEIGHT="+BlinkContext.ConfigParameter.videoHeight+ " VIDEO_FPS="+ BlinkContext.ConfigParameter.videoFps);
        return localVideoTrack;
    }

    /**
     * Runs on the executor; if no track was created, the call does nothing and reports nothing.
     */
    public void setAudioEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localAudioTrack != null) {

                    localAudioTrack.setEnabled(enable);

                }
            }
        });
    }

    public void setVideoEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (localVideoTrack != null) {
                    localVideoTrack.setEnabled(enable);
                }
            }
        });
    }

    /**
     * The standard and both goog echo cancellation keys are set to off, while DA echo
     * cancellation, auto gain, the high-pass filter and noise suppression are set to on.
     */
    private void createMediaConstraints() {

        audioConstraints = new MediaConstraints();
        FinLog.i(TAG,"Disabling audio processing");
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_GOOGECHO_CANCELLATION_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_GOOGECHO_CANCELLATION2_CONSTRAINT, "false"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_GOOGDAE_ECHOCANCELLATION_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "true"));
        audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "true"));

    }



    /**
     * Needs at least two cameras and a live capturer. On success the boolean reports whether the
     * front camera is now active, and the local render is mirrored only in that case. Switch
     * errors are ignored.
     */
    private void switchCameraInternal() {

        if (numberOfCameras < 2 || videoCapturer == null) {
            FinLog.e(TAG, "Failed to switch camera. Video: " + BlinkContext.ConfigParameter.isAudioOnly + ". Error : " +". Number of cameras: " + numberOfCameras);

            return;  // Only one camera is available or no capturer exists.
        }
        FinLog.i(TAG, "Switch camera");
        videoCapturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean b) {
                if(BlinkVideoViewManager.getInstance().getLocalRender()!=null) {
                    if (b) {
                        BlinkVideoViewManager.getInstance().getLocalRender().setMirror(true);
                    } else {
                        BlinkVideoViewManager.getInstance().getLocalRender().setMirror(false);
                    }
                }
            }

            @Override
            public void onCameraSwitchError(String s) {

            }
        });

    }


    /**
     * Posted to the executor so it runs after any control calls still waiting in the queue.
     */
    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                changeCaptureFormatInternal(width, height, framerate);
            }
        });
    }

    private void changeCaptureFormatInternal(int width, int height, int framerate) {
        // Does nothing but log when the config is audio-only or no capturer exists.
        if (BlinkContext.ConfigParameter.isAudioOnly || videoCapturer == null ) {
            FinLog.e(TAG, "Failed to change capture format. Video: " + BlinkContext.ConfigParameter.isAudioOnly + ". Error : " );
            return;
        }
        FinLog.i(TAG, "changeCaptureFormat: " + width + "x" + height + "@" + framerate);
        videoCapturer.changeCaptureFormat(width, height, framerate);
    }

    /**
     * Capture stops before the peer connections close, and the stream is disposed before the
     * sources and the factory, which created them all. Disposing the stream releases its tracks,
     * so the track fields are only cleared. An exception skips the remaining steps and is only
     * printed.
     */
    private void closeInternal() {
            try{
                FinLog.i(TAG,"closing peerconnection factory");
                if(videoCapturer!=null){
                    videoCapturer.stopCapture();
                    videoCapturer = null;
                    FinLog.i(TAG,"stop videoCapture!");
                }
                closePeerConnection();

                if(mediaStream!=null) {
                    mediaStream.dispose();
                    mediaStream = null;
                    localAudioTrack = null;
                    localVideoTrack = null;
                }
                if (videoSource != null) {
                    videoSource.dispose();
                    videoSource = null;
                    FinLog.i(TAG, "close video source.");
                }

                if (audioSource != null) {
                    audioSource.dispose();
                    audioSource = null;
                    FinLog.i(TAG, "close audio source.");
                }

                if(factory!=null) {
                    factory.dispose();
                    factory = null;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

    }

    /**
     * Called from closeInternal after capture stops and before the stream and factory are
     * disposed.
     */
    protected abstract void closePeerConnection();


    @Override
    public void hangup() {
        // Asynchronous: the teardown runs later on the executor thread, not before this returns.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                closeInternal();
            }
        });
    }

    @Override
    public void switchCamera() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AudioVideoClient.this.switchCameraInternal();
            }
        });
    }

    @Override
    public void switchSpeaker(boolean speakerOn) {
    }

    @Override
    public void muteAudio(boolean mute) {
        // Muting maps to disabling the track, so mute true becomes setAudioEnabled(false).
        setAudioEnabled(!mute);
    }

    @Override
    public void muteVideo(boolean mute) {
        setVideoEnabled(!mute);
    }

    @Override
    public PeerConnectionClient getPeerConnection(String userId) {
        // The base class holds no connections; subclasses override this to create or look them up.
        return null;
    }

    public void onUserJoined(final String userId, long joinTime){
        joinedUsers.put(userId, joinTime);
    }

    /**
     * The base version only forgets the join record; subclasses override it to also close
     * connections.
     */
    public void removePeerConnection(String userId) {
        joinedUsers.remove(userId);
    }

    public abstract boolean isInCall();

    /**
     * Runs on the calling thread rather than the executor, restarts capture with the config
     * values, and does nothing without a capturer.
     */
    public void startCapture(){
        try{
            if(videoCapturer!=null){
                videoCapturer.startCapture(BlinkContext.ConfigParameter.videoHeight, BlinkContext.ConfigParameter.videoWidth, BlinkContext.ConfigParameter.videoFps);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void stopCapture(){
        try{
            if(videoCapturer!=null){
                videoCapturer.stopCapture();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
