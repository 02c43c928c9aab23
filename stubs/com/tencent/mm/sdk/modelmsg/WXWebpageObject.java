/*
 * Stand-in for the old WeChat Android SDK (libammsdk, package com.tencent.mm.sdk; not served by
 * Maven Central, whose opensdk uses the other package com.tencent.mm.opensdk): WXWebpageObject, a web page link carried by a WXMediaMessage.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
