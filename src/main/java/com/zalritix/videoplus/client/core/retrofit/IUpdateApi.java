/*
 * Declares the upgrade endpoints: a POST that puts four identifiers into path segments to check
 * for a newer APK, and a GET that downloads from a caller-supplied URL. The UPGRADE enum labels
 * both calls through ApiRequest.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.upgrade.UpgradeInfo;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

public interface IUpdateApi {
    /**
     * 检测升级
     */
    @POST("stb/getApkUpgradeInfor/{imei}/{zalritixID}/{softCodeId}/{versionSeq}")
    Observable<UpgradeInfo> checkUpdate(@Path("imei")String imei, @Path("zalritixID")String zalritixID, @Path("softCodeId") String softCodeId, @Path("versionSeq")String versionSeq);

    @GET
    Observable<ResponseBody> downloadApk(@Url String url);
    public enum UPGRADE implements ApiRequest {
        checkUpdate("UPGRADE-001","检测升级"),downloadApk("UPGRADE-002","下载升级包");

        private String description;
        private String code;

        UPGRADE(String code,String description) {
            this.code=code;
            this.description=description;
        }

        @Override
        public final String getDescription() {
            return description;
        }

        @Override
        public final String getCode() {
            return code;
        }
    }
}
