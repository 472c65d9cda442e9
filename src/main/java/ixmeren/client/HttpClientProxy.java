/*
 * Turns calls on a service interface into HTTP requests through a JDK dynamic proxy. invoke looks
 * up the method's service definition, sorts each argument into a URL field, a posted body value or
 * a media file, and passes them to GetHttpResponse. GetHttpRequest picks GET or POST from the verb
 * and from whether a body or files exist, and the URL is built from svrUrl and the action name.
 * The response body becomes the declared return type: raw bytes, a stream, a file, or an object
 * parsed as XML or JSON, with server error results raised as IPSFNetException. Per-proxy settings
 * are reached by casting the proxy to IApplicationHttpClient, while method definitions sit in one
 * static cache shared by every proxy.
 */
package ixmeren.client;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ixmeren.common.IPSFNetException;
import ixmeren.http.FormatType;
import ixmeren.http.HttpRequest;
import ixmeren.http.HttpResponse;
import ixmeren.http.MethodType;
import ixmeren.service.EncodeFieldType;
import ixmeren.service.ErrorResultBase;
import ixmeren.service.Error_Result;
import ixmeren.service.MethodParamAttribute;
import ixmeren.service.ServiceMethodDef;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

/**
 * 网络CLIENT代理。这个类所有的类，都不要直接new
 */
public class HttpClientProxy implements InvocationHandler, IApplicationHttpClient{
	
    /**
     * Base address; GetActionUrl appends the action to it or puts the action in place of the "{%}"
     * placeholder.
     */
    private String svrUrl;
    /**
     * Charset name used both to URL-encode fields and to turn post bodies into bytes; the
     * constructor resets it to UTF-8 when none is given.
     */
    private String encoding="UTF-8";//GB2312,UTF-8
    /**
     * Consulted only when a call has neither post data nor files; a call with either always goes
     * by POST.
     */
    private MethodType verb = MethodType.POST;//Post,Get,默认Post
    /**
     * Applied as both the connect and the read timeout of every request; the constructor turns
     * zero or a negative value into 100000.
     */
    private int timeout;
    /**
     * Chooses XML or JSON for serializing parameters and post bodies and for parsing replies.
     */
    private DataFormat dataFormat = DataFormat.Xml;
    /**
     * Prototype used to recognise error replies; setErrorType can swap it for another
     * ErrorResultBase subclass.
     */
    private ErrorResultBase errorResult = new Error_Result();
    /**
     * Read only when a call carries media files, in GetHttpRequestPost.
     */
    private boolean multipart;
    public boolean getMultipart(){
        return multipart;
    }
    public void setMultipart(boolean value){
    	multipart = value;
    }
    /**
     * Optional hook; when set, CustomRequest lets it change each request just before it is sent.
     */
    private IHttpClientAuther _apiAuther;
    
    public String getUrl() {
        return svrUrl;
    }
    public void setUrl(String value) {
        svrUrl = value;
    }
    /**
     * 默认参数编码
     */
    public String getDefaultCoding() {
        return encoding;
    }
 /**
  * 默认参数编码
  * @param value
  */
    public void setDefaultCoding(String value) {
        encoding = value;
    }
    /**
     * 通信超时
     */
    public int getTimeOut() {
        return timeout;
    }
 /**
  * 通信超时
  * @param value
  */
    public void setTimeOut(int value) {
        timeout = value;
    }
    /**
     * 提交动词
     */
    public String getVerb() {
        return verb==MethodType.GET?"GET":"POST";
    }
    /**
     * 提交动词
     * @param value
     */
    public void setVerb(String value) {
        // Any value other than "POST", case ignored, selects GET, so "put" gives GET as well.
        verb = 
        (value.compareToIgnoreCase("POST")==0)? MethodType.POST
        : MethodType.GET;
    }
    /**
     * 通信数据类型
     */
    public String getFormat() {
        return dataFormat==DataFormat.Xml?"Xml":"Json";
    }
    /**
     * 通信数据类型
     * @param value
     */
    public void setFormat(String value) {
        // Only "json", case ignored, selects JSON; every other string falls back to XML.
        dataFormat = (value.compareToIgnoreCase("Json")==0 )? 
        		DataFormat.Json
        		: DataFormat.Xml;
    }
    
    /**
     * 错误代码类型
     */
    public String getErrorType(){
    	// Class name of the current error prototype, Error_Result unless setErrorType replaced it.
    	return errorResult.getClass().getName();
    }
 /**
  * 错误代码类型
  * @param value
  */
    @SuppressWarnings("unchecked")
	public void setErrorType(String value) 
    	throws Exception{
    	// The class is loaded by name and built with its no-argument constructor only when it
    	// extends ErrorResultBase; otherwise the error is logged and the previous error type stays
    	// in use.
    	Class<?> tp=Class.forName(value);
    	if(tp!=null){
    		if(ErrorResultBase.class.isAssignableFrom(tp)){
        		errorResult = (ErrorResultBase)tp.newInstance();
    		}else{
    			logger.error(String.format("ErrorType: %s 必须从ErrorResultBase继承!", value));
    		}
    	}else{
			logger.error(String.format("ErrorType: %s 找不到类型!",value));
    	}
    }
    public HttpClientProxy(Class<?> interfaces,String url){
    	this(interfaces,url,0,null);
    }
    /**
     * 
     * @param timeout 超时
     * @param coding 编码
     */
    public HttpClientProxy(Class<?> interfaces,String url,
    	int timeout,String coding){
    	this(interfaces,url,timeout,coding,null);
    }
    public HttpClientProxy(Class<?> interfaces,String url,
    	int timeout,String coding,String format	){
        // The logger is named after the service interface, so log lines show which service a call
        // belongs to.
        logger = LoggerFactory.getLogger(interfaces);
        svrUrl = url;
    	// For example the two-argument constructor passes 0, which yields 100000.
    	if(timeout>0){
    	    this.timeout = timeout;
    	}else{
    		this.timeout = 100000;
    	}
    	if(!StringHelper.isNullOrEmpty(coding)){
    		encoding = coding;
    	}else{
    		encoding = "UTF-8";
    	}
    	// With no format given, the field keeps its XML default.
    	if(!StringHelper.isNullOrEmpty(format)){
    		setFormat(format); 
    	}
    }
    public Object invoke(Object proxy, Method method, Object[] args)
            throws Throwable {
        Object result = null;
        // IApplicationHttpClient 和 Object 的方法由代理自身处理; equals 比较代理本身
        if (Object.class==method.getDeclaringClass() && "equals".equals(method.getName())) {
             result = proxy==args[0];
        } else if (IApplicationHttpClient.class==method.getDeclaringClass() || Object.class==method.getDeclaringClass()) {
             // Settings methods and the remaining Object methods such as hashCode and toString run
             // on this handler, so a proxy cast to IApplicationHttpClient reads and writes these
             // fields.
             result = method.invoke(this,args);
        } else {
        	// A method without the service annotation has no definition and cannot be called
        	// remotely.
        	ServiceMethodDef def = getServiceMethodDef(method);
        	if(def==null){
        		throw new Exception(String.format("方法 %s 未发布", method.getName()));
        	}
            MediaFileDef files = new MediaFileDef();
            HashMap<String,String> urlParams
            	= new HashMap<String,String>();
            HashMap<String,Object> postParams
            	= new HashMap<String,Object>();
            // args is read at the same index as the definition's parameter list, so that list must
            // hold one entry per argument in declaration order.
            for(int i=0;i<def.getParams().size();i++){
            	MethodParamAttribute para = def.getParams().get(i);
            	if(para.isMedia){
            		if(para.clazz==String.class){
            			// A String media argument is a comma-separated list of file names; "a.txt,
            			// b.txt" gives two MemoryFile entries that hold names only.
            			files.AddFiles(para.name, String.valueOf(args[i]));
            		}else if(para.clazz==MemoryFile[].class){
            			files.AddFiles(para.name, (MemoryFile[])args[i]);
            		}else if(para.clazz==MemoryFile.class){
            			files.AddFiles(para.name, (MemoryFile)args[i]);
            		}else{
            			throw new Exception(String.format("Media字段参数类型不对: %s", para.name));
            		}
            	}else if(para.isPost){
            		postParams.put(para.name, args[i]);
            	}else{ //字段
            		// Plain fields must have no encoding type; any other value rejects the call.
            		if(para.encodeType!=EncodeFieldType.None){
            			throw new Exception(String.format("不支持参数编码: %s", para.name));
            		}else{
            			// Non-string values are serialized by GetParameterString in the current
            			// data format.
            			urlParams.put(para.name, GetParameterString(args[i]));
            		}
            	}
            }
            // Null when there are no post parameters, which lets GetHttpRequest consider a GET.
            String postdata = getPostData(postParams,def.getPostRoot());
            result = GetHttpResponse(
                	def.getReturnType(),
                	def.getAction(), //格式化动作
                	urlParams, //参数
                	postdata, //POST的XML表单
                	files, //媒体文件
                	"");
        }
        return result;
    }
    
    /**
     * 获取请求
     */
    private HttpRequest GetHttpRequest(
    	String act,
    	HashMap<String, String> parms,
    	String postdata,
    	MediaFileDef metafiles,
    	String fileKeyName
    	) throws Exception{
        // With verb GET, no post parameters and no files, the result is a GET with the fields in
        // the query string; once post data or files exist, the request is a POST even under GET.
        if(StringHelper.isNullOrEmpty(postdata)
        	&& (metafiles==null || metafiles.isEmpty())
        	){ 
        	// get post
        	if(verb==MethodType.GET){
        		return GetHttpRequestGet(act,parms);
        	}else{
        		return GetHttpRequestPost(act,parms,postdata,metafiles,fileKeyName);
        	}
        }else{
        	if(StringHelper.isNullOrEmpty(fileKeyName)){
        		// Default multipart key name when the caller gives none.
        		fileKeyName = "file";
        	}
        	return GetHttpRequestPost(act,parms,postdata,metafiles,fileKeyName);
        }
    }
    
    //使用Get
    private HttpRequest GetHttpRequestGet(
    	    String act, 
    	    HashMap<String, String> parms
    	    ) throws Exception {
    	        // For GET, the fields go into the query string after the action URL.
    	        String url = MakeUrl(svrUrl, act, parms);
    	        HttpRequest req = new HttpRequest(url);
    	        req.setMethod(MethodType.GET);
    	        return req;
    	    }
    
    protected void CustomRequest(HttpRequest req){
    	// Runs after the timeouts are set, so the hook sees the finished request and may change
    	// it.
    	if(_apiAuther!=null)
    		_apiAuther.CustomRequest(req);
    }
    
    
    private HttpRequest CreatePostRequest(String data, String url)
    	{
    	    return CreatePostRequest(data, url, false);
    	}
    private HttpRequest CreatePostRequest(String data, String url,
    	boolean notKeyValue)
    	{
    		HttpRequest httpRequest= new HttpRequest(url);
    		httpRequest.setMethod(MethodType.POST);
    		// Form key/value encoding by default; with notKeyValue the content type follows
    		// dataFormat, XML or JSON.
    		FormatType format = FormatType.FORM;
    		if (notKeyValue)
    		    format = (DataFormat.Json==dataFormat) ? FormatType.JSON
    		    	: FormatType.XML;
    		// The body bytes and the declared charset both come from encoding; Charset.forName
    		// throws for an unknown name.
    		httpRequest.setHttpContent(data.getBytes(Charset.forName(encoding)),
    		    encoding, format);
    		return httpRequest;
    	}
    	
    	private HttpRequest CreatePostRequest(String url,
    		HashMap<String, String> parms, MediaFileDef mediaDef, String keyName)
    		throws Exception{
    		throw new Exception("Unsupport");
    	}

    	protected String FormPostData(HashMap<String, String> parms) 
    		throws Exception
    		{
    		    StringBuilder addr = new StringBuilder();
    		    // A null or empty map gives an empty string.
    		    if ((parms != null) && !parms.isEmpty())
    		    {
    		    	boolean bFirst = true;
    			    // Pairs follow HashMap iteration order, not parameter order; each key and
    			    // value is URL-encoded in the configured charset and the pairs are joined with
    			    // "&", so {name:"a b"} gives "name=a+b".
    			    for(Map.Entry<String,String> parm:parms.entrySet()){
    			        if (!bFirst)
    			        {
    			            addr.append("&");
    			        }
    			        else
    			            bFirst = false;
    			    	addr.append(
    			    		URLEncoder.encode(parm.getKey(), encoding)
    		        			);
    				    addr.append("=");
    				    addr.append(
    				    		URLEncoder.encode(parm.getValue(), encoding)
    				    			);
    			    }
    		    }
    		    return addr.toString();
    		}

    		protected String MakeUrl(
    			String Uri, 
    			String action, 
    			HashMap<String, String> parms) 
    			throws Exception
    			{
    		        StringBuilder addr = new StringBuilder();
    		        // "?" is added only when parameters exist, so "svc/login" with {id:"7"} gives
    		        // "svc/login?id=7".
    		        addr.append(GetActionUrl(Uri, action));
    		        if ((parms != null) && !parms.isEmpty())
    		        {
    		            addr.append("?");
    		            addr.append(FormPostData(parms));
    		        }
    		        return addr.toString();
    		    }

    		private HttpRequest GetHttpRequestPost(
    			String act, 
    			HashMap<String, String> parms,String postdata,
    			MediaFileDef metafiles,String fileKeyName)
    			throws Exception
    			{
    		        HttpRequest httpRequest;
    		        String url ;
    		        String data ;
    		        // With files present, post data beside them is rejected; multipart decides
    		        // whether the fields travel with the files, leaving the URL without a query,
    		        // or go in the query string.
    		        if (!(metafiles == null || metafiles.isEmpty()))
    		        {
    		    		if(!StringHelper.isNullOrEmpty(postdata))
    		    			throw new RuntimeException("不支持有Media文件，且Post参数");
    		            if (getMultipart())
    		            {
    		                url = MakeUrl(svrUrl, act, null);
    		                httpRequest =
    		                    CreatePostRequest(url,parms,
    		                    	metafiles, fileKeyName);
    		            }
    		            else
    		            {
    		                url = MakeUrl(svrUrl, act, parms);
    		                httpRequest = 
    		                	CreatePostRequest(url, null, metafiles, fileKeyName);
    		            }
    		        }
    		        else
    		        {        		
    		    		// Without a body, the fields become a form-encoded body and the URL
    		    		// carries only the action; with a body, the fields go into the query
    		    		// string and the body is sent as raw XML or JSON.
    		    		if(StringHelper.isNullOrEmpty(postdata)){
    		    	        url = GetActionUrl(svrUrl, act);
    		    	        data = FormPostData(parms);
    		    	        httpRequest = CreatePostRequest(data, url);
    		    		}else{
    			            url = MakeUrl(svrUrl, act, parms);
    			            data = postdata;
    			            httpRequest = CreatePostRequest(data, url, true);
    		    		}
    		        }
    		        return httpRequest;
    		}


    		protected Object GetHttpResponse(
    			Class<?> clazz, 
    			String act, 
    			HashMap<String, String> parms, 
    			String postdata, 
    			MediaFileDef metafiles, 
    			String fileKeyName
    			) throws Exception{
    		    HttpRequest request = GetHttpRequest(act, parms, postdata, metafiles, fileKeyName);
    		    // The same value serves as connect and read timeout.
    		    request.setConnectTimeout(timeout);
    		    request.setReadTimeout(timeout);
    		    CustomRequest(request);
    		    HttpResponse response = HttpResponse.getResponse(request);
    		    // Any status other than 200 becomes an IPSFNetException carrying the response text
    		    // and the status code.
    		    if (response.getStatus() != 200)
    		    {
    		        String str = new String(response.getHttpContent(),response.getEncoding());
    		        throw new IPSFNetException(str, response.getStatus());
    		    }
    		    {
    		    	// The declared return type selects decoding: byte[] gets the Base64-decoded
    		    	// body, an OutputStream type gets a ByteArrayOutputStream holding the raw
    		    	// body, MemoryFile wraps the body, void discards it, and anything else is
    		    	// parsed as text.
    		    	if(clazz==byte[].class){
    		    		return Base64.getDecoder().decode(response.getHttpContent());
    		    	}else if(OutputStream.class.isAssignableFrom(clazz)){
    		    		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    		    		outputStream.write(response.getHttpContent());
    		    		return outputStream;
    		    	}else if(clazz==MemoryFile.class){
            		    MemoryFile rst = new MemoryFile();
            		    rst.setAttachment(response.getHttpContent());
            		    // The file name comes from the "filename" value of the Content-disposition
            		    // header when present; otherwise it stays empty.
            		    String s = response.getHeaderValue("Content-disposition");
            		    if(!StringHelper.isNullOrEmpty(s)){
                		    rst.setFileName(SysUtils.GetValueFormStr(s, "filename"));
            		    	
            		    }
            		    return rst;
    		    	}else if(clazz==void.class){
    		    		return null;
    		    	}else{
    		    		String resp =  new String(response.getHttpContent(),response.getEncoding());
    		    		// Surrounding whitespace is trimmed before parsing; an empty body passes
    		    		// on as it is.
    		    		if(! StringHelper.isNullOrEmpty(resp)){
    		    			resp = resp.trim();
        		    	}
            			// The format is read at response time, so changing it through
            			// IApplicationHttpClient affects later calls.
            			if(dataFormat== DataFormat.Xml){
            				return GetHttpResponse(clazz,resp,svrUrl);
            			}else{
            				return GetHttpResponseJson(clazz,resp,svrUrl);
            			}
    		    }
    		}
    }


    		@SuppressWarnings("unchecked")
			protected <T> T GetHttpResponseJson(Class<T> clazz,String resp,String url)
    			throws IPSFNetException{
	    			// The error prototype tries to read the reply as an error; a non-null result
	    			// means the server sent one, and its message and its code (through
	    			// SysUtils.ToInt) become the exception.
	    			ErrorResultBase err = errorResult.FromJson(resp);
	                if (err!=null)
	                {
	                	// On an error the URL is logged with the full reply; on success only the
	                	// URL is logged.
	                	logger.debug(url+" -> "+resp);
	                    throw new IPSFNetException(err.GetErrMsg(),SysUtils.ToInt(err.GetCode()));
	                }
	                logger.debug(url);
                    return SysUtils.fromJson(resp,clazz);
    		}
    		
    	    @SuppressWarnings("unchecked")
			protected <T> T GetHttpResponse(Class<T> clazz,String resp,String url)
    	    	throws IPSFNetException{
    	    	T ret;
    	        try
    	        {
    	            // Parse failures are wrapped in IPSFNetException, so callers see one exception
    	            // type.
    	            ret = SysUtils.GetServiceResult(clazz,resp);
    	        }
    	        catch (Exception ex)
    	        {
    	            throw new IPSFNetException(ex);
    	        }
    	        // A reply that parses into an error type is thrown instead of returned.
    	        if(ret instanceof ErrorResultBase){
                    logger.debug(url+" -> "+resp);
                    throw new IPSFNetException(((ErrorResultBase)ret).GetErrMsg(),SysUtils.ToInt(((ErrorResultBase)ret).GetCode()));
                }
                logger.debug(url);
                return ret;
    	    }
    	    
    	    private String GetActionUrl(String url, String act)
    	    {
    	    	String ret;
    	        // "svc" with action "login" gives "svc/login", while "svc/{%}.do" gives
    	        // "svc/login.do"; every occurrence of the placeholder is replaced.
    	        if (url.indexOf(CmdReplaceStr) < 0)
    	            ret = String.format("%s/%s", url, act);
    		    else
    		    	ret = url.replace(CmdReplaceStr, act);
    		    return ret;
    	    }

    		protected String GetParameterString(Object val)
    				throws Exception{
    			String para;
    			// Null becomes an empty string and strings pass unchanged, so only other objects
    			// are serialized as XML or JSON.
    			if(val==null){
    				para = "";
    			}else if(val instanceof String){
    				para = (String)val;
    			}else if(dataFormat== DataFormat.Xml){
    				para = GetParameterStringXml(val);
    			}else{
    				para =  GetParameterStringJson(val);
    			}
    			return para;
    		}
    		
    		protected String GetParameterStringXml(Object val)
    			throws Exception{
    				return SysUtils.GetValueStringXml(val);
    		}
    		
    		protected String GetParameterStringJson(Object val){
    			return SysUtils.GetValueStringJson(val);
    		}
    		
    		private ServiceMethodDef getServiceMethodDef(Method method){
    			ServiceMethodDef def = null;
    			// The lock guards the static map shared by every proxy.
    			synchronized(_defs){
	    			def = _defs.get(method);
	    			if(def==null){
	    				// A definition is returned only when the method carries the service
	    				// annotation; otherwise invoke receives null and rejects the call.
	    				def = new ServiceMethodDef(method);
	    				if(def.getAnnotation()==null)
	    					def = null;
	    				_defs.put(method, def);
	    			}
    			}
    			return def;
    		}

    		/**
    		 * Shared by all proxy instances; read and written only inside synchronized(_defs).
    		 */
    		private final static HashMap<Method,ServiceMethodDef> _defs
    			= new HashMap<Method,ServiceMethodDef>();
    		/**
    		 * Placeholder in the server URL that GetActionUrl replaces with the action name.
    		 */
    		private final static String CmdReplaceStr = "{%}";
    		/**
    		 * Assigned by the constructor from the service interface class.
    		 */
    		protected Logger logger = null;
    		
    		/**
    		 * 调用方法中传入的非媒体参数，组合到该方法中
    		 * @param root 根节点名，一般为方法上的postroot参数
    		 */
    		protected  String getPostData(HashMap<String,Object> postpars,String root) throws Exception{
    			// No post parameters gives null, not an empty string.
    			if(postpars.size()==0)
    				return null;
    			String rst;
    			if(dataFormat== DataFormat.Xml){
        			// A single parameter with no root is serialized on its own; otherwise all
        			// parameters are wrapped in the root element, "xml" by default.
        			if(postpars.size()==1 && StringHelper.isNullOrEmpty(root))
        				rst = SysUtils.FormServiceResult(postpars.values().iterator().next());
        			else{
        				if(StringHelper.isNullOrEmpty(root))
        					root = "xml";
        				rst = SysUtils.GetXmlString(root, postpars);
        			}
    			}else{
        			// For JSON the root is never used: two or more parameters, or one with a root,
        			// serialize the name-to-value map as one JSON object.
        			if(postpars.size()==1 && StringHelper.isNullOrEmpty(root))
        				rst = SysUtils.toJson(postpars.values().iterator().next());
        			else{
        				rst = SysUtils.toJson(postpars);
        			}
    			}
    			return rst;
    		}

    		/**
    		 * 创建一个代理实例。
    		 * 其中包含 对本接口中定义的方法的调用的处理。
    		 */
    		public static <T> T createHttpClient(Class<?> clazz,String url){
    		    // Each proxy gets its own handler, so settings changed on one client do not affect
    		    // another.
    		    final HttpClientProxy proxy = new HttpClientProxy(clazz,url);
    		    @SuppressWarnings("unchecked")
    			T ret = (T) Proxy.newProxyInstance(
    		            clazz.getClassLoader(), new Class[] { clazz,IApplicationHttpClient.class }, proxy);
    		    return ret;
    		}

    		public static <T> T createHttpClient(Class<?> clazz,String url,int timeout,String coding){
    		    final HttpClientProxy proxy = new HttpClientProxy(clazz,url,timeout,coding);
    		    @SuppressWarnings("unchecked")
    			T ret = (T) Proxy.newProxyInstance(
    		            clazz.getClassLoader(), new Class[] { clazz,IApplicationHttpClient.class }, proxy);
    		    return ret;
    		}
    		public static <T> T createHttpClient(Class<?> clazz,String url,int timeout,String coding,String format){
    		    final HttpClientProxy proxy = new HttpClientProxy(clazz,url,timeout,coding,format);
    		    @SuppressWarnings("unchecked")
    			T ret = (T) Proxy.newProxyInstance(
    		            clazz.getClassLoader(), new Class[] { clazz,IApplicationHttpClient.class }, proxy);
    		    return ret;
    		}
}
