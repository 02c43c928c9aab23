/*
 * Plain holder for the settings of one packet-sending run, with every value kept as a string.
 */
package com.belraren.blink.engine.binstack.json.module;

public class SnifferNotifyModule {
    public String IP;   /* IP */
    public String Port;   /* 端口号 */
    public String Protocal;   /* Protocal, UDP/TCP */
    public String Count;   /* 发包次数 */
    public String Interval;   /* 包之间的发包间隔 */
    public String PayloadSize;   /* 包大小 */
}
