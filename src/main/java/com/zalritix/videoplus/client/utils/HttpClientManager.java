/*
 * Builds the shared OkHttp client behind the app's Retrofit services, and every request gets
 * common headers. Requests with a Local-Cache header of true use a response cache stored in a
 * database table, keyed by URL plus request body, and a Cache-Time header sets freshness.
 * intercept chooses cache or network; requestNetwork2 fetches and stores 200 replies, and
 * requestCache2 turns a stored row into a synthetic 200 reply or falls back to the network. TLS
 * trust is built from certificates bundled as raw resources.
 */
package com.zalritix.videoplus.client.utils;

import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.HttpCacheBean;
import com.zalritix.videoplus.client.core.dao.HttpCacheDbManager;
import com.zalritix.videoplus.client.core.retrofit.convert.GsonConverterFactory;
import com.zalritix.videoplus.client.greendao.HttpCacheBeanDao;
import com.zalritix.videoplus.client.hlj.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 类描述：HTTP HttpClientManager.
 */
public final class HttpClientManager {
    /**
     * Set by getInstance on its first call; newInstance never touches it.
     */
    private static HttpClientManager instance;
    /**
     * 请求超时时间(秒)
     */
    private int timeoutSeconds = 15;
    /**
     * 网络客户端
     */
    public OkHttpClient client;
    private static final String[] SSL_HOSTS = new String[]{
            "ssl.media-service.example",
    };

    /**
     * Raw certificate resources loaded into the trust store, each under its array index as alias.
     */
    private static final int[] SSL_CERT_RES = {R.raw.ystenssl};

    /**
     * BaseHttp Cache Interceptor.
     */
    private final Interceptor cacheInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // add common parameters.
            ServerConfig.getInstance();
            // header() replaces any existing value of that name, so these four override whatever
            // the caller set.
            Request newRequest = request.newBuilder()
                    .headers(request.headers())
                    .header("appVersionName", "")
                    .header("appVersionCode", "6.8.0")
                    .header("deviceType", "ANDROID")
                    .header("domain", ServerConfig.getConfig("BIMS_DOMAIN"))
                    .method(request.method(), request.body())
                    .build();
            
            Response response = null;
            // Requests without Local-Cache set to true go straight on with the common headers and
            // are never cached.
            if (!"true".equals(newRequest.header("Local-Cache"))) {
                response = chain.proceed(newRequest);

            } else {
                Log.d("", "request url = " + newRequest.url().toString());
                Log.d("", "request header = " + newRequest.headers().toString());

                HttpCacheBean httpCacheBean;

                // if "Local-Cache" header is exist, start the cache mechanism
                boolean isCacheExpire = false;
                String url = newRequest.url().toString();
                // The request body, read as UTF-8 text, is the second half of the cache key next
                // to the URL.
                Buffer buffer = new Buffer();
                if (null != newRequest.body()) {
                    newRequest.body().writeTo(buffer);
                }
                String params = buffer.readString(Charset.forName("UTF-8"));

                httpCacheBean = HttpCacheDbManager.getInstance().findHttpCache(url, params);

                // Freshness is only judged when a stored row and a Cache-Time header both exist;
                // without Cache-Time any stored row counts as fresh.
                if (httpCacheBean != null && newRequest.header("Cache-Time") != null) {

                    long cacheTime = 0;
                    // A Cache-Time of -1 forces expiry so the network is tried first; an
                    // unparseable header reads as 0 and takes the else branch.
                    if (parseIntOrDefault(newRequest.header("Cache-Time"), 0) == -1) {
                        isCacheExpire = true;
                    } else {
                        ServerConfig.getInstance();
                        // A usable BIMS_INDEX_CACHE_TIME setting overrides the header and is
                        // halved, so 600 gives 300 seconds; a negative or unparseable value
                        // becomes -1 and the header value is used instead.
                        cacheTime = parseIntOrDefault(ServerConfig.getStoredValue("BIMS_INDEX_CACHE_TIME", "-1"), -1);
                        if (cacheTime < 0) {
                            cacheTime = Long.parseLong(newRequest.header("Cache-Time"));
                        } else {
                            cacheTime = cacheTime / 2;
                        }

                        // The age in seconds must exceed the limit. With a 300-second limit, a row
                        // saved 400 seconds ago is expired and one saved exactly 300 seconds ago
                        // is not.
                        if ((System.currentTimeMillis() - httpCacheBean.getUpdateTime()) / 1000 > cacheTime) {
                            isCacheExpire = true;
                        }
                    }
                }
                Log.d("", "httpCacheBean = " + httpCacheBean + "isCacheExpire = " + isCacheExpire);
                // Missing or expired rows go to the network when it is available; offline, a stale
                // row is served, and with no row the request proceeds as usual.
                if (httpCacheBean == null || isCacheExpire) {// 无缓存 | 缓存过期

                    if (NetworkUtils.isNetworkAvailable(App.instance)) {
                        response = requestNetwork2(chain, url, params);

                    } else {
                        if (httpCacheBean != null){// 使用缓存
                            response  = requestCache2(chain, url, params);
                        } else {
                            response = chain.proceed(newRequest);
                        }
                    }

                } else { // 有缓存 | 缓存未过期
                    // A fresh row is answered without chain.proceed, so neither the logging
                    // interceptor added after this one nor the network sees the request.
                    response = requestCache2(chain, url, params);
                }
            }

            return response;
        }

    };

    /**
     * 构造函数私有化.
     */
    private HttpClientManager() {
        initClient(timeoutSeconds);
    }

    /**
     * The marker byte only selects this overload, which sets 3-second timeouts instead of 15.
     */
    private HttpClientManager(final byte marker) {
        initClient(3);
    }

    public static HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    /**
     * Each call builds a separate client with 3-second timeouts, and it is not stored in instance.
     */
    public static HttpClientManager newInstance() {
        return new HttpClientManager((byte) 0);
    }

    private void initClient(final int timeout) {
        // Logging request and response.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // If installing the bundled-certificate factory throws, the error is logged and the client
        // keeps the builder's default TLS setup.
        try {
            builder.sslSocketFactory(HttpClientManager.createSslSocketFactory(SSL_CERT_RES));
        } catch (final Exception e) {
            Log.i("sslexception", e.toString());
            e.printStackTrace();
        }

        // cacheInterceptor is added first, so it sees each request before the logging interceptor
        // and decides whether the later ones run at all.
        client = builder.addInterceptor(cacheInterceptor).addInterceptor(logging).connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS).writeTimeout(timeout, TimeUnit.SECONDS).build();
    }

    /**
     * Returns null if any step fails, after printing the exception.
     */
    private static SSLSocketFactory createSslSocketFactory(final int[] certResIds) {
        SSLSocketFactory socketFactory = null;
        try {
            final CertificateFactory cf = CertificateFactory.getInstance("X.509");
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null initializes an empty keystore, which setCertificateEntry needs
            // before any entry can be added.
            keyStore.load(null, null);

            for (int i = 0; i < certResIds.length; i++) {
                final int alias = certResIds[i];
                final InputStream is = App.getInstance().getApplicationContext().getResources().openRawResource(alias);
                // The keystore alias is the loop index, so the first resource is stored as 0; the
                // variable alias holds the resource id.
                keyStore.setCertificateEntry(String.valueOf(i), cf.generateCertificate(is));
                if (null != is) {
                    is.close();
                }
            }

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            final TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            // Trust managers come only from this keystore, and null key managers mean no client
            // certificate is offered.
            sslContext.init(null, tmf.getTrustManagers(), null);
            socketFactory = sslContext.getSocketFactory();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return socketFactory;
    }

    /**
     * Starts again from chain.request(), so the common headers are re-applied here; the
     * one-element array holds the response across the try and catch.
     */
    private static Response requestNetwork2(Interceptor.Chain chain, String url, String params) throws IOException {
        Log.d("", "requestNetwork()");
        final Response[] response = {null};

        Request request = chain.request();
        ServerConfig.getInstance();
        Request newRequest = request.newBuilder()
                .headers(request.headers())
                .header("appVersionName", "")
                .header("appVersionCode", "6.8.0")
                .header("deviceType", "ANDROID")
                .header("domain", ServerConfig.getConfig("BIMS_DOMAIN"))
                .method(request.method(), request.body())
                .build();
        Log.d("", "requestNetwork: headers : " + newRequest.headers().toString());

        try {
            // return_ the origin network response.
            Response networkResponse = chain.proceed(newRequest);

            MediaType contentType = networkResponse.body().contentType();
            byte[] body = networkResponse.body().bytes();

            // Rebuild response.
            Response.Builder build = networkResponse.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=86400");
            build.body(ResponseBody.create(contentType, body));

            // Wrap response.
            response[0] = build.build();
            // Only a 200 reply is stored, with its body decoded as UTF-8 text and the current time
            // as its update time.
            if (response[0].code() == 200){
                HttpCacheBean cache = new HttpCacheBean();
                cache.setUrl(url);
                cache.setParams(params);
                cache.setBody(new String(body, "UTF-8"));
                cache.setUpdateTime(System.currentTimeMillis());
                // Reuse the id of an existing entry so the cache is updated instead of duplicated.
                HttpCacheDbManager dbManager = HttpCacheDbManager.getInstance();
                HttpCacheBean oldCache = dbManager.dao.queryBuilder()
                        .where(HttpCacheBeanDao.Properties.Url.eq(cache.getUrl()))
                        .where(HttpCacheBeanDao.Properties.Params.eq(cache.getParams())).unique();
                if (oldCache != null) {
                    cache.setId(oldCache.getId());
                }
                dbManager.dao.save(cache);
            } else {
                // A non-200 reply is swapped for the stored row when the request opted into
                // caching; requestCache2 makes a network call only if no row exists.
                if ("true".equals(newRequest.header("Local-Cache")) ) {
                    response[0] = requestCache2(chain, url, params);
                }
            }
        } catch (Exception e) {

            // Any exception from the network call, body reading or database write takes the same
            // cache fallback.
            if ("true".equals(newRequest.header("Local-Cache"))) {
                response[0] = requestCache2(chain, url, params);
            }
        }

        return response[0];

    }

    /**
     * Returns defaultValue for null or non-numeric text, so abc gives the default while 120 gives
     * 120.
     */
    private static int parseIntOrDefault(final String value, final int defaultValue) {
        int i = defaultValue;
        try {
            i = Integer.parseInt(value);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Looks the row up again by URL and body. With no row, it proceeds with chain.request(), the
     * request as it reached this interceptor, without the common headers added in intercept.
     */
    private static Response requestCache2(Interceptor.Chain chain, String url, String params) throws IOException {
        Log.d("", "requestCache()");

        Response response;
        final Request request = chain.request();
        HttpCacheBean httpCacheBean = HttpCacheDbManager.getInstance().findHttpCache(url, params);
        if (httpCacheBean != null) {
            String responseText = httpCacheBean.getBody();
            // The synthetic reply is 200 OK over HTTP/1.1 with a JSON content type and a max-stale
            // of 2419200 seconds, which is 28 days.
            response = new Response.Builder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                    .body(ResponseBody.create(MediaType.parse("application/json"), responseText.getBytes()))
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("OK")
                    .build();
        } else {
            response = chain.proceed(request);
        }
        return response;
    }

    /**
     * 创建服务.
     * createService
     *
     * @param baseUrl endpoint
     * @param clz     service class.
     * @return service type EndPoint.
     */
    public final <T> T createService(final String baseUrl, final Class<T> clz) {
        // Each call builds a new Retrofit on this manager's client, so every service shares its
        // interceptors and timeouts, with Gson conversion and RxJava call adapters.
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        return retrofit.create(clz);
    }


}
