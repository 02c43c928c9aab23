/*
 * Holds shared constants in nested classes: event name strings, an extras key, and integer
 * operation codes.
 */
package com.belraren.blink.engine.broadcast;

public class Broadcast {
	public class Event {
		public static final String EVENT_GET_EWB = "event_get_ewb";
		public static final String EVENT_JOIN_CHANNAL = "event_join_channel";
		public static final String EVENT_LEAVE_CHANNEL = "event_leave_channel";
		public static final String EVENT_CLIENT_CONNECTED = "event_cinclient_connected";
		public static final String EVENT_CONNECTION_FAILED = "event_connection_failed";
	}
	
	public class Key {
		public static final String KEY = "key";
	}
	
	public class TYPE {
		/**
		 * The codes form a block starting at 1,048,576: ADD is 1,048,576, UPDATE +1, DELETE +2,
		 * SUCCEED +3, FAILED +4, DEFAULT +5.
		 */
		public static final int TYPE_OPERATION_UPDATE = 1024 * 1024 + 1;
		public static final int TYPE_OPERATION_ADD = 1024 * 1024;
		public static final int TYPE_OPERATION_DELETE = 1024 * 1024 + 2;
		public static final int TYPE_OPERATION_SUCCEED = 1024 * 1024 + 3;
		public static final int TYPE_OPERATION_FAILED= 1024 * 1024 + 4;
		public static final int TYPE_OPERATION_DEFAULT = 1024 * 1024 + 5;
		
	}
}
