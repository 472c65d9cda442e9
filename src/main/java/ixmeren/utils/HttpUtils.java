/*
 * Instance helper for POST requests; it reads none of its parameters, so nothing is sent.
 */
package ixmeren.utils;

public class HttpUtils {
    /**
     * POST请求（未实现），始终返回空字符串。
     */
    public String HttpRequest(String url, Byte[] postData,      String encoding, int timeout_in_sec, String heade)
    {
        return "";
    }
}
