package com.galtetia.bj.calllib.data;

/**
 * Outcome of a meeting request handed to LibMain.CreateMeetingCallback.
 */
public class Result {
    private boolean succeed;
    private String reason;

    public Result(boolean succeed, String reason) {
        this.succeed = succeed;
        this.reason = reason;
    }

    public boolean isSucceed() {
        return succeed;
    }

    @Override
    public String toString() {
        return "Result{" +
                "succeed=" + succeed +
                ", reason='" + reason + '\'' +
                '}';
    }
}
