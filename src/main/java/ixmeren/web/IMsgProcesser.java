package ixmeren.web;

import java.util.Map;

/**
 服务器端响应消息
 
 */
public interface IMsgProcesser {
    
    /**
     * When true, a POST body is parsed as name=value pairs and replaces the query parameters for
     * that request.
     */
    boolean isUsePostParams();
    /**
     网址参数传递的编码方式，为空字符串则采用接口默认实现
     @return 
     */
    String getUrlEncoding();   
    
    /**
     处理收到的消息
     
     @param method
     @param actionName
     @param parameters
     @param data empty if the request is not a POST
     @return 
     */
    String ProcessMessage(String actionName, String method, Map<String ,String > parameters, String data);
}
