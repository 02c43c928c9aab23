package com.zalritix.videoplus.client.core.bean.person;

import java.io.Serializable;

/**
 * Response of searchFriend; code 0 means the user was found.
 */
public class RegisterUserBean {
    private int code;
    private String message;
    private UserInfoBean userInfo;

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }

    public UserInfoBean getUserInfo() {
        return this.userInfo;
    }

    public static class UserInfoBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private long uid;
        private String phoneNo;
        private String nickName;
        private String faceImg;
        private int userAuth;

        public long getUid() {
            return this.uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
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

        public void setUserAuth(int userAuth) {
            this.userAuth = userAuth;
        }
    }
}
