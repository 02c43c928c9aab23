/*
 * Plain holder for packet loss, delay and send-count figures, all as ints.
 */
package com.belraren.blink.engine.binstack.json.module;

public class SnifferModule {
    public int Lost;
    public int LostRate;
    public int AvgDelay;
    public int MaxDelay;
    public int MinDelay;
    public int TotalSend;
}
