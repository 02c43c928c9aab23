/*
 * Plain holder for a user id with numeric media-type and talk-type codes.
 */
package com.belraren.blink.engine.binstack.json.module;

public class User {

    public String userId;
    public long type;//0 video 1audio
    public long talktype;//0  P2P  1robot 2server
}
