/*
 * Sends key, volume and channel-switch packets by UDP to the current UPnP device on port 8734.
 * Public methods only post numbered messages to a handler running on its own background thread.
 * The handler builds each packet with EventPacket and passes it to sendKeyEvents, so network work
 * stays off the caller's thread. The constructor queues the channel-opening message before any
 * other, and the single looper runs messages in order, so later sends find the channel already
 * opened. A newer request of the same kind replaces one that is still queued.
 */
package garletro.link.core.multiscreen.client.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

import garletro.link.core.connect.upnps.MultiScreenUpnpControlPoint;
import garletro.link.core.connect.utils.HostNetInterface;
import garletro.link.core.multiscreen.client.module.EventPacket;

import org.cybergarage.upnp.Device;

public class KeyTouchController
{
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static KeyTouchController instance;

    /**
     * Runs on the keytouch_thread looper and handles one message at a time, choosing its work by
     * the message's what code.
     */
    public class KeyTouchHandler extends Handler {
        public KeyTouchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Opens a non-blocking datagram channel. If opening fails, mChannel stays null and
                // sendKeyEvents silently drops every packet.
                case 12000: {
                    Log.i(TAG, "INIT");
                    try {
                        mChannel = DatagramChannel.open();
                        mChannel.configureBlocking(false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 12001: {
                    // arg1 holds the key code, which is packed with packet type 20050.
                    int keyCode = msg.arg1;
                    sendKeyEvents(EventPacket
                            .getKeyTouchBuffer(20050, keyCode));
                    break;
                }
                case 12002 : {
                    // arg1 holds the volume level, which is packed with packet type 20030.
                    int volume = msg.arg1;
                    sendKeyEvents(EventPacket
                            .getVolumeBuffer(20030, volume));
                    break;
                }
                case 12003 : {
                    // A missing bundle or an empty channel string sends nothing. The channel text
                    // is converted with the platform default charset and sent as packet type
                    // 20052.
                    String channel = "";
                    Bundle bundle = msg.getData();
                    if(null!=bundle)
                    {
                        channel = bundle.getString("switch_channel");
                    }
                    Log.i("switchchannel"," SWITCH_CHANNEL_BYUDP ch is  "+channel);
                    if(!TextUtils.isEmpty(channel))
                    {
                        sendKeyEvents(EventPacket
                                .getResponseBytes(20052, channel.getBytes()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    } 
    
    /**
     * Opened on the handler thread, reopened by sendKeyEvents if it has been closed, and closed by
     * closeConnect.
     */
    private DatagramChannel mChannel;
    private KeyTouchHandler handler;
    private static final String TAG = "KeyTouchController";

    /**
     * Starts the background thread, binds the handler to its looper, then queues channel opening
     * as the first message.
     */
    private KeyTouchController(){
        HandlerThread mHandlerThread = new HandlerThread("keytouch_thread");
        mHandlerThread.start();
        handler = new KeyTouchHandler(mHandlerThread.getLooper());
        requestInit();
    }

    /**
     * Replaces any init message that has not yet run, so only one channel is opened per request.
     */
    private void requestInit() {
        if (handler != null) {
            if (handler.hasMessages(12000)) {
                handler.removeMessages(12000);
            }
            Message msg = handler.obtainMessage(12000);
            handler.sendMessage(msg);
        }
    }

    /**
     * Builds the controller, its thread and the queued init on the first call, then returns that
     * same object on later calls.
     */
    public static KeyTouchController getInstance()
    {
        if (instance == null)
        {
            instance = new KeyTouchController();
        }

        return instance;
    }

    /**
     * Closes the channel but keeps the reference. Because isOpen then returns false, the next
     * sendKeyEvents call opens a new channel.
     */
    public void closeConnect() {
        if (mChannel != null) {
            try {
                mChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the target IP from the current device's location URI on every call, so a device
     * change takes effect immediately. Nothing is sent if there is no channel or no current
     * device. A closed channel is reopened before sending. A non-blocking DatagramChannel.send
     * either sends the whole datagram or returns 0 without sending it. IOExceptions are printed
     * and the packet is lost.
     */
    public void sendKeyEvents(ByteBuffer paramByteBuffer) {
        if (mChannel != null) {
            final Device localDevice = MultiScreenUpnpControlPoint.getInstance().getCurrentDevice();
            if (localDevice != null) {
                final String str1 = HostNetInterface.uri2Ip(localDevice.getLocation());
				Log.i("switchchannel","send message to device ip is : "+str1+" port is : "+8734);
                try {
                    if (!this.mChannel.isOpen()) {
                        mChannel = DatagramChannel.open();
                        mChannel.configureBlocking(false);
                    }
                    mChannel.send(paramByteBuffer, new InetSocketAddress(str1, 8734));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes a key message that is still queued, so only the latest one is sent. For example, if
     * two presses arrive before the handler runs, only the second key code goes out.
     */
    public void sendKeyEventsByUDP(int paramInt) {
        if (handler != null) {
            if (handler.hasMessages(12001)) {
                handler.removeMessages(12001);
            }
            Message localMessage = handler.obtainMessage(12001);
            localMessage.arg1 = paramInt;
            handler.sendMessage(localMessage);
        }
    }

    /**
     * Same replace-pending behaviour as key events: only the newest queued volume level is sent.
     */
    public void setVolumeInfo(int paramInt) {
        if (handler != null) {
            if (handler.hasMessages(12002)) {
                handler.removeMessages(12002);
            }
            Message localMessage = handler.obtainMessage(12002);
            localMessage.arg1 = paramInt;
            handler.sendMessage(localMessage);
        }
    }

    /**
     * The channel string travels in the message's bundle under "switch_channel", which
     * handleMessage reads back.
     */
    public void swithChannelByUDP(String paramString) {
        if (handler != null) {
            if (handler.hasMessages(12003)) {
                handler.removeMessages(12003);
            }
            Message localMessage = handler.obtainMessage(12003);
            Bundle localBundle = new Bundle();
            localBundle.putString("switch_channel", paramString);
            localMessage.setData(localBundle);
            handler.sendMessage(localMessage);
        }
    }
}
