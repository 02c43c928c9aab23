package com.galtetia.bj.calllib.data;

/**
 * 通话用户信息, passed to the call screens as Gson JSON.
 */
public class User {
    private String displayName;
    private String cellPhone;
    private String profilePicture;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    @Override
    public String toString() {
        return "User{" +
                "displayName='" + displayName + '\'' +
                ", cellPhone='" + cellPhone + '\'' +
                ", profilePicture='" + profilePicture + '\'' +
                '}';
    }
}
