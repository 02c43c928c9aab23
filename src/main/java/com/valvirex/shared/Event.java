/*
 * Groups the program's integer event codes into nested holder classes, one per area, each with its
 * own numeric band: network in the 1000s, push in the 2000s, call in the 3000s, business in the
 * 4000s and 4100s, user actions in the 5000s and sharing in the 15000s. Every code is a public
 * static final int, so it is a compile-time constant copied into each class that reads it, and
 * changing a value means recompiling those readers. Within each group the values are distinct, but
 * the order of declaration does not follow numeric order.
 */
package com.valvirex.shared;

/**
 * event definition.
 *
 */

public final class Event {

    /**
     * Private, so code outside this class cannot create Event objects; only the nested constants
     * are reachable.
     */
    private Event() {

    }

    /**
     * Business codes span 4000 to 4035 and 4101 to 4160. Values in those bands that no constant
     * here uses include 4008, 4012 to 4015, 4021, 4036 to 4100, 4145 and 4159. A new code must
     * avoid every value already listed, and because the listing is unsorted, the whole class has
     * to be checked.
     */
    public static final class Business {

        /**
         * The first run is declared out of order: for example, 4034 comes right after 4011, and
         * 4030 comes after 4033.
         */
        public static final int BS_UPDATE_CALL_CONFIG = 4000;
        public static final int BS_START_PUSH = 4001;
        public static final int BS_STOP_PUSH = 4002;
        public static final int BS_REAL_NOTIFICATION = 4003;
        public static final int BS_HW_DEVICE_BIND = 4004;
        public static final int BS_HW_DEVICE_UNBIND = 4005;
        public static final int LOGIN_RESPONSE = 4006;
        public static final int BS_QUERY_CYCLE_RESPONSE = 4007;
        public static final int BS_RECORDING_FILE_RESPONSE = 4009;
        public static final int BS_VOD_FILE_SERVER_RESPONSE = 4010;
        public static final int BS_SEND_ACTIVATION_CODE_RESPONSE = 4011;
        public static final int BS_AI_SETTING_RECORDING_CHANGED = 4034;
        public static final int BS_CHECK_AUTHORITY_OBSERVER_RESULT = 4016;
        public static final int BS_CHECK_ACTIVATION_CODE_RESPONSE = 4017;
        public static final int BS_CHECK_RECORDING_RESULT = 4018;
        public static final int BS_PROFILE_UPDATED = 4019;
        public static final int BS_VERSION_RESPONSE = 4020;
        public static final int BS_WS_INVALID_SECURITY_KEY = 4022;
        public static final int BS_REMOTE_BIND_CODE_RESPONSE = 4023;
        public static final int BS_PROFILE_DEVICE_UPDATED = 4024;
        public static final int BS_SERVER_CONFIG_RESPONSE = 4025;
        public static final int BS_FEATURE_SETTING_CHANGED = 4031;
        public static final int BS_GET_FEATURE_PROVISION_RESPONSE = 4032;
        public static final int BS_UPLOAD_FEATURE_PROVISION_RESPONSE = 4033;
        public static final int BS_GET_NEMONUMBER_RESPONSE = 4030;
        public static final int BS_CONTACT_LIST_NOTIFICATION = 4026;
        public static final int BS_UNBIND_REQUEST_RESPONSE = 4027;
        public static final int BS_NEMO_AUTHORITY_UPDATED = 4028;
        /**
         * From here, the first block also holds 4100-band values (4101, 4104, 4105, 4106, 4109,
         * 4133, 4115), mixed in with 4029 and 4035, so the grouping in the source does not match
         * the numeric bands.
         */
        public static final int BS_RESTAPI_RESPONSE_EXCEPTION = 4101;
        public static final int BS_QUERY_ALBUM_RESPONSE = 4104;
        public static final int BS_USER_AUTHORITY_UPDATED = 4029;
        public static final int BS_USER_OBSERVER_PERMISSION_CHANGE_RESPONSE = 4035;
        public static final int BS_GET_AREA_CODE_RESPONSE = 4105;
        public static final int BS_UPDATE_RELAY_CONFIG = 4106;
        public static final int BS_QUERY_VOD_METADATA_RESPONSE = 4109;
        public static final int BS_GET_CONTACT_INFO_RESPONSE = 4133;
        public static final int BS_CUSTOMED_FEATURES_RESPONSE = 4115;

        /**
         * Together with BS_RESTAPI_RESPONSE_EXCEPTION at 4101, these make 4101 to 4103 the three
         * REST API outcome codes.
         */
        public static final int BS_RESTAPI_RESPONSE_SUCCESS = 4102;
        public static final int BS_RESTAPI_RESPONSE_FAIL = 4103;

        /**
         * Codes 4107 to 4111 all concern album notifications: 4110, 4107 and 4108 here, plus
         * BS_CLEAN_NEW_ALBUM_NOTIFICATOIN at 4111 further down.
         */
        public static final int BS_NEW_ALBUM_NOTIFICATOIN = 4110;
        public static final int BS_ALBUM_ADD_NOTIFYCATION = 4107;
        public static final int BS_ALBUM_DELETE_NOTIFYCATION = 4108;

        public static final int BS_CA_RES_OP_NOTIFICATION = 4114;
        public static final int BS_CUSTOMED_FEATURES_ICON_UPDATE = 4116;
        public static final int BS_UPDATE_MY_INFO = 4117;
        public static final int BS_GET_NEMO_INFO_RESPONSE = 4118;
        public static final int BS_UPATE_NEMO_STATUS_RESPONSE = 4119;
        public static final int BS_CDR_RESULT = 4120;
        public static final int BS_NEW_ALBUM_COVER_READY = 4121;

        /**
         * With the codes above, every number from 4101 through 4125 is now assigned, so a new
         * business code cannot go anywhere in that range.
         */
        public static final int BS_CLEAN_NEMO_NOTIFICATION = 4122;
        public static final int BS_NEMO_NOTIFICATION_CONSUMED = 4123;
        public static final int BS_NEW_ALBUM_NOTIFICATOIN_CONSUMED = 4124;
        public static final int BS_GET_PSTN_AVAILABLE_TIME = 4113;
        public static final int BS_UPDATE_LOCATION = 4112;
        public static final int BS_CLEAN_NEW_ALBUM_NOTIFICATOIN = 4111;
        public static final int BS_SET_NEW_FLOW_CONTROL = 4125;

        /**
         * Codes 4126 to 4132 continue without a break; 4133 belongs to
         * BS_GET_CONTACT_INFO_RESPONSE, declared earlier, and this sequence resumes at 4134.
         */
        public static final int BS_NETWORK = 4126;
        public static final int BS_NEW_ALBUM_QUERY_RES = 4127;
        public static final int BS_SHOW_SERVICE_NEMO = 4128;
        public static final int BS_SHOW_PUBLIC_NEMO = 4129;
        public static final int BS_SHOW_YELLOW_0PAGE = 4130;
        public static final int BS_API_REPORT_ASSERT = 4131;

        public static final int BS_UPDATE_RECENTCALL = 4132;
        public static final int BS_CONTENT_START = 4134;
        public static final int BS_CONTENT_STOP = 4135;

        /**
         * Codes 4136 to 4158 are consecutive except for 4145, which no constant in this class
         * uses.
         */
        public static final int BS_GET_ENTERPRISE_MODE_RESPONSE = 4136;
        public static final int BS_CHANGE_NEMO_USE_MODE_RESPONSE = 4137;
        public static final int BS_GET_URI_INFO_RESPONSE = 4138;
        public static final int BS_VALIDATE_PWD_RESPONSE = 4139;
        public static final int BS_GET_REMOTE_URI_INFO_RESPONSE = 4140;
        public static final int BS_UPDATE_DORY_CONNECTION_RESULT = 4141;
        public static final int BS_NSD_SERVER_LIST_CHANGED = 4142;
        public static final int BS_SET_ORIENTTATION = 4143;
        public static final int BS_CIRCLE_UPDATED = 4144;
        public static final int BS_FEEDBACK = 4146;
        public static final int BS_DO_LOGIN_BIND = 4147;
        public static final int BS_LOGIN_BIND_FAILED = 4148;
        public static final int BS_CHANGE_FEATURE_SETTING = 4149;
        public static final int BS_CHANGE_ADMIN = 4150;
        public static final int BS_NEMO_REQ_REC = 4151;
        public static final int BS_NEMO_REQ_FINISH_REC = 4152;
        public static final int BS_SEND_INVITE_MESSAGE = 4153;
        public static final int BS_DO_LOGIN_WITHOUT_BIND = 4154;
        public static final int BS_CHANGE_NEMO_NAME_RESPONSE = 4155;
        public static final int BS_HAND_UP = 4156;
        public static final int BS_HAND_DOWN = 4157;
        /**
         * BS_WS_CONNECTED ends the consecutive run; 4159 is left unassigned before
         * BS_SWITCH_CAMERA at 4160, the highest business code.
         */
        public static final int BS_WS_CONNECTED = 4158;

        /*
         * 切换前后摄像头
         */
        public static final int BS_SWITCH_CAMERA = 4160;

        private Business() {

        }
    }

    /**
     * Push-channel codes in the 2000 band: 2000 and 2002 to 2007 are assigned, 2001 is not, and
     * the WS_ constants are declared out of numeric order.
     */
    public static final class Push {

        public static final int PUSH_STATE_CHANGED = 2000;

        public static final int WS_SIGNALING = 2005;
        public static final int WS_BUSINESS = 2002;
        public static final int WS_REAL_NOTIFICATION = 2003;

        public static final int WS_TO_SEND = 2007;
        public static final int WS_BIND = 2004;
        public static final int WS_KICKED_OUT = 2006;
    }

    /**
     * Holds a single code at 1000, the lowest band in Event.
     */
    public static final class Network {

        public static final int NETWORK_CHANGED = 1000;

        private Network() {

        }
    }

    /**
     * Call codes fill 3000 to 3099 except 3046 to 3051 and 3073, and a few constants are declared
     * well away from their numeric neighbours.
     */
    public static final class Call {

        /**
         * MAKE_CALL_REQUST alone takes 3000, the base of the band; every other call code, CA_ or
         * not, lies above it.
         */
        public static final int MAKE_CALL_REQUST = 3000;

        /**
         * This trio takes 3086 to 3088, falling numerically between CA_DROP_CURRENT_CALL at 3085
         * and CA_RECORDING_NOTTIFICATION at 3089 further down.
         */
        public static final int STATISTIC_INFO_START = 3086;
        public static final int STATISTIC_INFO_STOP = 3087;
        public static final int STATISTIC_INFO_UPDATE = 3088;


        /**
         * CA_ codes run without a break from 3001 through 3045.
         */
        public static final int CA_CALL_MSG_SEND_REQUEST = 3001;
        public static final int CA_MAKE_CALL_RESULT = 3002;
        public static final int CA_INCOMMING_CALL = 3003;
        public static final int CA_CALL_STATE_CHANGED = 3004;
        public static final int CA_RECORDING_STATE_CHANGED = 3005;
        public static final int CA_CONFEREE_STATE_CHANGED = 3006;
        public static final int CA_ROSTER_RECV = 3007;
        public static final int CA_REPORT_CALL_EVENT = 3008;

        public static final int CA_ACTIVE_SPEAKER_CHANGED = 3009;
        public static final int CA_VIDEO_STREAM_REQUESTED = 3010;
        public static final int CA_VIDEO_STREAM_RELEASED = 3011;
        public static final int CA_VIDEO_STREAM_RECEIVED = 3012;
        public static final int CA_VIDEO_STREAM_REMOVED = 3013;
        public static final int CA_AUDIO_STREAM_REQUESTED = 3014;
        public static final int CA_AUDIO_STREAM_RELEASED = 3015;
        public static final int CA_AUDIO_STREAM_RECEIVED = 3016;
        public static final int CA_AUDIO_STREAM_REMOVED = 3017;

        public static final int CA_OBSERVER_LIST_CHANGED = 3018;

        public static final int CA_RECORDING_FILE_READY = 3019;

        public static final int CA_CHECK_RECORDING_REQUEST = 3020;

        public static final int CA_FACE_DETECTED = 3021;



        public static final int CA_OBSERVERED_TO_MUTUAL = 3022;

        public static final int CA_RECORD_EXPIRED = 3023;
        public static final int CA_CALL_EXCEPTION = 3024;
        public static final int CA_LAYOUT_CHANGED = 3025;
        public static final int CA_START_MOTOR = 3026;
        public static final int CA_STOP_MOTOR = 3027;
        public static final int CA_ENABLE_AEC = 3028;
        public static final int CA_ON_EVENT_REPORT = 3029;

        public static final int CA_IN_CALL = 3030;
        public static final int CA_INCOMING_CALL_OUT = 3031;
        public static final int CA_PENDING_SURFACE_READY = 3032;
        public static final int CA_CYCLE_CALL_NOTIFICATION = 3033;
        public static final int CA_CALL_EVNET_REPORT = 3034;
        public static final int CA_UPLOAD_LOG_FILE = 3035;
        public static final int CA_SET_AUDIO_FEATUROE = 3036;
        public static final int CA_SPECCH_TEXT_UNDERSTAND = 3037;
        public static final int CA_SCREEN_SAVER_ON = 3038;
        public static final int CA_SCREEN_SAVER_OFF = 3039;
        public static final int CA_SCREEN_ANIMATION_START = 3040;
        public static final int CA_SCREEN_ANIMATION_END = 3041;
        public static final int CA_RESET_EVBIAS = 3042;
        public static final int CA_CHANGE_EVBIAS = 3043;
        public static final int CA_FECC_EVENT = 3044;
        public static final int CA_SCREENSAVER_QUIT = 3045;

        /**
         * Numbering resumes at 3052, leaving 3046 to 3051 unassigned.
         */
        public static final int CA_SCREENSAVER_SWITCH_SCENE = 3052;
        public static final int CA_SCREEN_FACE_RESULT = 3053;

        public static final int CA_MOTION_DETECTED = 3054;
        public static final int CA_AUDIO_IN_IDLE = 3055;

        public static final int CA_RELAY_INFO = 3056;

        public static final int CA_NIGHT_MODE_ON = 3057;
        public static final int CA_NIGHT_MODE_OFF = 3058;

        public static final int CA_CONFERENCE_CALL = 3059;
        public static final int CA_BS_REQ_OP_NOTIFICATION = 3060;
        public static final int CA_OUTGOING_CALL_DISCONNECTED = 3061;
        public static final int CA_BS_DEL_OP_NOTIFICATION = 3062;
        public static final int CA_INTELLIGENCE_EVENT_REPORT = 3063;

        public static final int CA_PLAY_MUSIC = 3064;
        public static final int CA_STOP_MUSIC = 3065;
        public static final int CA_STOP_TILT_CAMERA = 3066;

        public static final int CA_CONTENT_STATE_CHANGED = 3067;
        public static final int CA_NEW_ALBUM_QUERY = 3068;

        public static final int CA_VIDEO_AD_SCREEN_SAVER_ON = 3069;
        public static final int CA_ENABLE_DRC = 3070;
        public static final int CA_START_PLAY_FILE_SOUND = 3071;
        public static final int CA_SET_AUDIO_EVENT = 3072;

        /**
         * Numbering jumps from 3072 to 3074; no constant in this class has 3073.
         */
        public static final int CA_VIDEO_STATUS_CHANGE = 3074;
        public static final int CA_CONFERNECE_MUTE_STATE_CHANGED = 3075;
        public static final int CA_CALL_REPLACE = 3076;
        public static final int CA_ALLOCATE_PORT_EXCEPTION = 3077;
        public static final int CA_SET_CONTENT_SUPPORT = 3078;
        public static final int CA_UPDATE_INCOMMING_RECENT = 3079;

        public static final int CA_CALL_SESSION_CHANGED = 3080;
        public static final int CA_ANSWER_CALL = 3081;
        public static final int CA_DROP_CALL = 3082;
        public static final int CA_LAUNCH_CONFERENCE = 3083;
        /**
         * Despite lacking the CA_ prefix, this constant takes 3084 within the consecutive 3074 to
         * 3085 run.
         */
        public static final int MEDIA_MUTE_STATE_CHAGED = 3084;

        public static final int CA_DROP_CURRENT_CALL = 3085;
        public static final int CA_RECORDING_NOTTIFICATION = 3089;
        public static final int CA_CALL_REMOVE_SESSION = 3090;
        public static final int CA_CALL_CHANGE_CALL_MODULE = 3091;

        public static final int CA_START_WHITE_BOARD = 3092;
        public static final int CA_WHITE_BOARD_STATE_CHANGED = 3093;

        public static final int CA_CALL_ON_INCOMING_CALL_REQUEST = 3094;
        public static final int CA_CALL_IN_INCOMING_CALL_ANSWER = 3095;

        public static final int CA_CALL_REQUEST_FORCE_LAYOUT = 3096;

        public static final int CA_CALL_ON_CONTENT_START = 3097;
        public static final int CA_CALL_ON_CONTENT_STOP = 3098;
        /**
         * The block ends at 3099, the top of the 3000 band, so any further call code would have to
         * take 3046 to 3051 or 3073, or go outside the band.
         */
        public static final int CA_CALL_ON__RECEIVE_CONTENT = 3099;



        private Call() {

        }
    }

    /**
     * Requests started by the user, numbered 5000 and 5001.
     */
    public static final class UserAction {

        public static final int REQUEST_MEDIA_MUTE = 5000;
        public static final int REQUEST_QUIT_APP = 5001;


        private UserAction() {

        }

    }

    /**
     * Whiteboard sharing codes at 15001 to 15005, far above every other band; 15000 is not
     * assigned.
     */
    public static final class SharingModule {

        public static final int RESOURCE_SHARING_WHITEBOARD_MESSAGE = 15001;
        public static final int RESOURCE_SHARING_WHITEBOARD_START = 15002;
        public static final int RESOURCE_SHARING_WHITEBOARD_STOP = 15003;
        public static final int RESOURCE_SHARING_WHITEBOARD_ERROR = 15004;
        public static final int RESOURCE_SHARING_WHITEBOARD_MESSAGES = 15005;


    }
}
