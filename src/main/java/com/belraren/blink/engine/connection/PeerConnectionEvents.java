/*
 * Declares the callbacks PeerConnectionClient uses to hand its results outward, each tagged with a
 * user ID. They carry local SDP and candidates to forward to the remote side, connection and close
 * notices, periodic stats reports and errors.
 */
package com.belraren.blink.engine.connection;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

public interface PeerConnectionEvents {
    // 得到本地的Candidate,这个时候就可以发送给远端了
    void onIceCandidate(String userId, final IceCandidate candidate);
    // 本地的Candidate被移除，这个时候也需要转发给远端
    void onIceCandidatesRemoved(String userId, final IceCandidate[] candidates);
    // PeerConnection已经连接上了,回调使用这个方法
    void onIceConnected(String userId);
    // Peerconection 网络连接中断
    void onIceDisconnected(String userId);
    // Peerconection 链接已经关闭
    void onPeerConnectionClosed(String userId);
    // 统计信息
    void onPeerConnectionStatsReady(String userId, final StatsReport[] reports);
    // 报错
    void onPeerConnectionError(String userId, final String description);
    // 获取到LocalSdp,准备交给remote, offer answer 结束后，这个就要通知到外层
    void onLocalDescription(String userId, final SessionDescription description);
}
