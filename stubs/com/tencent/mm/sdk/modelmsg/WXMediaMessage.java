/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk; not served by
 * Maven Central, whose opensdk uses the other package com.tencent.mm.opensdk): WXMediaMessage, the message shared to a chat or to Moments.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
