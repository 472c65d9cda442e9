/*
 * Turns an HTTP request into a call on the IMsgProcesser bean and writes the string it returns
 * back as plain text. The processor is fetched through getProcesser while the fields are
 * initialized, so it is already in place when the constructor reads its URL encoding.
 * processRequest(request) gathers the action name from the path info, the method, a name/value map
 * and any POST body, and hands them to ProcessMessage. The overload that takes a response sets the
 * encoding and content type, then prints that string.
 */
package ixmeren.web;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ixmeren.utils.SpringUtil;
import ixmeren.utils.StringHelper;

/** 处理Http网络请求
 
 */
public class HttpHandler {
    
    protected static final Logger _logger = LoggerFactory.getLogger(HttpHandler.class);      
         
    private IMsgProcesser msgProcesser= getProcesser();
    /**
     * Response charset, replaced by the processor's URL encoding when that is neither null nor
     * empty.
     */
    private String encoding = "UTF-8";

    public HttpHandler() {
     
        if (!StringHelper.isNullOrEmpty(msgProcesser.getUrlEncoding()))
            encoding = msgProcesser.getUrlEncoding();

    }
    
    public void processRequest(HttpServletRequest request, HttpServletResponse response) throws IOException {
        
        String s = processRequest(request);
        // The character encoding has to be set before getWriter is called, or the writer keeps the
        // container's default charset.
        response.setCharacterEncoding(encoding);
        response.setContentType("text/plain");
        response.getWriter().print(s);
    }  
    

    public String processRequest(HttpServletRequest request) throws IOException {
        
        // Query-string pairs serve as the parameters unless a POST body replaces them below;
        // values stay exactly as sent, so "b=x%20y" gives b -> "x%20y".
        Map<String, String> nameValueCollection = splitQueryString(request.getQueryString(), true);
        String data = "";
        String method = request.getMethod().toUpperCase();
        String pathInfo = request.getPathInfo();
        // Drops the leading slash, so "/save" becomes the action name "save"; a null path info
        // stays null.
        if (!StringHelper.isNullOrEmpty(pathInfo))
            pathInfo = pathInfo.substring(1);

        // A body is read only for a POST with a positive declared length; a body of unknown
        // length, reported as -1, is not read and data stays empty.
        if ("POST".equals(method) && request.getContentLength() > 0) {
            BufferedInputStream in = 
                  new BufferedInputStream(request.getInputStream());
            // The whole body is decoded at once, so no multi-byte character is split.
            data = new String(in.readAllBytes(), request.getCharacterEncoding());
            in.close();
            // When the processor asks for it, the body's pairs replace the query-string pairs
            // entirely rather than being merged with them.
            if (msgProcesser.isUsePostParams())
                nameValueCollection = splitQueryString(data, false);
        }
        
        String s = null;
        try {
            s = msgProcesser.ProcessMessage(pathInfo, method, nameValueCollection, data);
        } catch ( Throwable ex ) {
            // The container answers with an error status and logs the trace; the client gets neither.
            throw new IOException("处理请求出错: " + pathInfo, ex);
        }
        return s;
    }
    
    protected IMsgProcesser getProcesser() {
        return SpringUtil.getBean(IMsgProcesser.class);
    }

    /**
     * Splits on '&' and splits each piece at its first '='. A piece with no '=' or with an empty
     * name is dropped, a later duplicate name overwrites an earlier one, and null or empty input
     * gives an empty map. Example: "a=1&=2&b&a=3" gives {a=3}.
     */
    private Map<String, String> splitQueryString(String queryString, boolean isUrlEncoding)  {
        Map<String, String> result = new HashMap<String, String>();

        if (!StringHelper.isNullOrEmpty(queryString)) {
            String[] array = queryString.split("\\&");
            for (String item : array) {
                int num = item.indexOf("="); // 查找 "="
                if (num > 0) {
                    String name = item.substring(0, num);
                    String value = item.substring(num + 1);
                    result.put(name, value);
                }
            }
        }

        return result;
    }
}
