/*
 * Keeps one peer connection client per remote user ID in a map, each created lazily on its first
 * lookup from the shared factory and local stream. Closing all connections, removing one, and the
 * in-call check all work on that map.
 */
package com.belraren.blink.engine.connection;

import android.content.Context;

import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.binstack.util.LooperExecutor;

import java.util.HashMap;
import java.util.Iterator;

public class AudioVideoClientP2P extends AudioVideoClient {
    private static final String TAG = "AudioVideoClientP2P";

    /**
     * Entries leave only through removePeerConnection or the clear in closePeerConnection.
     */
    private HashMap<String, PeerConnectionClient> peerConnections = new HashMap<>();


    public AudioVideoClientP2P(String userID, Context context, LooperExecutor looperExecutor, PeerConnectionEvents peerConnectionEvents){
        super(userID, context, looperExecutor, peerConnectionEvents);
    }



    @Override
    protected void closePeerConnection() {

        FinLog.d(TAG, "closing all peerconnecions !");
        if (peerConnections.size() == 0){
            FinLog.d(TAG, "no peerconnecion to close!");
            return;
        }
        try{
            Iterator<PeerConnectionClient>iterator = peerConnections.values().iterator();
            while(iterator.hasNext()){
                PeerConnectionClient peerConnectionClient = iterator.next();
                // Null values are skipped so one empty slot does not stop the loop.
                if(peerConnectionClient!=null){
                    FinLog.d(TAG, "close peerconnecion: "+peerConnectionClient.userID);
                    peerConnectionClient.close();
                }
            }

            // Reached only if every close succeeded; if one throws, the exception is printed and
            // the map keeps its entries.
            peerConnections.clear();

            FinLog.d(TAG, "all peerconnecions have been closed!");
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public PeerConnectionClient getPeerConnection(String userId) {
        // Only logs; a connection is still attempted with whatever factory exists.
        if (!isPeerconnectionFactoryInited) {
            FinLog.e("\u521d\u59cb\u5316PeerconnectionFactory \u5931\u8d25\uff01");
        }
        // A new client is made only for an unseen ID; if creating it throws, no entry is stored
        // and this returns null.
        if(!peerConnections.containsKey(userId)){
            createPeerConnection(userId);
        }
        return peerConnections.get(userId);
    }

    private synchronized void createPeerConnection(String userId){
        try{
            // Every client shares the same factory, executor and local stream.
            PeerConnectionClient client = new PeerConnectionClient(userId,peerConnectionEvents,executor,factory, mediaStream);
            peerConnections.put(userId, client);
            FinLog.d(TAG, "create peerconnecion for:" + userId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public  void removePeerConnection(final String userId) {
        // Unknown IDs are ignored, and unlike the base version this leaves joinedUsers untouched.
        if (peerConnections.containsKey(userId)){
            FinLog.d(TAG, "removing peerconnecion for:" + userId);
            getPeerConnection(userId).close();
            peerConnections.remove(userId);
        }
    }

    @Override
    public boolean isInCall() {
        // In a call whenever at least one peer connection is held.
        return peerConnections.size()==0?false:true;
    }


}
