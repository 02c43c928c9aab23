package com.zalritix.videoplus.client.core.bean.person;

/**
 * 推荐好友 / 通讯录好友; dataSource 1 = phone address book, customizetype 1 = registered user, 2 = contact only.
 */
public class RecFriendBean {

    private Long id;
    private long contactId;
    private String name;
    private String phoneNo;
    private String pinyin;
    private String pinyinfirst;
    private String faceImg;
    private int type;
    private int customizetype;
    private int dataSource;
    private long userId;

    public RecFriendBean(Long id, long contactId, String name, String phoneNo, String pinyin, String pinyinfirst, String faceImg, int type, int customizetype, int dataSource, long userId) {
        this.id = id;
        this.contactId = contactId;
        this.name = name;
        this.phoneNo = phoneNo;
        this.pinyin = pinyin;
        this.pinyinfirst = pinyinfirst;
        this.faceImg = faceImg;
        this.type = type;
        this.customizetype = customizetype;
        this.dataSource = dataSource;
        this.userId = userId;
    }

    public RecFriendBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getContactId() {
        return this.contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNo() {
        return this.phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyinfirst() {
        return this.pinyinfirst;
    }

    public void setPinyinfirst(String pinyinfirst) {
        this.pinyinfirst = pinyinfirst;
    }

    public String getFaceImg() {
        return this.faceImg;
    }

    public void setFaceImg(String faceImg) {
        this.faceImg = faceImg;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCustomizetype() {
        return this.customizetype;
    }

    public void setCustomizetype(int customizetype) {
        this.customizetype = customizetype;
    }

    public int getDataSource() {
        return this.dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Text of the contact fields, used to hash the address book and detect changes.
     */
    public String toStringContent() {
        return "RecFriendBean{contactId=" + contactId + ", name=" + name + ", phoneNo=" + phoneNo + ", faceImg=" + faceImg
                + ", dataSource=" + dataSource + "}";
    }
}
