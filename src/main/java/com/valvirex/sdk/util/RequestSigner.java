/*
 * Signs REST requests with HMAC-SHA256. sign splits the URL into a path and query parameters.
 * buildSignString assembles a canonical string from the method, the path relative to the base URL,
 * the sorted encoded parameters and a body hash, and hmacSha256 keys that string with the secret.
 * The Base64 signature then has spaces replaced by plus signs and is URL-encoded.
 */
package com.valvirex.sdk.util;

import android.log.L;
import android.util.Log;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.internal.Util;

import okio.ByteString;

public class RequestSigner {
    private String tag = RequestSigner.class.getSimpleName();
    private static boolean devMode = true;
    /**
     * Chosen from devMode when each instance is created, so setDevMode only affects signers
     * created afterwards.
     */
    private String baseUrl = devMode ? "https://dev.meeting.example/api/rest/external/v3/" :
                                         "https://cloud.meeting.example/api/rest/external/v3/";

    public static void setDevMode(boolean mode) {
        devMode = mode;
    }

    /**
     * Produces four newline-separated lines: the method, the path, the key=value pairs sorted by
     * key and joined by &, and the body hash. relativeUrl must start with the base URL, because
     * its length is simply cut off. For example, POST with base+"meetings" and {b=2, a=1} gives
     * "POST\nmeetings\na=1&b=2\n" followed by the hash.
     */
    protected String buildSignString(String relativeUrl, Map<String, String> params, String requestBody, String method)
            throws Exception{
        StringBuffer buffer = new StringBuffer(method);
        buffer.append("\n");
        buffer.append(relativeUrl.substring(baseUrl.length()));
        buffer.append("\n");
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        for(String key:keys){
            buffer.append(key);
            buffer.append("=");

            try {
                String valueEncode = URLEncoder.encode(params.get(key), "UTF-8");
                buffer.append(valueEncode);
            }catch (UnsupportedEncodingException e ){

            }
            buffer.append("&");
        }
        // Removes the trailing & left by the loop.
        buffer.deleteCharAt(buffer.length()-1);
        buffer.append("\n");

        byte[] bodyBytes = requestBody.getBytes("utf-8");
        if(bodyBytes.length == 0){
            buffer.append(ByteString.encodeUtf8("").sha256().base64());
        }else{
            // Only the first 100 bytes are hashed: for a 250-byte body, bytes 0 to 99 are signed.
            if(bodyBytes.length > 100){
                byte[] copyBytes = Arrays.copyOf(bodyBytes,100);
                bodyBytes = copyBytes;
            }
            Log.i(tag,"body is " + ByteString.of(bodyBytes).sha256().base64());
            buffer.append(ByteString.of(bodyBytes).sha256().base64());
        }
        return buffer.toString();
    }

    /**
     * The key's UTF-8 bytes form the MAC key, and the result is returned Base64-encoded. Any
     * failure is rethrown as SignatureException carrying the original message.
     */
    private String hmacSha256(String data, String key) throws SignatureException {

        try {

            // get an HmacSHA256 key from the raw key bytes
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes("UTF8"), "HmacSHA256");

            // get an HmacSHA256 Mac instance and initialize with the signing key
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            // compute the hmac on input data bytes
            byte[] rawHmac = mac.doFinal(data.getBytes("UTF8"));

            return new String(Base64.encode(rawHmac, 2),"UTF8");

        } catch (Exception e) {
            throw new SignatureException("Failed to generate HMAC : " + e.getMessage());
        }
    }


    public String sign(String requestBody, String method,String secret,String url) {
        String sign = null;
        try{
            Map<String, String> params = new HashMap<>();
            // Everything after the first "?" is parsed as name=value pairs. A URL with no "?"
            // makes substring(0, -1) throw, and a pair without "=" throws too; any exception here
            // is logged and sign returns null.
            int index = url.indexOf("?");

            String[] paramPair = url.substring(index + 1).split("&");
            for(String pair : paramPair){
                String[] paramValue = pair.split("=");
                params.put(paramValue[0],paramValue[1]);
            }

            String signString = buildSignString(url.substring(0, index),params,requestBody,method);
            L.i(tag, signString);
            String signatureString = hmacSha256(signString,secret);
            Log.i(tag,signatureString);
            signatureString = signatureString.replace(" ", "+");
            Log.i(tag,"after replace signature = " + signatureString);
            sign = URLEncoder.encode(signatureString,"utf-8");
        }catch (Exception e){
            L.e(tag,e.toString());
        }
        return sign;
    }
}
