package com.galtetia.bj.calllib.data;

/**
 * 会议信息: the number is the room the call joins, the password may be empty.
 */
public class Meeting {
    private String number;
    private String password;

    public Meeting(String number, String password) {
        this.number = number;
        this.password = password;
    }

    public String getNumber() {
        return number;
    }

    public String getPassword() {
        return password;
    }
}
