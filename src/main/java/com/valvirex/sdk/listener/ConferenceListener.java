/*
 * Callback asking the host to show the conference for a call index.
 */
package com.valvirex.sdk.listener;

public interface ConferenceListener {
    void showConference(int callIndex);
}
