/*
 * Settings that each client proxy answers itself instead of sending them to the server: URL,
 * encoding, timeout, verb, data format and error type.
 */
package ixmeren.client;

/**
 * 应用CLIENT代理。
 * 这个接口的所有方法为网络相关方法，需要被剔除。<br/>
 */
public interface IApplicationHttpClient {
    String getUrl();
    void setUrl(String value);
    
    String getDefaultCoding();
    void setDefaultCoding(String value);
    
    int getTimeOut();
    void setTimeOut(int value);
    
    String getVerb();
    void setVerb(String value);
    
    String getFormat();
    void setFormat(String value);
    
    String getErrorType();
    void setErrorType(String value) 
    	throws Exception;
}
