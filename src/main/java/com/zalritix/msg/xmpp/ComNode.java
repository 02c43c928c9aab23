package com.zalritix.msg.xmpp;

/**
 * One party of a message: the app's user id, the XMPP jid and the display name.
 */
public class ComNode {

  private String uid;
  private String jid;
  private String nickname;

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getJid() {
    return jid;
  }

  public void setJid(String jid) {
    this.jid = jid;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }
}
