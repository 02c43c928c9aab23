/*
 * Measures how reachable the sniffer servers listed by the server are, and reports the results.
 * getSnifferList asks the BinClient.getInstanceNew socket for the list. Its reply body is parsed
 * on a new thread into SnifferNotifyModule entries, and each entry runs a SnifferTask. The task
 * first probes the entry's UDP port when one is given, then pings the IP with the entry's
 * interval, count and payload size. report then sends the ping result as JSON back over the same
 * socket. A failed probe yields an empty result, and empty results are not reported.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.json.module.SnifferNotifyModule;
import com.belraren.blink.engine.binstack.json.parser.GsonParser;
import com.belraren.blink.engine.binstack.util.BlinkSessionManager;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.binstack.util.Utils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

import org.json.JSONObject;

/**
 * Sniffer broker: fetches the sniffer server list, pings the servers and reports the results
 */
public class SnifferBroker extends BaseBroker {

  /**
   * EVENT_REQUEST_REPORT and EVENT_NOTIFY_START share the value 1; the response handlers switch on
   * EVENT_REQUEST_REPORT.
   */
  public static final int EVENT_REQUEST_REPORT = 1;
  public static final int EVENT_NOTIFY_START = 1;
  public static final int EVENT_GETMEDIASERVERLIST = 3;

  private String TAG = "SnifferBroker";

  private BinSocket _socket;

  public void report(final String response, final String ip) {
    _socket = BinClient.getInstanceNew().getSocket();
    BinRequest br = getRequest((byte) 6,
        EVENT_REQUEST_REPORT);
    // Header -5 carries the pinged IP and header 20 the blink_uuid value from BlinkSessionManager;
    // the JSON ping result goes into the body as raw bytes.
    addHeader(br, (byte) -5, ip);
    addHeader(br, (byte) 20, BlinkSessionManager.getInstance().getString("blink_uuid"));
    br.addBody(response.getBytes());
    if (_socket != null && _socket.isConnected()) {
      FinLog.i(TAG, "SnifferBroker  report.....jsonBody : " + response);
      _socket.getManager().create(br, this).sendRequest();
    } else {
      // When the socket is missing or disconnected the report is dropped, not queued, and only
      // logged.
      FinLog.i(TAG, "broker init error client == null. sendRequest:" + br.toHexString());
      System.out.println("Ping Test Sniffer socket: Error !!!!!!!!!!!!!!!!");
    }
  }

    public void getSnifferList() {
        _socket = BinClient.getInstanceNew().getSocket();
        BinRequest br = getRequest((byte) 6, EVENT_GETMEDIASERVERLIST);
        if (_socket != null && _socket.isConnected()) {
            _socket.getManager().create(br, this).sendRequest();
            FinLog.i(TAG, "SnifferBroker  GetSnifferList.....");
        } else {
            FinLog.e("broker init error client == null. sendRequest: BinRequestMethod.EWBService, EVENT_GET");
        }
    }


  @Override
  public void onRespNotOk(byte result, BinTransaction transaction) {
    switch (getEvent(transaction)) {
      case EVENT_REQUEST_REPORT:
        System.err.println("Ping Test Sniffer request: onResponse Failed! FailType: " + result);
        break;
      case EVENT_GETMEDIASERVERLIST:
        System.err.println("Sniffer Get list : onResponse Failed! FailType: " + result);
        break;
    }
  }

  @Override
  public void onResponseOk(BinTransaction transaction, final BinResponse resp) {
    switch (getEvent(transaction)) {
      case EVENT_REQUEST_REPORT:
        FinLog.i(TAG, "SnifferBroker  report.....onResponseOK");
        break;
      case EVENT_GETMEDIASERVERLIST:
        // Parsing the list and starting the tasks happen off the thread that delivered the
        // response.
        new Thread(new Runnable() {
          @Override
          public void run() {

          List<SnifferNotifyModule> list = GsonParser.jsonToArrayList(resp.getBody().getString(), SnifferNotifyModule[].class);
          System.out.println("Sniffer Ping Test message body------" + resp.getBody().getString());
          // Each listed server gets its own SnifferTask; an empty list starts none.
          for (SnifferNotifyModule notifyModule : list) {
             new SnifferTask(notifyModule).execute();
          }
          }
        }).start();
        FinLog.i(TAG, "SnifferBroker  getServerList.....onResponseOK");
        break;
    }
  }

  private class SnifferTask extends AsyncTask<String, Boolean, String> {
    SnifferNotifyModule notifyModule;
    public SnifferTask(SnifferNotifyModule notifyModule) {
      this.notifyModule = notifyModule;
    }

    @Override
    protected String doInBackground(String... urls) {
      boolean UDPTest = true;
      String response = "";

      // A Port that is empty or "0" skips the UDP probe, leaving UDPTest true so the ping still
      // runs.
      if (!TextUtils.isEmpty(notifyModule.Port) && !"0".equals(notifyModule.Port)) {
        UDPTest = UDPTest(notifyModule);
      }

      if (UDPTest) {
        // Ping settings come straight from the server's entry; the result object is serialised to
        // JSON for report.
        response = GsonParser.moduleTojson(Utils.ping(notifyModule.IP, notifyModule.Interval, notifyModule.Count, notifyModule.PayloadSize));
        System.out.println("Ping Test Sniffer request: " + response);
      }
      return response;
    }

    @Override
    protected void onPostExecute(String result) {
      // onPostExecute runs on the Android main thread; an empty result, meaning the UDP probe
      // failed, sends no report.
      if (!result.isEmpty()) {
        report(result, notifyModule.IP);
      }
    }
  }

  /**
   * Returns true only if the server answers a small JSON datagram within 1000 ms with a JSON reply
   * whose code is 0. A timeout, unresolvable IP, non-numeric Port, malformed reply or missing code
   * all throw and end in false.
   */
  private boolean UDPTest(SnifferNotifyModule notifyModule) {
    DatagramPacket dp;
    DatagramSocket socket = null;

    boolean UDPTest = false;

    try {
      socket = new DatagramSocket();
      JSONObject json = new JSONObject();
      json.put("type", 1);
      json.put("key", "");
      byte buf[] = json.toString().getBytes();

      dp = new DatagramPacket(buf, buf.length,
          InetAddress.getByName(notifyModule.IP),
          Integer.valueOf(notifyModule.Port));

      // The receive timeout is set before sending so that a silent server makes receive throw
      // after 1000 ms instead of blocking the task.
      socket.setSoTimeout(1000);
      socket.send(dp);

      // Replies longer than 1024 bytes are truncated to the buffer size.
      byte[] resultBuff = new byte[1024];
      DatagramPacket dgPacket = new DatagramPacket(resultBuff, resultBuff.length);
      socket.receive(dgPacket);
      System.out.println(dgPacket.getAddress().getHostAddress() + ":" + dgPacket.getPort());
      String result = new String(dgPacket.getData(), 0, dgPacket.getLength());

      if (!TextUtils.isEmpty(result)) {
        json = new JSONObject(result);
        if (json.getInt("code") == 0) {
          UDPTest = true;
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // The datagram socket is closed on every path, including timeouts.
      if (socket != null) {
        socket.close();
      }

    }
    return UDPTest;
  }

}
