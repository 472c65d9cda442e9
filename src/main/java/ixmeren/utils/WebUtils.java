package ixmeren.utils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class WebUtils {
	public static HttpServletRequest getRequest(){
		return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
	}
	
	public static HttpServletResponse getRespone(){
		return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
	}
	
    /**
     * 获取远端IP
     * 
     * @param request
     *            http请求
     * @return 远端IP
     */
    public static String getRemoteIP(HttpServletRequest request) {
        String addr;

        addr = request.getHeader("x-forwarded-for");
        if (addr == null) {
            addr = request.getRemoteAddr();
        }
        return addr;
    }

    /**
     * 获取远端主机名
     * 
     * @param request
     *            http请求
     * @return 远端主机名
     */
    public static String getRemoteHost(HttpServletRequest request) {
        String host;

        host = request.getHeader("x-forwarded-for");
        if (host == null) {
            host = request.getRemoteHost();
        }
        return host;
    }

    /**
     * 取远端地址信息
     */
    public static RemoteInfo getRemoteInfo()
    {
       HttpServletRequest request = getRequest();
       if (request != null)
       {
           RemoteInfo rst = new RemoteInfo();
           rst.IP = WebUtils.getRemoteIP(request);
           rst.Host = WebUtils.getRemoteHost(request);
           return rst;
       }
       
       return null;
    }
    
    /**
     * 更新cookie。
     * @param name cookie名称。
     * @param value 新的cookie值。
     * @param expire 有效期。 单位秒。
     * @throws Exception 编码失败时。
     */
    public static void updateCookie(String name,String value,int expire) throws Exception{
		HttpServletResponse response = getRespone();
		if (response !=null){
			Cookie ck=new Cookie(name,URLEncoder.encode(value,"UTF8"));			
			ck.setMaxAge(expire);
			response.addCookie(ck);
		}
    }
    
    /**
     * 更新cookie。
     * @param response http响应
     * @param name cookie名称。
     * @param value 新的cookie值。
     * @param expire 有效期。 单位秒。
     * @throws Exception 编码失败时。
     */
    public static void updateCookie(HttpServletResponse response,String name,String value,int expire) throws Exception{
		if (response !=null){
			Cookie ck=new Cookie(name,URLEncoder.encode(value,"UTF8"));			
			ck.setMaxAge(expire);
			response.addCookie(ck);
		}
    }
    
    /**
     * 取cookie。
     * @param name cookie名称。
     * @return cookie值，未找到时为空字符串。
     * @throws Exception 解码失败时。
     */
    public static String getCookie(String name) throws Exception{
    	return WebUtils.getCookie(WebUtils.getRequest(),name);
    }
    
    /**
     * 取cookie。
     * @param request http请求
     * @param name cookie名称。
     * @return cookie值，未找到时为空字符串。
     * @throws Exception 解码失败时。
     */
    public static String getCookie(HttpServletRequest request,String name) throws Exception{
		String result = "";
		if (request !=null){
			Cookie[] cookies = request.getCookies();
		
			if (cookies != null){
				for (int i=0;i<cookies.length;i++){
					Cookie cookie = cookies[i];
					if (cookie.getName().equals(name)){
						result = URLDecoder.decode(cookie.getValue(),"UTF8");
					}
				}
			}
		}
		
		return result;
    }
}
