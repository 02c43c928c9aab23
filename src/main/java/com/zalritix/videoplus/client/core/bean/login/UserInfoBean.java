package com.zalritix.videoplus.client.core.bean.login;

/**
 * 当前用户信息; the table holds the current user only.
 */
public class UserInfoBean {

    private Long id;
    private long uid;
    private long anonyUid;
    private boolean isAnony;
    private String jid;
    private String xmppCode;
    private String phoneNo;
    private String nickName;
    private String faceImg;
    private String sk;
    private String defUid;
    private boolean isVip;
    private String vipExpireDate;
    private boolean notAllowSub;
    private String couponUrl;
    private int userAuth;

    public UserInfoBean(Long id, long uid, long anonyUid, boolean isAnony, String jid, String xmppCode, String phoneNo, String nickName, String faceImg, String sk, String defUid, boolean isVip, String vipExpireDate, boolean notAllowSub, String couponUrl, int userAuth) {
        this.id = id;
        this.uid = uid;
        this.anonyUid = anonyUid;
        this.isAnony = isAnony;
        this.jid = jid;
        this.xmppCode = xmppCode;
        this.phoneNo = phoneNo;
        this.nickName = nickName;
        this.faceImg = faceImg;
        this.sk = sk;
        this.defUid = defUid;
        this.isVip = isVip;
        this.vipExpireDate = vipExpireDate;
        this.notAllowSub = notAllowSub;
        this.couponUrl = couponUrl;
        this.userAuth = userAuth;
    }

    public UserInfoBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAnonyUid() {
        return this.anonyUid;
    }

    public void setAnonyUid(long anonyUid) {
        this.anonyUid = anonyUid;
    }

    public boolean getIsAnony() {
        return this.isAnony;
    }

    public void setIsAnony(boolean isAnony) {
        this.isAnony = isAnony;
    }

    public String getJid() {
        return this.jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getXmppCode() {
        return this.xmppCode;
    }

    public void setXmppCode(String xmppCode) {
        this.xmppCode = xmppCode;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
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

    public String getSk() {
        return this.sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getDefUid() {
        return this.defUid;
    }

    public void setDefUid(String defUid) {
        this.defUid = defUid;
    }

    public boolean getIsVip() {
        return this.isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getVipExpireDate() {
        return this.vipExpireDate;
    }

    public void setVipExpireDate(String vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    public boolean getNotAllowSub() {
        return this.notAllowSub;
    }

    public void setNotAllowSub(boolean notAllowSub) {
        this.notAllowSub = notAllowSub;
    }

    public String getCouponUrl() {
        return this.couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public int getUserAuth() {
        return this.userAuth;
    }

    public void setUserAuth(int userAuth) {
        this.userAuth = userAuth;
    }
}
