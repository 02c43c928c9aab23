/*
 * Holds string constants for requests to a video cloud channel service: a base address with create
 * and delete path suffixes, plus header and parameter names.
 */
package com.galtetia.bj.calllib.contant;

public class UrlConfig {

    public static class URL {
        /**
         * BASE_URL ends with a slash, so appending CREATE_ROOM_URL or DELETE_ROOM_URL needs no
         * extra separator.
         */
        public static final String BASE_URL = "https://vcloud.163.com/app/channel/";
        public static final String CREATE_ROOM_URL = "create";
        public static final String DELETE_ROOM_URL = "delete";
    }

    public static class KEY {
        public static final String APP_KEY = "AppKey";
        public static final String NONCE = "Nonce";
        public static final String CURTIME = "CurTime";
        public static final String CHECK_SUM = "CheckSum";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String CID = "cid";

        public final static String NETEASE_VCLOUD = "netease_vcloud";
    }
}
