/*
 * Sends blocking GET or POST requests and returns the whole response body as one string. doGet and
 * doPost both go through doRequest, which gets a connection from getUrlConnection, sets 5-second
 * connect and read timeouts, connects, writes the POST body, and then reads the reply. Any failure
 * is printed and swallowed, so callers get an empty or partly read string instead of an exception.
 */
package com.belraren.blink.engine.binstack.http;

import com.belraren.blink.engine.binstack.util.FinLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class BlinkHttpClient {

	public final static String GET = "GET";
	public final static String POST = "POST";

	public static BlinkHttpClient instance;
	private String TAG = BlinkHttpClient.class.getSimpleName();

	private BlinkHttpClient() {}

	/**
	 * Creates the shared instance lazily on the first call; being synchronized, two threads
	 * calling at once cannot each build one.
	 */
	public synchronized static BlinkHttpClient getInstance() {
		if (instance == null) {
			instance = new BlinkHttpClient();
		}
		return instance;
	}
	
	public String doGet(String httpUrl) {
		// GET passes empty content, which doRequest ignores because it writes a body only for
		// POST.
		return doRequest(GET, httpUrl, "");
	}
	
	public String doPost(String httpUrl, String content) {
		return doRequest(POST, httpUrl, content);
	}
	
	private String doRequest(String method, String httpUrl, String content) {

		FinLog.i(TAG, "Do request: " + method + " : " + httpUrl);

		HttpURLConnection urlConnection = null;
		String result = "";

		try {
			urlConnection = getUrlConnection(httpUrl);
			
			if (urlConnection == null) {
				return result;
			}
			urlConnection.setRequestMethod(method);
			if (method.equals(POST)) {
				urlConnection.setDoOutput(true);
			}
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.setRequestProperty("Charset", "UTF-8");

			urlConnection.connect();

			if (method.equals(POST)) {
				PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
				out.write(content);
				out.flush();
				out.close();
			}
			
			InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
			BufferedReader buffer = new BufferedReader(in);
			String line;
			// readLine strips line terminators, so lines are joined with no separator; for example
			// "a\nb" comes back as "ab".
			while ((line = buffer.readLine()) != null) {
				result += line;
			}
			in.close();
			FinLog.i(TAG, "result: " + result);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}

    private HttpURLConnection getUrlConnection(String httpUrl) {
    	HttpURLConnection result = null;
    	try {
        	URL url = new URL(httpUrl);
    		// The "https" prefix check is case-sensitive. Returns null when the URL is malformed
    		// or cannot be opened, and doRequest then returns an empty string.
    		if (httpUrl.startsWith("https")) {
    			result = (HttpsURLConnection) url.openConnection();
    		} else {
    			result = (HttpURLConnection) url.openConnection();
    		}
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	return result;
    }
}
