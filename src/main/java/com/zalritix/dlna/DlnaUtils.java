/*
 * Formats millisecond times as HH:MM:SS.mmm strings and builds the DIDL-Lite metadata string sent
 * to a renderer along with a media URI.
 */
package com.zalritix.dlna;

import java.io.File;

import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.Item;
import org.fourthline.cling.support.model.item.VideoItem;
import org.seamless.util.MimeType;

/**
 * DLNA相关的工具类
 */
public final class DlnaUtils {

    /**
     * 将以毫秒为单位的时间millis，格式化成形式为00:00:00.000的字符串。
     * @param millis 待格式化的以毫秒表示的时长
     * @return 返回格式化的时长字符串
     */
    public static String formatTime(long millis){
        StringBuffer buffer = new StringBuffer();
        //计算小时
        int hours = (int) (millis / (60 * 60 * 1000));
        // Hours are not capped or wrapped. Worked example: 3723004 ms gives 1 h, 2 min, 3 s and 4
        // ms, so the result is 01:02:03.004.
        if(hours >= 10){
            buffer.append(hours);
        }else{
            buffer.append("0" + hours);
        }
        buffer.append(":");
        //计算分钟
        int minutes = (int) ((millis - hours * 60 * 60 * 1000)/(60 * 1000));
        if(minutes >= 10){
            buffer.append(minutes);
        }else{
            buffer.append("0" + minutes);
        }
        buffer.append(":");
        //计算秒
        int seconds = (int) ((millis - hours * 60 * 60 * 1000 - minutes * 60 * 1000)/(1000));
        if(seconds >= 10){
            buffer.append(seconds);
        }else{
            buffer.append("0" + seconds);
        }
        buffer.append(".");
        //计算毫秒
        int ms = (int) (millis % 1000);
        // Milliseconds come straight from millis % 1000 and are zero-padded to three digits, so 4
        // becomes 004 and 45 becomes 045.
        if(ms >= 100){
            buffer.append(ms);
        }else if(ms >= 10){
            buffer.append("0" + ms);
        }else {
            buffer.append("00" + ms);
        }
        return buffer.toString();
    }

    /**
     * 创建传递给DLNA设备的Didl内容
     * @param uri 媒体地址或本地文件路径
     * @param title 媒体标题
     * @return 生成的DIDL字符串，生成失败时为null
     */
    public static String buildDidlContent(final String uri, String title) {
        // Every item gets the same fixed id, parent id and ref id; only the title and the resource
        // differ.
        Item item = new VideoItem() ;
        item.setId("95270001");
        item.setParentID("parent");
        item.setRefID("1");
        item.setTitle(title);
        // Res is subclassed so that getValue returns uri, which DIDLParser writes as the text of
        // the res element.
        Res res = new Res() {
            @Override
            public String getValue() {
                return uri;
            }
        };
        res.setProtocolInfo(new ProtocolInfo(new MimeType()));
        // Strings that start with http, which includes https, are sent as they are. Any other
        // string is treated as a local path, and it gets a size only when it names an existing
        // regular file. uri must not be null.
        if(!uri.startsWith("http")){
            File media = new File(uri);
            if(media.isFile()){
                res.setSize(media.length());
            }
        }
        item.addResource(res);
        DIDLContent fContent = new DIDLContent();
        fContent.addItem(item);
        String metaData = null;
        // Any generation error is printed and null is returned, so callers must handle a null
        // result.
        try {
            metaData = new DIDLParser().generate(fContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }
}
