/*
 * Holds the shared string constants of the call module. Most are key names, marked by the KEY_
 * prefix and grouped loosely by topic: call setup, content sharing, upload and recording, device
 * and motor, face and video, audio tuning, contacts and layout. CALL_TYPE_PSTN and
 * CALL_TYPE_AUDIO_VIDEO are values, not keys. Fields of an interface are implicitly public, static
 * and final, so other classes read them as CallConst.KEY_X or inherit them by implementing the
 * interface.
 */
package com.valvirex.module.call.data;

/**
 * Each constant's value is the exact text used as the key. Renaming a constant leaves every use of
 * it working, but editing the quoted string changes the key that all of those users read and
 * write.
 */
public interface CallConst {

    String KEY_EVENT = "event";
    String KEY_CALL_DISPLAYNAME= "DisplayName";
    String KEY_CALL_NUMBER = "CallNumber";
    String KEY_CALL_PASSWORD = "CallPassword";
    String KEY_CALL_TYPE = "CallType";
    String KEY_CALL_CONTENT = "callContent";
    String KEY_CALLER_NUMBER = "caller_number";
    String KEY_ADDRESS = "address";
    /**
     * The quoted text is the key itself and is spelled differently from the constant's name, so
     * code that builds this key from a literal must copy the quoted text exactly.
     */
    String KEY_NEW_MEETING_ID = "newMettingId";
    String KEY_REGISTRATION_ID = "RegistrationId";
    String KEY_DTMF = "dtmf";
    String KEY_CONTENT = "content";
    String KEY_CONTENT_KEY = "key";
    String KEY_CONTENT_CLIENT_ID = "clientId";
    String KEY_CONTENT_SUPPORT = "contentSupport";
    String KEY_CONTENT_RESOURCE_ID = "resourceId";
    String KEY_CONTENT_RESTURL = "restUrl";
    String KEY_MUTE_STATUS_LIST = "muteStatus_list";
    String KEY_CONTENT_TYPE = "shareType";
    String KEY_CONTENT_STATE = "ContentState";
    String KEY_CONTENT_REASON = "ContentReason";
    String KEY_LAYOUT_TYPE = "layoutType";
    String KEY_IS_CONFERENCE_INVITE = "isConfInvite";
    String KEY_NEW_CALL_INDEX = "newCallIndex";
    String KEY_NEW_REMOE_URI = "newRemoteURI";
    String KEY_NEW_CALL_MODE = "newCallMode";
    String KEY_OLD_CALL_INDEX = "oldCallIndex";
    String KEY_OPERATION = "operation";
    String KEY_EXTRA_META_DATA = "extraMetadata";
    String KEY_METADATA_FILENAME = "metaDataFileName";
    String KEY_UPLOAD_FILE_TYPE = "uploadFileType";
    String KEY_UPLOAD_FILE_COMMENTS = "uploadFileComments";
    String KEY_THUMNAIL_FILENAME = "thumnailFileName";
    String KEY_MP4_FILENAME = "mp4FileName";
    String KEY_FILE_PATH = "filePath";
    String KEY_IS_THUMBNAIL = "isThumbnail";
    String KEY_SYS_TYPE = "sysType";
    String KEY_IS_SUCCESS = "isSuccess";
    String KEY_IS_FORMATTED = "isFormatted";
    String KEY_CALL_INDEX = "callIndex";
    String KEY_RECORDING_STORAGE_FOLDER = "recordingStorageFolder";
    String KEY_RECORD_MODE = "record_mode";
    String KEY_CALL_EVENT_TYPE = "callEventType";
    String KEY_VIDEO_STATUS = "videoStatus";
    String KEY_NEMO_NUMBER = "nemoNumber";
    String KEY_HW_VERSION = "hwVersion";
    String KEY_SW_VERSION = "swVersion";
    String KEY_CALLSESSION_STATE = "callsession_state";
    String KEY_MY_PROCESS_PID = "my_pid";
    String KEY_VCNUMBER = "vcnumber";
    String KEY_NEMO_MODEL = "nemoMachineType";
    String KEY_DEVICE_TYPE = "deviceType";
    String KEY_OP_NOTIFICATION = "opNotification";
    String KEY_MOTOR_ANGLE = "motorAngle";
    String KEY_MOTOR_DIRECTION = "motorDirection";
    String KEY_MOTOR_SPEED = "motorSpeed";
    String KEY_ENABLED = "enabled";
    String KEY_STATE = "state";
    String KEY_REASON = "reason";
    String KEY_TIMESTAMP_STRING = "timestamp";
    String KEY_IS_IDLE = "isIdle";
    String KEY_CALL_OBSERVER_STATE = "observerState";
    String KEY_MESSAGE = "message";
    String KEY_OS_VERSION = "osVersion";
    String KEY_DEVICE_MODEL = "deviceModel";
    String KEY_SDK_FOLDER = "sdkFolder";
    String KEY_LOGPATH = "logPath";
    String KEY_LOGLEVEL = "logLevel";
    String KEY_OBSERVER_ITEMS = "observer_items";
    String KEY_PEERTYPE = "peertype";
    String KEY_VALUE = "value";
    String KEY_CHECK_CONTACT = "check_contact";
    String KEY_CHECK_PRIVACY = "check_privacy";
    String KEY_CHECK_OBSERVER_PERMISSION = "observer_permission";
    String KEY_NOTIFY_REMOTE = "notifyRemote";
    String KEY_ROSTER_INFO = "rosterInfo";
    /**
     * Holds the same "tel" text as KEY_TEL further down, so the two constants name one key and
     * either one reads the other's entry.
     */
    String KEY_CALL_TEL = "tel";
    String KEY_DEBUG_NOCC = "nocallcontrol";
    String KEY_IS_EMERGENCY = "is_emergency";
    String KEY_MAKECALL_RESULT = "makecall_result";

    String KEY_MEETING_ID = "meetingId";
    String KEY_MEDIATYPE = "mediaType";
    String KEY_SSRC = "ssrc";
    String KEY_AUTHOR_ID = "authorId";
    String KEY_LIVE_ID = "liveId";
    String KEY_DEVICE_ID = "deviceId";
    String KEY_REPALCECALL = "isReplace";
    String KEY_CONTROL_URI = "controlUri";
    /**
     * Holds the same "append" text as KEY_APPEND, so both constants name a single key and values
     * stored under one are found under the other.
     */
    String KEY_CALL_APPEND = "append";
    /**
     * Holds the same "localType" text as KEY_CALL_LOCAL_TYPE, so the two can be used
     * interchangeably.
     */
    String KEY_LOCALTYPE = "localType";
    /**
     * The explicit public static final adds nothing, because every interface field already carries
     * these modifiers. It behaves exactly like its neighbours.
     */
    public static final String KEY_CONFIG = "config";

    String KEY_APPEND = "append";
    String KEY_CALL_INFO = "callInfo";
    String KEY_CALL_ID = "callId";
    String KEY_CALL_LOCAL_TYPE = "localType";

    String KEY_URI = "uri";
    String KEY_URILIST = "uriList";
    /**
     * These are short generic strings, distinct from "motorAngle" in KEY_MOTOR_ANGLE, so the two
     * angle keys never collide.
     */
    String KEY_FECC_ANGLE = "angle";
    String KEY_FECC_COMMAND = "command";

    String KEY_ALLOW_CONTROL_CAMERA = "key_control_camera";
    String KEY_ALLOW_RING_REMINDER = "key_ring_reminder";

    String KEY_SOURCE_KEY = "datasourceKey";
    String KEY_SOURCE_ID = "sourceId";
    String KEY_EXCEPTION = "callException";
    String KEY_CALLMODE = "callmode";
    String KEY_RECORD_REASON = "recordreason";

    String KEY_FACEDETECTED = "faceDetected";
    String KEY_FACEARRAY = "faceArray";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";
    String KEY_FRAMERATE = "framerate";
    String KEY_ORIENTATION = "orientation";
    String KEY_RESOLUTION = "resolution";
    String KEY_MOTIONDETECTED = "motionDetected";
    String KEY_BRIGHTNESS = "brightness";

    String KEY_AUDIO_FEATURE = "audioFeature";
    String KEY_AUDIO_EVENT = "audioEvent";
    String KEY_AUDIO_AEC_MODE = "audioAECMode";
    String KEY_OUT_DRC_GAIN = "outDRCGain";
    String KEY_AUDIO_AE_FEATURE_MASK = "aeFeatureMask";
    String KEY_AUDIO_AE_DELAY = "audioAEDelay";
    String KEY_MP_DEBUG_MASK = "mpDebugMask";
    String KEY_MP_DEBUG_FODLER = "mpDebugFolder";

    String KEY_IS_START = "isStart";
    String KEY_AUTO_RECORDING_PARAM = "autoRecordingParam";

    String KEY_CONTACT_ITEM = "contactItem";
    String KEY_ID = "id";
    String KEY_NAME = "name";
    String KEY_TEL = "tel";
    String KEY_IS_CALLER = "isCaller";

    //CONSTANTS  VALUE
    public static final String CALL_TYPE_PSTN = "PSTN";
    /**
     * These two are values rather than key names. They are compared as plain strings, so case and
     * spelling must match exactly.
     */
    public static final String CALL_TYPE_AUDIO_VIDEO = "AUDIO_VIDEO";

    String KEY_LAYOUT_IS_LANDSCAPE = "layoutIsLandscape";
    String KEY_LAYOUT_SHOW_CONTENT = "showContent";
    String KEY_LAYOUT_INFOS = "layoutInfos";
    String KEY_LAYOUT_UI_RESOURCES = "layoutUIResources";
    String KEY_LAYOUT_MODE = "layoutMode";
    String KEY_REQUESTS = "videoStreamRequests";
    String KEY_IS_MUTE = "isMute";
    String KEY_PART_ID = "participantId";

}
