/*
 * Immutable value holding 26 string settings, set once through a single positional constructor and
 * read as public final fields; toString renders every field in declaration order.
 */
package com.valvirex.sdk.module.biz.model;

import android.support.annotation.Keep;

@Keep
public class ServerConfig{

    /**
     * There are no setters, so a changed value needs a new instance. Any field may be null, since
     * the constructor checks none of its arguments.
     */
    public final String serviceLine;
    public final String vodBroker;
    public final String vodPub;
    public final String logServer;
    public final String appDownload;
    public final String officialSite;
    public final String bbs;
    public final String shopping;
    public final String accessServer;
    public final String vodUpload;
    public final String aiUpload;
    public final String albumServerPrefix;
    public final String albumServerClearPrefix;
    public final String stunserver;
    public final String emptyAlbumImage;
    public final String contentSourceServer;
    public final String semanticServer;
    public final String serviceNumber;
    public final String vodBrokerHost;
    public final String nemoPublicnemo;
    public final String customerServiceNemo;
    public final String yellowPageUrl;
    public final String nemoPstnChargeUrl;
    public final String nemoManualUrl;
    public final String conferenceControlUrl;
    public final String sharingServerUrl;

    /**
     * All 26 parameters are Strings in the same order as the fields, so swapping two at a call
     * site compiles silently and stores values in the wrong fields. The order here must match
     * every call site.
     */
    public ServerConfig(String serviceLine, String vodBroker, String vodPub, String logServer, String appDownload, String officialSite, String bbs, String shopping, String accessServer, String vodUpload, String aiUpload, String albumServerPrefix, String albumServerClearPrefix, String stunserver, String emptyAlbumImage, String contentSourceServer, String semanticServer, String serviceNumber, String vodBrokerHost, String nemoPublicnemo, String customerServiceNemo, String yellowPageUrl, String nemoPstnChargeUrl, String nemoManualUrl, String conferenceControlUrl, String sharingServerUrl) {
        // Plain reference copies in declaration order; no value is trimmed, validated or given a
        // default.
        this.serviceLine = serviceLine;
        this.vodBroker = vodBroker;
        this.vodPub = vodPub;
        this.logServer = logServer;
        this.appDownload = appDownload;
        this.officialSite = officialSite;
        this.bbs = bbs;
        this.shopping = shopping;
        this.accessServer = accessServer;
        this.vodUpload = vodUpload;
        this.aiUpload = aiUpload;
        this.albumServerPrefix = albumServerPrefix;
        this.albumServerClearPrefix = albumServerClearPrefix;
        this.stunserver = stunserver;
        this.emptyAlbumImage = emptyAlbumImage;
        this.contentSourceServer = contentSourceServer;
        this.semanticServer = semanticServer;
        this.serviceNumber = serviceNumber;
        this.vodBrokerHost = vodBrokerHost;
        this.nemoPublicnemo = nemoPublicnemo;
        this.customerServiceNemo = customerServiceNemo;
        this.yellowPageUrl = yellowPageUrl;
        this.nemoPstnChargeUrl = nemoPstnChargeUrl;
        this.nemoManualUrl = nemoManualUrl;
        this.conferenceControlUrl = conferenceControlUrl;
        this.sharingServerUrl = sharingServerUrl;
    }

    @Override
    public String toString() {
        // Each field appears as name='value'. A null field prints as null inside the quotes, so a
        // null bbs gives bbs='null', which cannot be told apart from the text null. The string is
        // rebuilt on every call.
        return "ServerConfig{" + "serviceLine='" + serviceLine + '\'' + ", vodBroker='" + vodBroker + '\'' + ", vodPub='" + vodPub + '\'' + ", logServer='" + logServer + '\'' + ", appDownload='" + appDownload + '\'' + ", officialSite='" + officialSite + '\'' + ", bbs='" + bbs + '\'' + ", shopping='" + shopping + '\'' + ", accessServer='" + accessServer + '\'' + ", vodUpload='" + vodUpload + '\'' + ", aiUpload='" + aiUpload + '\'' + ", albumServerPrefix='" + albumServerPrefix + '\'' + ", albumServerClearPrefix='" + albumServerClearPrefix + '\'' + ", stunserver='" + stunserver + '\'' + ", emptyAlbumImage='" + emptyAlbumImage + '\'' + ", contentSourceServer='" + contentSourceServer + '\'' + ", semanticServer='" + semanticServer + '\'' + ", serviceNumber='" + serviceNumber + '\'' + ", vodBrokerHost='" + vodBrokerHost + '\'' + ", nemoPublicnemo='" + nemoPublicnemo + '\'' + ", customerServiceNemo='" + customerServiceNemo + '\'' + ", yellowPageUrl='" + yellowPageUrl + '\'' + ", nemoPstnChargeUrl='" + nemoPstnChargeUrl + '\'' + ", nemoManualUrl='" + nemoManualUrl + '\'' + ", conferenceControlUrl='" + conferenceControlUrl + '\'' + ", sharingServerUrl='" + sharingServerUrl + '\'' + '}';
    }
}
