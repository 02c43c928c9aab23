/*
 * Static player helpers: they turn second counts into clock text, decode hex ciphertext with a
 * fixed AES key, and pack the chosen media source, play type and position into a Bundle of player
 * parameters. They also read the current activity's short name and whether the stored user has a
 * coupon URL. The methods share no state and can be called in any order.
 */
package com.zalritix.videoplus.client.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class VideoUtils {

    /**
     * Its bytes in the platform charset become the AES key, so their count must be 16, 24 or 32,
     * or cipher setup throws and decrypt returns an empty string.
     */
    private static final String DECRYPT_KEY = "REPLACE_WITH_KEY";

    private static VideoUtils instance = null;

    public static VideoUtils getInstance() {
        if (null == instance) {
            instance = new VideoUtils();
        }
        return instance;
    }

    /**
     * 格式化时长
     */
    public static String formatDuration(int time) {
        String movieLength;
        // Example: 3725 gives hour 1, remainder 125, minute 2, second 5, printed "01:02:05"; 125
        // gives "02:05" with no hour field.
        int hour = time / 3600;
        int temp = time % 3600;
        int minute = temp / 60;
        int second = temp % 60;
        if (hour != 0) {
            movieLength = String.format("%02d:%02d:%02d", hour, minute, second);
        } else {
            movieLength = String.format("%02d:%02d", minute, second);
        }
        return movieLength;
    }

    /**
     * 去掉前6位后按十六进制解码，再用AES解密
     */
    public static String decrypt(String text) {
        Log.i("VideoUtils", "decrypt start");
        String encryptedString = "";
        // Null input, or input of six characters or fewer, skips decoding and returns the empty
        // string.
        if (text != null && text.length() > 6) {
            try {
                text = text.substring(6);
                // Each following character pair is one hex byte, and an odd last character is
                // dropped by the integer halving. For example "0aff" yields 10 and -1, since
                // byteValue keeps only the low eight bits. A non-hex pair throws and ends in the
                // catch.
                byte[] bytes = new byte[text.length() / 2];
                for (int i = 0; i < bytes.length; i++) {
                    String item = text.substring(i * 2, i * 2 + 2);
                    bytes[i] = Integer.valueOf(item, 16).byteValue();
                }
                SecretKeySpec key = new SecretKeySpec(DECRYPT_KEY.getBytes(), "AES");
                // ECB without padding needs a byte count that is a multiple of 16; any other
                // length makes doFinal throw, and the method returns an empty string.
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key);
                byte[] old = cipher.doFinal(bytes);
                encryptedString = new String(old);
                Log.i("VideoUtils", "encryptedString=" + encryptedString.trim());
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println(e);
                return "";
            }
        }
        // trim strips leading and trailing characters at or below the space, NUL included, so
        // filler bytes in the last block are removed.
        return encryptedString.trim();
    }


    /**
     * 构建播放器传入参数
     */
    public static Bundle buildShareBundle(PlayData playData, MediaData mediaData, String videoPath,
                                              String playType, EMVideoView videoView, int index) {
        Log.d("VideoUtils", "getVideoPlayerInfo() start");
        Bundle bundle = null;
        // Null mediaData or null sources returns null; index must lie within sources, or the list
        // lookups throw.
        if (null != mediaData && null != mediaData.getSources()) {
            String channelUuid;
            // An empty channel uuid falls back to the source's own uuid; the vod and watchtv
            // branches use playData's uuid instead.
            if (TextUtils.isEmpty(mediaData.getSources().get(index).getChannelUuid())) {
                channelUuid = mediaData.getSources().get(index).getUuid();
            } else {
                channelUuid = mediaData.getSources().get(index).getChannelUuid();
            }
            bundle = new Bundle();
            bundle.putString("videoPath", videoPath);
            // playType is compared without case, so "LIVE" matches; a null playType throws here.
            // Live always starts at position 0.
            if (playType.equalsIgnoreCase("live")) {//直播
                bundle.putString("videoType", "live");
                bundle.putString("pID", mediaData.getId());
                bundle.putString("programSeriesId", mediaData.getId());
                bundle.putInt("datePoint", 0);
                bundle.putString("channelUuid", channelUuid);
            } else if (playType.equalsIgnoreCase("replay")) {//回看
                bundle.putString("videoType", "replay");
                bundle.putString("pID", mediaData.getId());
                bundle.putString("programSeriesId", mediaData.getId());
                // A position of 10800000 ms (three hours) or more, or a missing view, stores 0
                // instead of the current position.
                if (videoView != null && videoView.getCurrentPosition() < 10800000) {
                    bundle.putInt("datePoint", videoView.getCurrentPosition());
                } else {
                    bundle.putInt("datePoint", 0);
                }
                bundle.putString("channelUuid", channelUuid);
            } else if (playType.equalsIgnoreCase("vod")) {//点播
                bundle.putString("pID", mediaData.getId());
                bundle.putString("videoType", "vod");
                if (videoView != null && videoView.getCurrentPosition() < 10800000) {
                    bundle.putInt("datePoint", videoView.getCurrentPosition());
                } else {
                    bundle.putInt("datePoint", 0);
                }
                bundle.putString("channelUuid", playData.getUuid());
            } else if (playType.equalsIgnoreCase("watchtv")) {//看电视
                // The media type comparison is case-sensitive, so only exactly "live" gives live,
                // and anything else is treated as replay.
                if (mediaData.getSources().get(index).getMediaType().equals("live")) {
                    bundle.putString("videoType", "live");
                } else {
                    bundle.putString("videoType", "replay");
                }
                bundle.putString("pID", mediaData.getId());
                if (videoView != null && videoView.getCurrentPosition() < 10800000) {
                    bundle.putInt("datePoint", videoView.getCurrentPosition());
                } else {
                    bundle.putInt("datePoint", 0);
                }
                bundle.putString("channelUuid", playData.getUuid());
            }
            String thumPath = mediaData.getVImg();
            if (TextUtils.isEmpty(thumPath)) {
                thumPath = mediaData.getHImg();
            }
            // A play type matching no branch sets no videoType, pID or datePoint, so videoType is
            // taken from playData here.
            if (!bundle.containsKey("videoType")) {
                bundle.putString("videoType", playData.getVideoType());
            }
            bundle.putString("businessType", playData.getBusinessType());
            bundle.putString("businessType", playData.getBusinessType());
            bundle.putString("thumPath", thumPath);
            bundle.putString("programId", mediaData.getSources().get(index).getId());
            // The source name wins; an empty one falls back to playData's program name.
            if (TextUtils.isEmpty(mediaData.getSources().get(index).getName())) {
                bundle.putString("programName", playData.getProgramName());
            } else {
                bundle.putString("programName", mediaData.getSources().get(index).getName());
            }
            bundle.putString("startTime", mediaData.getSources().get(index).getStartTime());
            bundle.putString("endTime", mediaData.getSources().get(index).getEndTime());
            bundle.putString("directors", mediaData.getDirector());
            bundle.putString("actors", mediaData.getActor());
            bundle.putString("shareId", mediaData.getSources().get(index).getActionURL());
            bundle.putString("video_url", mediaData.getSources().get(index).getActionURL());
            bundle.putString("programseriesname", mediaData.getName());
            // Duration is reduced from milliseconds to whole seconds; without a view the length is
            // 0.
            bundle.putInt("videoLen", videoView != null ? videoView.getDuration() / 1000 : 0);
            Log.d("VideoUtils", "getVideoPlayerInfo() end");
        }
        return bundle;
    }


    /**
     * 获取打印当前activity名称
     */
    public static String getCurrentActivityName() {
        String fullClassName = App.getInstance().getCurrentActivity().getLocalClassName();
        // Keeps the text after the last dot; with no dot, lastIndexOf gives -1 and the whole name
        // is kept, so "ui.PlayActivity" becomes "PlayActivity".
        String currentPageName = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        return currentPageName;
    }

    /**
     * 是否有订购信息
     */
    public static boolean hasCouponUrl() {
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        // True only when a current user exists and its coupon URL is neither null nor empty.
        return null != userInfo && !TextUtils.isEmpty(userInfo.getCouponUrl());
    }

}
