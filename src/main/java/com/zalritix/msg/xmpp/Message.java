package com.zalritix.msg.xmpp;

import java.util.Map;

/**
 * App message carried over XMPP: subject and body plus the fields of the {@code <yst>} extension
 * (sender, receivers, type, persistent flag and free extension items).
 */
public class Message {

  private String body;
  private String subject;
  private ComNode from;
  private ComNode[] to;
  private int type;
  private int persistent;
  private Map<String, String> extensions;

  public String getBody() {
    return body;
  }

  public void setBody(String body) {
    this.body = body;
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public ComNode getFrom() {
    return from;
  }

  public void setFrom(ComNode from) {
    this.from = from;
  }

  public ComNode[] getTo() {
    return to;
  }

  public void setTo(ComNode[] to) {
    this.to = to;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public int getPersistent() {
    return persistent;
  }

  public void setPersistent(int persistent) {
    this.persistent = persistent;
  }

  public Map<String, String> getExtensions() {
    return extensions;
  }

  public void setExtensions(Map<String, String> extensions) {
    this.extensions = extensions;
  }
}
