package com.zalritix.videoplus.client.core.bean.person;

import java.io.Serializable;

/**
 * 好友; selected is a list selection state and is not stored.
 */
public class FriendBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long uid;
    private String phoneNo;
    private String jid;
    private String name;
    private String nickName;
    private String faceImg;
    private int authorType;
    private int friendAuthorType;
    private Boolean selected;

    public FriendBean(Long uid, String phoneNo, String jid, String name, String nickName, String faceImg, int authorType, int friendAuthorType) {
        this.uid = uid;
        this.phoneNo = phoneNo;
        this.jid = jid;
        this.name = name;
        this.nickName = nickName;
        this.faceImg = faceImg;
        this.authorType = authorType;
        this.friendAuthorType = friendAuthorType;
    }

    public FriendBean() {
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getJid() {
        return this.jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceImg() {
        return this.faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public int getAuthorType() {
        return this.authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public int getFriendAuthorType() {
        return this.friendAuthorType;
    }

    public void setFriendAuthorType(int friendAuthorType) {
        this.friendAuthorType = friendAuthorType;
    }

    public Boolean getSelected() {
        return this.selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
