/*
 * Static helpers for the chat layer. They build outgoing JSON message bodies and URL query
 * fragments from the current user (read from UserInfoDbManager) and from Bundle extras. They parse
 * incoming XMPP message bodies back into MessageBean or PlayData, and read vCards and MUC room
 * members through XmppManager. Text and voice bodies are flat JSON from buildMessageJson, which
 * parseMessageBean reads back with the same keys. Invite and "miao" payloads nest a serialized
 * inner JSON string inside the sender/recipient envelope from buildSendJson. Where a method
 * catches a JSON error, it prints it and returns what it had built so far, or a default.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.msg.xmpp.MucRoom;
import com.zalritix.msg.xmpp.VCardManager;
import com.zalritix.videoplus.client.core.bean.chat.MessageBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.RegisterUserBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tigase.jaxmpp.core.client.exceptions.JaxmppException;
import tigase.jaxmpp.core.client.xmpp.modules.vcard.VCard;

public final class ChatUtils {
    /**
     * Hides the keyboard for the window holding the given view; it does nothing when the input
     * method manager reports it is not active.
     */
    public static void hideSoftInput(View view) {
        InputMethodManager im = (InputMethodManager) view.getContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }

    }

    /**
     * A text message is a message body whose voice path and voice length are empty strings;
     * parseMessageBean later reads seconds as 0 and getMessageKind reports "text".
     */
    public static String buildTextMessage(String content, Boolean maskPhoneNumber) {
        return buildMessageJson(content, "", "", maskPhoneNumber);
    }

    /**
     * Masks only 11-character strings, replacing indexes 3 to 6 with four asterisks, e.g.
     * "12345678901" becomes "123****8901"; null and any other length come back unchanged.
     */
    private static String maskPhoneNumber(String phoneNo) {
        if (phoneNo != null && phoneNo.length() == 11) {
            StringBuilder builder = new StringBuilder(phoneNo);
            builder.replace(3, 7, "****");
            return builder.toString();
        } else {
            return phoneNo;
        }
    }

    /**
     * Builds the flat JSON body of a chat message from the current user's icon, nickname, uid and
     * phone, plus the given content and voice fields; parseMessageBean reads these same keys.
     */
    public static String buildMessageJson(String content, String voicePath, String voiceTime,
                                          Boolean maskPhoneNumber) {
        JSONObject object = new JSONObject();
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        try {
            String nickName = userInfo.getNickName();
            String phoneNo = userInfo.getPhoneNo();
            // The nickname is masked only when masking is requested and the nickname is exactly
            // the phone number, e.g. both "12345678901" gives "from" as "123****8901"; any other
            // nickname is sent as is.
            if (maskPhoneNumber &&
                    nickName != null &&
                    phoneNo != null &&
                    nickName.equals(phoneNo)) {
                nickName = maskPhoneNumber(nickName);
            }
            object.put("icon", userInfo.getFaceImg());
            object.put("from", nickName);
            object.put("content", content);
            object.put("video_url", voicePath);
            // The voice length is stored as a string here, and parseMessageBean reads it back with
            // optInt.
            object.put("seconds", voiceTime);
            object.put("uid", userInfo.getUid());
            // When masking is requested, the phone number sent under "fromphone" is masked as well.
            object.put("fromphone", maskPhoneNumber ? maskPhoneNumber(phoneNo) : phoneNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("chat", "getSendMessage" + object.toString());
        return object.toString();
    }

    /**
     * Returns null when the body is not valid JSON, because the exception is caught and the
     * finally block returns the still-null bean; missing keys become "" or 0 through the opt
     * getters.
     */
    public static MessageBean parseMessageBean(Message message) {
        MessageBean messageBean = null;
        try {
            JSONObject jsonObject = new JSONObject(message.getBody());
            String icon = jsonObject.optString("icon");
            String from = jsonObject.optString("from");
            String content = jsonObject.optString("content");
            String video_url = jsonObject.optString("video_url");
            // optInt turns a numeric string such as "12" into 12, and anything else into 0.
            int seconds = jsonObject.optInt("seconds");
            String uidStr = jsonObject.optString("uid");
            String fromPhone = jsonObject.optString("fromphone");
            messageBean = new MessageBean(icon, from, content, video_url, seconds
                    , uidStr, fromPhone, false);
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return messageBean;
        }

    }

    /**
     * Sets the friend's selected flag, which mutates the caller's object, because buildSendJson
     * only addresses selected friends; without it the "to" array would be empty.
     */
    public static String buildInviteJson(FriendBean friend) {
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        friend.setSelected(true);
        List<FriendBean> friendBeanList = new ArrayList<>();
        friendBeanList.add(friend);

        JSONObject jsonObject = new JSONObject();
        // The Chinese phrase appended to the user's nickname means "wants to join and watch with
        // you", and it serves as both the envelope title and the inner content.
        String content = userInfo.getNickName() + "想加入和你一起看";
        try {
            jsonObject.put("stype", "noti");
            jsonObject.put("content", content);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildSendJson(friendBeanList, content, jsonObject.toString(), false);
    }

    /**
     * Replies to the sender of the given message, who becomes the only recipient, with the play
     * info from the bundle tagged "stype":"miao".
     */
    public static String buildMiaoJson(Message message, Bundle bundle) {
        ComNode comNode = message.getFrom();
        List<FriendBean> friendBeanList = new ArrayList<>();
        // With no sender node, the recipient list stays empty and the envelope goes out with an
        // empty "to" array.
        if (comNode != null) {
            FriendBean friendBean = new FriendBean();
            // Long.parseLong throws NumberFormatException on a non-numeric uid, and this is not
            // caught here.
            friendBean.setUid(Long.parseLong(comNode.getUid()));
            friendBean.setNickName(comNode.getNickname());
            friendBean.setJid(comNode.getJid());
            friendBean.setSelected(true);
            friendBeanList.add(friendBean);
        }

        JSONObject jsonObject = buildPlayInfoJson(bundle);
        try {
            jsonObject.put("stype", "miao");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildSendJson(friendBeanList, "", jsonObject.toString(), false);
    }


    /**
     * Wraps a payload in the send envelope: "from" holds the current user, "to" holds only friends
     * whose selected flag is true (a null flag counts as unselected), and "type" is fixed at "7".
     * "content" is the inner JSON passed in as a string, so it is nested as text, not as an
     * object. Both callers pass false, so "ext" is "0".
     */
    private static String buildSendJson
            (List<FriendBean> friendBeanList, String title, String content, Boolean isType) {

        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        JSONObject sendObject = new JSONObject();
        JSONObject fromObject = new JSONObject();
        JSONArray toArray = new JSONArray();

        try {
            fromObject.put("uid", Long.toString(userInfo.getUid()));
            fromObject.put("nickname", userInfo.getNickName());
            fromObject.put("jid", userInfo.getJid());
            fromObject.put("faceImg", userInfo.getFaceImg());
            for (FriendBean friendBean : friendBeanList) {
                if (friendBean.getSelected() != null && friendBean.getSelected()) {
                    JSONObject toObject = new JSONObject();
                    toObject.put("uid", Long.toString(friendBean.getUid()));
                    toObject.put("nickname", friendBean.getNickName());
                    toObject.put("jid", friendBean.getJid());
                    toArray.put(toObject);
                }
            }
            sendObject.put("from", fromObject);
            sendObject.put("to", toArray);
            sendObject.put("type", "7");
            // title and summary carry the same text.
            sendObject.put("title", title);
            sendObject.put("summary", title);
            sendObject.put("content", content);
            sendObject.put("ext", isType ? "1" : "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("chat", "getSendJson:" + sendObject.toString());
        return sendObject.toString();
    }

    /**
     * Produces "&linkUrl=…&posterUrl=…&cid=…". The poster falls back to the link path when
     * thumbPath is null or empty, e.g. no thumbPath and path "p" gives both values as "p". A
     * missing key is appended as the text "null".
     */
    public static String buildShareLinkParams(Bundle bundle) {
        StringBuffer shareLinkParams = new StringBuffer();
        String path = bundle.getString("thumbPath");
        if (TextUtils.isEmpty(path)) {
            path = bundle.getString("path");
        }
        shareLinkParams.append("&linkUrl=").append(bundle.getString("path")).
                append("&posterUrl=").append(path)
                .append("&cid=").append(bundle.getString("contentId"));
        return shareLinkParams.toString();
    }

    /**
     * Produces "&senderNickName=…&senderUid=…&receiverUids=" followed by the uids of the selected
     * friends.
     */
    public static String buildReceiverParams(List<FriendBean> friendBeanList) {
        StringBuffer shareReceiverParams = new StringBuffer();

        shareReceiverParams.append("&senderNickName=").append(UserInfoDbManager.getInstance().getCurrentUser().getNickName())
                .append("&senderUid=").append(UserInfoDbManager.getInstance().getCurrentUid())
                .append("&receiverUids=");

        for (FriendBean friend : friendBeanList) {
            if (friend.getSelected() != null && friend.getSelected()) {
                shareReceiverParams.append(friend.getUid()).append(",");
            }
        }

        // Drops the last character, which is the comma after the final uid when at least one
        // friend is selected, e.g. uids 5 and 9 give "5,9".
        return new StringBuffer(shareReceiverParams.substring(0, shareReceiverParams.length() - 1)).toString();
    }

    /**
     * Builds the play query fragment. Note that "programName" falls back to "programseriesname",
     * but "pName" always reads the raw "programName" key. The poster comes from "thumPath", not
     * the "thumbPath" key used by buildShareLinkParams.
     */
    public static String buildPlayParams(Bundle bundle) {
        StringBuffer playParams = new StringBuffer();
        String programName = bundle.getString("programName");
        if (TextUtils.isEmpty(programName)) {
            programName = bundle.getString("programseriesname");
        }
        // datePoint is divided by 1000, so a position of 65500 ms is sent as time=65; a missing
        // datePoint gives 0.
        playParams.append("&programName=").append(programName).
                append("&time=").append(bundle.getInt("datePoint") / 1000).
                append("&ctype=").append(bundle.getString("videoType")).
                append("&posterUrl=").append(bundle.getString("thumPath")).
                append("&direct=").append(bundle.getString("directors")).
                append("&pName=").append(bundle.getString("programName")).
                append("&actor=").append(bundle.getString("actors")).
                append("&cid=");

        // The cid value depends on the video type: live and replay use the channel UUID, with
        // replay adding program id and time range, while vod and watchtv use pID. Any other type
        // leaves cid empty.
        switch (bundle.getString("videoType")) {
            case "live":
                playParams.append(bundle.getString("channelUuid"));
                break;
            case "replay":
                playParams.append(bundle.getString("channelUuid")).
                        append("&pid=").append(bundle.getString("programId")).
                        append("&startTime=").append(bundle.getString("startTime")).
                        append("&endTime=").append(bundle.getString("endTime"));
                break;
            case "vod":
                playParams.append(bundle.getString("pID"));
                break;
            case "watchtv":
                playParams.append(bundle.getString("pID"));
                break;
        }
        return playParams.toString();
    }

    /**
     * Returns the share payload for the given object type. Types 6 and 7 start from the play-info
     * object and differ only in the content sentence. Types 11, 26 and 28 build a new object with
     * a content sentence and media paths. Any other type returns an empty JSONObject.
     */
    public static JSONObject buildShareContentJson(Bundle bundle, int shareObjectType) {
        UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        JSONObject jsonObject = new JSONObject();
        try {
            switch (shareObjectType) {
                case 6:
                    jsonObject = buildPlayInfoJson(bundle);
                    jsonObject.put("content", userInfo.getNickName() + "给你分享了《" +
                            bundle.getString("programName") + "》");
                    break;
                case 7:
                    jsonObject = buildPlayInfoJson(bundle);
                    jsonObject.put("content", userInfo.getNickName() + "约你一起看《" +
                            bundle.getString("programName") + "》");
                    break;
                case 11:
                    jsonObject.put("content", userInfo.getNickName() + "给你分享了一段视频");
                    jsonObject.put("path", bundle.getString("path"));
                    jsonObject.put("thumbPath", bundle.getString("thumbPath"));
                    break;
                case 26:
                    jsonObject.put("content", userInfo.getNickName() + "给你分享了一张图片");
                    jsonObject.put("path", bundle.getString("path"));
                    break;
                // Same content sentence as type 11, but the thumbnail goes under "filesdpath" and
                // the bundle's contentId under "hotspotID".
                case 28:
                    jsonObject.put("content", userInfo.getNickName() + "给你分享了一段视频");
                    jsonObject.put("path", bundle.getString("path"));
                    jsonObject.put("filesdpath", bundle.getString("thumbPath"));
                    jsonObject.put("hotspotID", bundle.getString("contentId"));
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Copies playback fields from the bundle into the object that parsePlayDataJson reads back.
     * "pID" is written under both "pId" and "programSeriesId". The series and watch-time fields
     * are always empty strings, so they parse back as 0. With org.json, putting a null value
     * removes the key, so a missing bundle entry leaves that key out.
     */
    private static JSONObject buildPlayInfoJson(Bundle bundle) {

        JSONObject playerObject = new JSONObject();

        try {
            playerObject.put("videoType", bundle.getString("videoType"));
            playerObject.put("pId", bundle.getString("pID"));
            playerObject.put("url", bundle.getString("videoPath"));
            playerObject.put("programId", bundle.getString("programId"));
            playerObject.put("programName", bundle.getString("programName"));
            playerObject.put("channelUuid", bundle.getString("channelUuid"));
            playerObject.put("startTime", bundle.getString("startTime"));
            playerObject.put("endTime", bundle.getString("endTime"));
            playerObject.put("seriesNumber", "");
            playerObject.put("startWatchTime", "");
            playerObject.put("endWatchTime", "");
            playerObject.put("businessType", bundle.getString("businessType"));
            playerObject.put("roomId", bundle.getString("roomId"));
            playerObject.put("programSeriesId", bundle.getString("pID"));
            playerObject.put("thumPath", bundle.getString("thumPath"));
            playerObject.put("directors", bundle.getString("directors"));
            playerObject.put("actors", bundle.getString("actors"));
            // bundle.get accepts a share_id of any type, unlike the string getters above.
            playerObject.put("share_id", bundle.get("share_id"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playerObject;
    }

    /**
     * Chat id is the user's uid, a dash, then the server-corrected time in milliseconds, e.g. uid
     * 42 at 5000 gives "42-5000".
     */
    public static String buildChatId() {
        UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
        return userInfoBean.getUid() + "-" + TimeUtils.getServerTime();
    }

    /**
     * Returns "" when the vCard lookup throws. The return in finally also discards any other
     * exception, such as one from a null vCard, and returns nickName as it stood.
     */
    public static String getVCardNickName(String jid) {
        VCard vCard;
        String nickName = "";
        try {
            vCard = XmppManager.getInstance().vCardManager.retrieveVCard(jid);
            nickName = vCard.getNickName();
        } catch (JaxmppException e) {
            e.printStackTrace();
        } finally {
            return nickName;
        }

    }

    /**
     * Fields are set in order, so if retrieval fails the returned bean has no face, nickname or
     * jid; the finally return means it never throws.
     */
    public static FriendBean getFriendByJid(String jid) {
        VCard vCard;
        FriendBean friendBean = new FriendBean();
        try {
            vCard = XmppManager.getInstance().vCardManager.retrieveVCard(jid);
            friendBean.setFaceImg(vCard.getPhotoVal());
            friendBean.setNickName(vCard.getNickName());
            friendBean.setJid(jid);

        } catch (JaxmppException e) {
            e.printStackTrace();
        } finally {
            return friendBean;
        }

    }

    /**
     * Returns the room's own list when it has members; a null room or a null or empty list gives a
     * new empty list.
     */
    public static List<String> getRoomMembers(MucRoom mucRoom) {
        List<String> listMember = new ArrayList<>();
        // 获取房间成员列表
        if (mucRoom != null) {
            List<String> roomMembers = mucRoom.listMember();
            if (roomMembers != null && roomMembers.size() > 0) {
                Log.i("chat", "getRoomMemberList size:" + roomMembers.size());
                return roomMembers;
            }
        }
        return listMember;
    }

    /**
     * Counts the room's members; a null room or a null list counts as 0.
     */
    public static int getRoomMemberCount(MucRoom mucRoom) {
        int totalMember = 0;
        if (mucRoom != null) {
            List<String> listMember = mucRoom.listMember();
            if (listMember != null) {
                totalMember = listMember.size();
            }
        }
        return totalMember;
    }

    /**
     * Member entries are read as one leading character followed by the uid, optionally followed by
     * "@" and more. For example "u123@host" yields "123", which matches uid 123. A null list or
     * null uid gives false.
     */
    public static Boolean containsUid(List<String> memberList, Long uid) {
        if (memberList != null && uid != null) {
            for (String member : memberList) {
                String memberUid;
                if (member.contains("@")) {
                    memberUid = member.substring(1, member.indexOf("@"));
                } else {
                    memberUid = member.substring(1);
                }
                if (memberUid.equals(Long.toString(uid))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns "" for a null message, a body that is not JSON, or a body without "stype".
     */
    public static String getMessageType(Message message) {
        String stype = "";
        if (message != null) {
            String body = message.getBody();
            try {
                JSONObject jsonObject = new JSONObject(body);
                stype = jsonObject.optString("stype");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stype;
    }


    /**
     * A null message gives a new empty PlayData. If the body is not JSON, jsonObject stays null
     * and parsePlayDataJson also returns an empty PlayData.
     */
    public static PlayData parsePlayData(Message message) {
        PlayData playData = new PlayData();
        if (message != null) {
            String body = message.getBody();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            playData = parsePlayDataJson(jsonObject);
        }
        return playData;
    }

    /**
     * Reads only the "uuId" key. The video type is set to "live" only after the body parses, so a
     * parse failure leaves both fields unset.
     */
    public static PlayData parseLiveData(Message message) {
        PlayData playData = new PlayData();
        if (message != null) {
            String body = message.getBody();
            try {
                JSONObject jsonObject = new JSONObject(body);
                playData.setUuid(jsonObject.optString("uuId"));
                playData.setVideoType("live");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return playData;
    }

    private static PlayData parsePlayDataJson(JSONObject jsonObject) {
        PlayData playData = new PlayData();
        try {
            if (jsonObject != null) {
                playData.setVideoType(jsonObject.optString("videoType"));
                String programId = jsonObject.optString("pId");
                // A program id not starting with a digit is cleared: "abc1" becomes "", while
                // "123" stays.
                if (!TextUtils.isEmpty(programId) && !Character.isDigit(programId.charAt(0))) {
                    programId = "";
                }
                playData.setProgramSetId(programId);
                playData.setProgramUrl(jsonObject.optString("url"));
                playData.setProgramId(jsonObject.optString("programId"));
                playData.setProgramName(jsonObject.optString("programName"));
                playData.setUuid(jsonObject.optString("channelUuid"));
                // buildPlayInfoJson writes the times as strings; optLong parses numeric strings
                // and gives 0 for empty or non-numeric ones.
                playData.setStartTime(jsonObject.optLong("startTime"));
                playData.setEndTime(jsonObject.optLong("endTime"));
                playData.setSeriesNumber(jsonObject.optInt("seriesNumber"));
                playData.setStartWatchTime(jsonObject.optInt("startWatchTime"));
                playData.setEndWatchTime(jsonObject.optLong("endWatchTime"));
                playData.setRoomId(jsonObject.optString("roomId"));
                playData.setBusinessType(jsonObject.optString("businessType"));
                playData.setShare_id(jsonObject.optString("share_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return playData;
        }
    }

    /**
     * The kind is "voice" whenever the video URL is non-empty, and "text" when it is null or "".
     */
    public static String getMessageKind(MessageBean messageBean) {
        String kind = "";
        String voicePath = messageBean.getVideourl();
        if (TextUtils.isEmpty(voicePath)) {
            kind = "text";
        } else {
            kind = "voice";
        }
        return kind;
    }

    /**
     * Compares the message's string uid with the current uid in decimal form, e.g. "42" against
     * 42.
     */
    public static Boolean isSelfMessage(MessageBean messageBean) {
        String uidStr = Long.toString(UserInfoDbManager.getInstance().getCurrentUid());
        return messageBean.getUid().equals(uidStr);
    }

    public static String formatMessageLine(MessageBean messageBean) {
        return messageBean.getName() + ":" + messageBean.getMessage();
    }

    /**
     * Turns a chat sender into a user profile bean. The phone number goes through the same
     * 11-character masking. The uid string must parse as a long, or NumberFormatException is
     * thrown, and userAuth is fixed at 0.
     */
    public static RegisterUserBean.UserInfoBean toUserInfoBean(MessageBean messageBean) {
        RegisterUserBean.UserInfoBean userInfoBean = new RegisterUserBean.UserInfoBean();
        userInfoBean.setPhoneNo(maskPhoneNumber(messageBean.getFromphone()));
        userInfoBean.setUid(Long.parseLong(messageBean.getUid()));
        userInfoBean.setFaceImg(messageBean.getIcon());
        userInfoBean.setNickName(messageBean.getName());
        userInfoBean.setUserAuth(0);
        return userInfoBean;
    }

    /**
     * Retrieves the published vCard first, so its other fields are kept, then overwrites only the
     * photo and nickname with the local user's values and publishes it. Any failure is logged and
     * swallowed.
     */
    public static void publishVCard() {
        try {
            UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
            VCardManager vCardManager = XmppManager.getInstance().vCardManager;
            VCard vCard = vCardManager.retrieveVCard(user.getJid());
            vCard.setPhotoVal(user.getFaceImg());
            vCard.setNickName(user.getNickName());
            vCardManager.publish(vCard);
        } catch (Exception e) {
            Log.e("chat", "upVCard:e:" + e.toString());
            e.printStackTrace();
        }
    }

}
