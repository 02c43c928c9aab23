/*
 * Declares the album service calls as Retrofit GET requests whose caller-built parameter map
 * becomes the query string, each returning an RxJava Observable of the parsed response bean; the
 * nested CAS enum gives every one of the four calls a fixed code and description under the same
 * name.
 */
package com.zalritix.videoplus.client.core.retrofit;

import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;
import com.zalritix.videoplus.client.core.bean.album.AlbumResultBean;
import com.zalritix.videoplus.client.core.bean.album.AlbumYunBean;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 相册服务
 */
public interface IAlbumApi {

    /**
     * 查询相册列表
     *
     * @param params
     * @return
     */
    @GET("photo/queryAlbum")
    Observable<AlbumResultBean> getAlbumList(@QueryMap Map<String, String> params);

    /**
     * 查询相片列表
     *
     * @param params
     * @return
     */
    @GET("photo/queryPhoto")
    Observable<AlbumYunBean> getAlbumYunList(@QueryMap Map<String, String> params);

    /**
     * 添加照片到云相册
     *
     * @param params
     * @return
     */
    @GET("photo/addPhoto")
    Observable<AlbumBaseBean> addAlbumYunItem(@QueryMap Map<String, String> params);
    
    /**
     * 删除云相册中的图片
     *
     * @param params
     * @return
     */
    @GET("photo/deletePhoto")
    Observable<AlbumBaseBean> deleteAlbumYunItem(@QueryMap Map<String, String> params);

    
	/**
	 * Each constant carries the name of the interface method it labels, so a call can be matched
	 * to its CAS code by name.
	 */
	public enum CAS implements ApiRequest {

		getAlbumList("CAS-001", "查询相册列表"), getAlbumYunList("CAS-002", "查询相片列表"),
		addAlbumYunItem("CAS-003", "添加照片到云相册"), deleteAlbumYunItem("CAS-004", "删除云相册中的图片");


		private String code;
		private String description;

		CAS(String code, String description) {
			this.code = code;
			this.description = description;
		}

		/**
		 * Declared final so no constant body can replace the stored code.
		 */
		@Override
		public final String getCode() {
			return code;
		}

		@Override
		public final String getDescription() {
			return description;
		}
	}
}
