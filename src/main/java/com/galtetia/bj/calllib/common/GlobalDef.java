package com.galtetia.bj.calllib.common;

/**
 * Library settings. The server addresses and the channel service keys are set by the host app.
 */
public class GlobalDef {
    /**
     * Set when an outgoing call ended because the other party never answered.
     */
    public static boolean THE_OTHER_PARTY_NO_ANSWER = false;
    /**
     * Token server of the Blink engine (BlinkCallActivity posts uid and appid to it).
     */
    public static String BLINK_SERVER_URL = "";
    /**
     * CMP signalling server and sniffer server of the Blink engine, each "host:port" (BlinkEngine.init).
     */
    public static String BLINK_CMP_SERVER_URL = "";
    public static String BLINK_SNIFFER_SERVER_URL = "";
    /**
     * AppKey and AppSecret of the live channel service (LiveMain signs its requests with them).
     */
    public static String LIVE_APP_KEY = "";
    /**
     * Base URL of the live channel service (HttpUtils); the host app may point it elsewhere.
     */
    public static String LIVE_SERVER_URL = com.galtetia.bj.calllib.contant.UrlConfig.URL.BASE_URL;
    public static String LIVE_APP_SECRET = "";
}
