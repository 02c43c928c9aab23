/*
 * Sends a link to WeChat chat, WeChat Moments, Weibo or an SMS composer, chosen by a channel
 * string, and maps channel strings to numeric codes. share builds a WeChat webpage message with a
 * 110×110 PNG thumbnail, a Weibo text message or an SMS intent. SDK requests are tagged with an id
 * from buildTransactionId that ends in the server time. When the needed app is missing, share
 * shows a toast through ToastUtils and returns without sending. downloadBitmap is a separate,
 * blocking HTTP fetch that returns a decoded image or null.
 */
package com.zalritix.videoplus.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.pay.WeChatApiFactory;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.shareapi.WeiboShareApiFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class ShareUtils {

    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; the whole bitmap is encoded into
        // memory.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }
    
    public static String buildTransactionId(String fixed, String content, String type, String suffix) {
        // For ("video", "normal", "weixin", "") the result is "video_normal_weixin__" followed by
        // the server time, and the Weibo call gives "video_normal___" followed by the server time.
        String sb = fixed + "_" + content + "_" + type + "_" + suffix;
        if (sb == null) {
            sb = String.valueOf(TimeUtils.getServerTime());
        } else {
            sb += "_" + TimeUtils.getServerTime();
        }
        return sb;
    }

    public static Boolean isValidShareType(int type) {
        return type == 1 || type == 2 || type != 3 && type != 4;
    }
    
    /**
     * 分享到微信好友(weixin)、朋友圈(circle)、微博(weibo)或短信(contact)
     * 
     * @param context
     * @param desturl 分享链接
     * @param thumbBmp 缩略图，为空时使用默认图
     * @param title 标题
     * @param desc 描述
     * @param channel 分享渠道
     */
    public static void share(Context context, final String desturl, Bitmap thumbBmp, 
            final String title, final String desc, final String channel) {
        final IWXAPI api = WeChatApiFactory.createWxApi(context);
        // Both installation checks run up front, whichever channel was requested.
        boolean isWeiChatAppInstall = api.isWXAppInstalled(); // 是否安装微信
        IWeiboShareAPI mWeiboShareAPI = WeiboShareApiFactory.createWeiboApi(context);
        boolean isWeiboAppInstall = mWeiboShareAPI.isWeiboAppInstalled(); // 是否安装微博
        // channel is dereferenced here, so it must not be null.
        if (channel.equalsIgnoreCase("weixin")
                || "circle".equalsIgnoreCase(channel)) {

            if (!isWeiChatAppInstall) {
                ToastUtils.showToast(context, context.getResources()
                        .getString(R.string.pay_wechat_install));
                return;
            }
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = desturl;
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            if ("weixin".equalsIgnoreCase(channel)) {
                // Chat messages use the description plus a fixed suffix string, while Moments
                // repeats the title as the description.
                msg.description = desc + context.getResources().getString(R.string.share_interesting);
            } else if ("circle".equalsIgnoreCase(channel)) {
                msg.description = title;
            }

            if (null == thumbBmp) { 
                // A default thumbnail is decoded from resources when the caller passes none.
                thumbBmp = BitmapFactory.decodeResource(context.getResources(),R.mipmap.share_shijia);
            }

            // The thumbnail is scaled to a fixed 110×110. When a new copy is made, the source
            // bitmap is recycled, so a caller must not reuse the bitmap it passed in.
            Bitmap bmp = Bitmap.createScaledBitmap(thumbBmp, 110, 110, true);
            // createScaledBitmap 在尺寸相同时会返回原图
            if (bmp != thumbBmp) {
                thumbBmp.recycle();
            }
            msg.thumbData = toPngBytes(bmp);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.message = msg;
            if ("weixin".equalsIgnoreCase(channel)) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if ("circle".equalsIgnoreCase(channel)) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }

            // Chat and Moments requests differ only in the channel part of the transaction id.
            req.transaction = buildTransactionId("video", "normal", channel, "");
            api.sendReq(req);
        } else if ("weibo".equalsIgnoreCase(channel)) {
            if (!isWeiboAppInstall) {
                ToastUtils
                        .showToast(context, context.getResources().getString(R.string.share_weibo_install));
                return;
            }
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = context.getResources().getString(R.string.share_title1) + title + "  " + desturl;
            textObject.actionUrl = desturl;
            weiboMessage.textObject = textObject;

            // 初始化从第三方到微博的消息请求
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // 用transaction唯一标识一个请求
            request.transaction = buildTransactionId("video", "normal", "", "");
            request.multiMessage = weiboMessage;
            // The context is cast to Activity, so sharing to Weibo from a non-Activity context
            // throws ClassCastException.
            mWeiboShareAPI.sendRequest((Activity) context, request);
        } else if ("contact".equalsIgnoreCase(channel)) {
            // 必须以smsto:开头
            Uri uri = Uri.parse("smsto:");
            // ACTION_SENDTO with a bare "smsto:" URI opens an SMS composer with no recipient
            // filled in.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // 短信内容里面不需要写号码了
            intent.putExtra("sms_body", title + "  " + desturl);
            context.startActivity(intent);
            // Only the SMS path records a share event here.
            EventTracker.trackShare(context, 0, "通讯录");
        }
    }

    public static Bitmap downloadBitmap(String imgUrl) {
        URL url = null;
        try {
            // 构建URL
            url = new URL(imgUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL has already been logged and yields null.
        if (url == null) {
            return null;
        }

        Bitmap b = null;
        try {
            // 打开连接
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read timeouts of 5 s each bound how long this call blocks.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            // May be -1 when the length is unknown; the default buffer size is then used.
            int contentLength = conn.getContentLength();

            int responseCode = conn.getResponseCode();
            // 判断请求url是否成功
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 得到图片的流
                InputStream inputStream = conn.getInputStream();
                // When the body length is known, the buffer is sized to hold the whole body;
                // otherwise the default size is used.
                BufferedInputStream bufferInputStream = contentLength > 0
                        ? new BufferedInputStream(inputStream, contentLength)
                        : new BufferedInputStream(inputStream);
                // 将流解码成bitmap图片
                b = BitmapFactory.decodeStream(bufferInputStream);
                bufferInputStream.close();
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Non-200 responses and IOExceptions also leave b null.
        return b;
    }
    
    public static int getShareChannelCode(String channel) {
        //分享渠道对应的code: 1:邀请好友,2:微信朋友,3:微信朋友圈,5:微博,6:通讯录
        int code = 0;
        // Comparisons here are exact and case-sensitive, unlike those in share. Unknown channels
        // give 0, and a null channel throws.
        if (channel.equals("friend")) {
            code = 1;
        } else if (channel.equals("weixin")) {
            code = 2;
        } else if (channel.equals("circle")) {
            code = 3;
        } else if (channel.equals("weibo")) {
            code = 5;
        } else if (channel.equals("contact")) {
            code = 6;
        }
        return code;
    }
}
