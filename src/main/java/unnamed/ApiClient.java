/*
 * Posts each ApiRequest's JSON body to the backend address and reads the reply body for both
 * success and error codes. Every Set-Cookie header is copied into the WebView cookie store under
 * the base URL. Failures never throw out of sendRequest: a timeout and other I/O errors come back
 * as ApiResult markers, so callers only ever inspect content.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import uk.co.velvazo.R;

/**
 * Posts requests to the backend at base_url + "api/" + action. The session cookie it is given is
 * handed to the web view's CookieManager, so the pages load signed in.
 */
public class ApiClient {

    private static final int TIMEOUT_MILLIS = 15000;

    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /** The string resource base_url, unless "base_url" in the "preferences" overrides it. */
    public static String getBaseUrl(Context context) {
        return context.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getString("base_url", context.getString(R.string.base_url));
    }

    /**
     * Performs blocking network I/O, so it must run off the main thread.
     */
    public ApiResult sendRequest(ApiRequest request) {
        String baseUrl = getBaseUrl(context);
        HttpURLConnection connection = null;
        try {
            // The parts are joined with no separator, so base_url is expected to end in "/"; for
            // example, base_url + "api/" + "login" for action "login".
            connection = (HttpURLConnection) new URL(baseUrl + "api/" + request.action).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.json.getBytes("UTF-8"));
            out.close();

            // For codes of 400 and above the error stream is read, so callers still get the
            // server's error body. That stream can be null, and the loop treats a null stream as
            // an empty body.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }

            List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
            if (cookies != null) {
                for (String cookie : cookies) {
                    // Cookies are stored against the base URL rather than the request URL, so the
                    // pages loaded from base_url carry them.
                    CookieManager.getInstance().setCookie(baseUrl, cookie);
                }
            }
            return new ApiResult(body.toString("UTF-8"));
        } catch (SocketTimeoutException e) {
            return new ApiResult("timeout");
        } catch (IOException e) {
            Log.e("ApiClient", "Request " + request.action + " failed", e);
            // Empty content, distinct from "timeout", lets callers tell an unreachable server from
            // a slow one.
            return new ApiResult("");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
