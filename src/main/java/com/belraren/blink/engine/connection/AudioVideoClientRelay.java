/*
 * Uses a single peer connection client for every remote user, created lazily from the shared
 * factory and local stream. It is closed when hangup runs or when no joined users remain after a
 * removal.
 */
package com.belraren.blink.engine.connection;

import android.content.Context;

import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.binstack.util.LooperExecutor;

public class AudioVideoClientRelay extends AudioVideoClient{

    /**
     * The one shared connection; null before the first lookup and after it is closed.
     */
    PeerConnectionClient peerConnectionClient;
    private String TAG = "AudioVideoClientRelay";

    public AudioVideoClientRelay(String userID, Context context, LooperExecutor looperExecutor, PeerConnectionEvents peerConnectionEvents) {
        super(userID, context, looperExecutor, peerConnectionEvents);
    }



    @Override
    protected void closePeerConnection() {
        if(peerConnectionClient!=null) {

            FinLog.d(TAG, "close peerconnection!");
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
    }

    @Override
    public PeerConnectionClient getPeerConnection(String userId) {
        if (!isPeerconnectionFactoryInited) {
            FinLog.e("\u521d\u59cb\u5316PeerconnectionFactory \u5931\u8d25\uff01");
        }
        // The user ID matters only for the first call. For example, getPeerConnection("a") creates
        // the client and a later getPeerConnection("b") returns that same client.
        if(peerConnectionClient == null){
            createPeerConnection(userId);
        }
        return peerConnectionClient;
    }

    private synchronized void createPeerConnection(String userId){
        try{
            // If the constructor throws, the field keeps its previous value, which is null when
            // called from getPeerConnection.
            peerConnectionClient = new PeerConnectionClient(userId,peerConnectionEvents,executor,factory,mediaStream);
            FinLog.d(TAG, "create peerconnection!");
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    @Override
    public void removePeerConnection(String userId) {
        // With joined users {a, b}, removing a leaves one user and the connection stays open;
        // removing b empties the map and closes it.
        if(joinedUsers.containsKey(userId)){
            joinedUsers.remove(userId);
            FinLog.d(TAG, "remove peerconnetion for:" + userId);
            if (joinedUsers.size() == 0) {

                if (peerConnectionClient != null) {
                    peerConnectionClient.close();
                }
                peerConnectionClient = null;
                FinLog.d(TAG, "all user left, turn into waiting page!");
            }

        }
        // Also closes the connection when the ID was not recorded but no joined users remain at
        // all.
        if (joinedUsers.size() == 0 && peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;

        }

    }


    @Override
    public boolean isInCall() {
        // Depends only on whether the client exists, not on how many users are in joinedUsers.
        return peerConnectionClient==null?false:true;
    }

}
