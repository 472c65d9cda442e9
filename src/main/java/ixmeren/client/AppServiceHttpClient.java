/*
 * Sends requests to a remote service over HTTP and turns the replies into typed results.
 * GetHttpResponse picks a path by the requested class: byte arrays come from a Base64 text body,
 * output streams and MemoryFile come from raw bytes, and every other type goes through
 * GetHttpResponseString, which parses XML or JSON according to the format setting and throws
 * IPSFNetException when the reply turns out to be an error result. GetHttpRequest builds the
 * requests and chooses GET or POST from the verb, the post data and the media files. The GET and
 * POST builders apply the shared Url, Encoding and TimeOut, then finish with CustomRequest so an
 * auther can adjust the request.
 */
package ixmeren.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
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
import ixmeren.service.Application;
import ixmeren.service.ErrorResultBase;
import ixmeren.service.Error_Result;
import ixmeren.service.IApplication;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

public class AppServiceHttpClient extends Application implements IApplication, IApplicationHttpClient {

	/**
	 * Base service address. If it contains {%}, the action name replaces that marker; otherwise
	 * the action is appended after a slash (see GetActionUrl).
	 */
	private String Url;

	public final String getUrl() {
		return Url;
	}

	public final void setUrl(String value) {
		Url = value;
	}

	/**
	 * Charset name used both to URL-encode form parameters and to turn post bodies into bytes.
	 */
	private String Encoding = "UTF-8";

	public final String getDefaultCoding() {
		return Encoding;
	}

	public final void setDefaultCoding(String value) {
		Encoding = value;
	}

	private MethodType _verb = MethodType.POST;
	/**
	 * Used as both the connect and the read timeout on each request built here.
	 */
	private int TimeOut = 100000;

	public final int getTimeOut() {
		return this.TimeOut;
	}

	public final void setTimeOut(int value) {
		this.TimeOut = value;
	}

	public final String getVerb() {
		// Any verb other than GET is reported as POST.
		return this._verb == MethodType.GET ? "GET" : "POST";
	}

	public final void setVerb(String value) {
		// Only a case-insensitive match of POST selects POST; any other text, including a
		// misspelling, selects GET. A null value throws NullPointerException.
		this._verb = (value.compareToIgnoreCase("POST") == 0) ? MethodType.POST : MethodType.GET;
	}

	private DataFormat _dataFormat = DataFormat.Xml;

	public String getFormat() {
		return this._dataFormat == DataFormat.Xml ? "Xml" : "Json";
	}

	public void setFormat(String value) {
		// Only Json, in any case, selects JSON; every other value falls back to XML.
		this._dataFormat = (value.compareToIgnoreCase("Json") == 0) ? DataFormat.Json : DataFormat.Xml;
	}

	/**
	 * Its FromJson decides whether a JSON reply is an error. setErrorType replaces it with a fresh
	 * instance of a named class.
	 */
	private ErrorResultBase _errorResult = new Error_Result();

	public final String getErrorType() {
		return this._errorResult.getClass().getName();
	}

	public final void setErrorType(String value) throws Exception {
		// An unknown class name makes Class.forName throw ClassNotFoundException out of this
		// setter.
		Class<?> tp = Class.forName(value);

		if (tp != null) {
			// A class outside the ErrorResultBase hierarchy is only logged, and the previous error
			// result stays in use.
			if (ErrorResultBase.class.isAssignableFrom(tp)) {
				// newInstance needs an accessible no-argument constructor.
				this._errorResult = (ErrorResultBase) tp.newInstance();
			} else {
				logger.error(String.format("ErrorType: %1$s 必须从ErrorResultBase继承!", value));
			}
		} else {
			logger.error(String.format("ErrorType: %1$s 找不到类型!", value));
		}
	}

	private IHttpClientAuther _apiAuther;

	public final IHttpClientAuther getApiAuther() {
		return this._apiAuther;
	}

	public final void setApiAuther(IHttpClientAuther value) {
		this._apiAuther = value;
	}

	/**
	 * When true, media uploads keep the parameters out of the query string and hand them to the
	 * multipart builder (see GetHttpRequestPost).
	 */
	private boolean Multipart;

	public final boolean getMultipart() {
		return this.Multipart;
	}

	public final void setMultipart(boolean value) {
		this.Multipart = value;
	}

	public AppServiceHttpClient() {
		Url = "";
		// Initial runs during construction; the url-taking constructor sets Url only after this
		// returns.
		Initial();
	}

	public AppServiceHttpClient(String url) {
		this();
		this.Url = url;
	}

	protected void Initial() {
		this._errorResult = new Error_Result();
	}

	protected final byte[] GetHttpResponseBytesPost(String act, HashMap<String, String> parms) throws Exception {

		// Plain form POST: the parameters go in the body as URL-encoded key=value pairs, and the
		// action is placed into Url by GetActionUrl.
		String url = GetActionUrl(Url, act);
		String data = FormPostData(parms);
		HttpRequest httpRequest = CreatePostRequest(data, url);
		// GetBytes throws an IOException carrying the body text for any status other than 200.
		return GetBytes(httpRequest);
	}

	protected final String GetHttpResponseStringPost(String act, HashMap<String, String> parms) throws Exception {

		String url = GetActionUrl(Url, act);
		String data = FormPostData(parms);

		HttpRequest httpRequest = CreatePostRequest(data, url);
		return GetString(httpRequest);
	}

	protected final String GetHttpResponseStringPost(String act, HashMap<String, String> parms, String postdata,
			MediaFileDef metafiles, String fileKeyName) throws Exception {

		HttpRequest httpRequest = this.GetHttpRequest(act, parms, postdata, metafiles, fileKeyName);
		return GetString(httpRequest);

	}

	private HttpRequest GetHttpRequest(String act, HashMap<String, String> parms, String postdata,
			MediaFileDef metafiles, String fileKeyName) throws Exception {

		HttpRequest httpRequest;

		// Only a call with no post body and no media files can become a GET; any body or file
		// forces a POST.
		if (StringHelper.isNullOrEmpty(postdata) && (metafiles == null || metafiles.isEmpty())) {
			if (_verb == MethodType.GET) {
				httpRequest = GetHttpRequestGet(act, parms);
			} else {
				httpRequest = GetHttpRequestPost(act, parms, postdata, metafiles, fileKeyName);
			}
		} else {
			if (StringHelper.isNullOrEmpty(fileKeyName)) {
				// A missing file field name becomes file before the POST is built.
				fileKeyName = "file";
			}
			httpRequest = GetHttpRequestPost(act, parms, postdata, metafiles, fileKeyName);
		}
		return httpRequest;
	}

	private HttpRequest GetHttpRequestGet(String act, HashMap<String, String> parms) throws Exception {
		// HTTP请求
		String url = MakeUrl(Url, act, parms);

		HttpRequest req = new HttpRequest(url);
		req.setMethod(_verb);
		req.setConnectTimeout(TimeOut);
		req.setReadTimeout(TimeOut);
		// Runs last, so the auther sees the final URL, method and timeouts.
		CustomRequest(req);

		return req;
	}

	/// <summary>
	/// 调用请求之前
	/// </summary>
	protected void CustomRequest(HttpRequest req) {

		// Without an auther the request goes out unchanged; subclasses may override this hook.
		if (this._apiAuther != null) {
			_apiAuther.CustomRequest(req);
		}
	}

	private HttpRequest GetHttpRequestPost(String act, HashMap<String, String> parms, String postdata,
			MediaFileDef metafiles, String fileKeyName) throws Exception {
		HttpRequest httpRequest;

		// Three POST shapes: media files, form-encoded parameters, or a raw body with the
		// parameters moved into the query string.
		if (metafiles != null && !metafiles.isEmpty()) {
			// A raw body together with media files is rejected with a RuntimeException.
			if (!StringHelper.isNullOrEmpty(postdata))
				throw new RuntimeException("不支持有Media文件，且Post参数");
			if (getMultipart()) {
				String url = MakeUrl(Url, act, null);
				httpRequest = CreatePostRequest(url, parms, metafiles, fileKeyName);
			} else {
				String url = MakeUrl(Url, act, parms);
				httpRequest = CreatePostRequest(url, null, metafiles, fileKeyName);
			}
		} else if (StringHelper.isNullOrEmpty(postdata)) {
			String url = GetActionUrl(Url, act);
			String data = FormPostData(parms);
			httpRequest = CreatePostRequest(data, url);
		} else {
			String url = MakeUrl(Url, act, parms);
			// A raw body is sent with a JSON or XML content type that matches the data format.
			httpRequest = CreatePostRequest(postdata, url, true);
		}
		return httpRequest;
	}

	final private static String CmdReplaceStr = "{%}";

	private String GetActionUrl(String url, String act) {
		String ret;
		if (url.indexOf(CmdReplaceStr) < 0) {
			ret = (String.format("%1$s/%2$s", url, act));
		} else {
			ret = url.replace(CmdReplaceStr, act);
		}
		return ret;
	}

	protected String GetParameterString(Object val) throws Exception

	{

		// Chooses XML or JSON value text according to the current data format.
		return (this._dataFormat == DataFormat.Xml) ? GetParameterStringXml(val) : GetParameterStringJson(val);
	}

	protected String GetParameterStringXml(Object val) throws Exception {
		return SysUtils.GetValueStringXml(val);
	}

	protected String GetParameterStringJson(Object val)

	{
		return SysUtils.GetValueStringJson(val);
	}

	protected String FormPostData(HashMap<String, String> parms) throws Exception {
		StringBuilder addr = new StringBuilder();

		// Null or empty parameters give an empty string, which becomes an empty body or no query
		// string.
		if (!(parms == null || parms.isEmpty())) {
			boolean bFirst = true;
			// Pair order follows HashMap iteration, not insertion order. Each key and value is
			// URL-encoded with Encoding, so {a=1, b=x y} can give a=1&b=x+y.
			for (Map.Entry<String, String> parm : parms.entrySet()) {
				if (!bFirst) {
					addr.append("&");
				} else {
					bFirst = false;
				}
				addr.append(URLEncoder.encode(parm.getKey(), Encoding));
				addr.append("=");
				addr.append(URLEncoder.encode(parm.getValue(), Encoding));
			}
		}

		return addr.toString();

	}

	private HttpRequest CreatePostRequest(String data, String url) {
		return CreatePostRequest(data, url, false);
	}

	private HttpRequest CreatePostRequest(String data, String url, boolean notKeyValue) {
		HttpRequest httpRequest = new HttpRequest(url);
		httpRequest.setMethod((MethodType.POST));
		httpRequest.setConnectTimeout((TimeOut));
		httpRequest.setReadTimeout((TimeOut));
		
		FormatType format ;
		//如果传入内容不是键值模式
		if (notKeyValue) {
			// Keyed data is sent as a form; a raw body gets the XML or JSON type given by
			// _dataFormat.
			format = (DataFormat.Json == _dataFormat ? FormatType.JSON : FormatType.XML);
		} else {
			format = FormatType.FORM;
		}
		// The body bytes and the declared charset both come from Encoding, so the two agree.
		httpRequest.setHttpContent(data.getBytes(Charset.forName(this.Encoding)), Encoding,format);
		CustomRequest(httpRequest);
		return httpRequest;
	}

	private HttpRequest CreatePostRequest(String url, HashMap<String, String> parms, MediaFileDef mediaDef,
			String keyName) throws Exception {
		throw new Exception("Unsupport");

	}

	/**
	 * With XML, a single value and no root is serialized alone through FormServiceResult;
	 * otherwise all entries go under root, which defaults to xml. With JSON, a single value and no
	 * root is serialized alone; otherwise the whole map is passed to toJson and root is not used.
	 * An empty map takes the whole-map branch.
	 */
	protected String GetPostData(HashMap<String, Object> postpars, String root) throws Exception

	{
		String rst;
		if (this._dataFormat == DataFormat.Xml) {
			if (postpars.size() == 1 && StringHelper.isNullOrEmpty(root)) {
				rst = SysUtils.FormServiceResult(postpars.values().iterator().next());
			} else {
				if (StringHelper.isNullOrEmpty(root)) {
					root = "xml";
				}
				rst = SysUtils.GetXmlString(root, postpars);
			}

		} else {
			if (postpars.size() == 1 && StringHelper.isNullOrEmpty(root)) {
				rst = SysUtils.toJson(postpars.values().iterator().next());
			} else {
				rst = SysUtils.toJson(postpars);
			}

		}

		return rst;

	}

	private String GetString(HttpRequest request) throws Exception

	{
		String str = "";
		try {
			// The body is decoded with the response's own encoding before the status check, so a
			// failure's exception message is the server's body text.
			HttpResponse response = HttpResponse.getResponse(request);
			byte[] rst = response.getHttpContent();
			str = new String(rst, response.getEncoding());
			if (response.getStatus() != 200) {// 失败
				throw new Exception(str);
			}

			return str;
		} catch (IOException ex) {
			throw ex;
		} catch (Exception ex) {
			throw ex;
		}
	}

	/**
	 * 构造发送地址 http://host/domain/action?Parms
	 * 
	 * @param Uri
	 * @param action
	 * @param parms
	 * @return
	 * @throws Exception
	 */
	protected String MakeUrl(String Uri, String action, HashMap<String, String> parms) throws Exception {
		StringBuilder addr = new StringBuilder();
		addr.append(GetActionUrl(Uri, action));
		// Adds ? and the encoded parameters only when there are any, so a null or empty map yields
		// just the action URL.
		if (!(parms == null || parms.isEmpty())) {
			addr.append("?");
			addr.append(FormPostData(parms));
		}
		return addr.toString();
	}

	private byte[] GetBytes(HttpRequest request) throws IOException, GeneralSecurityException {
		HttpResponse response = HttpResponse.getResponse(request);
		if (response.getStatus() != 200) {// 失败
			throw new IOException(new String(response.getHttpContent(), response.getEncoding()));
		}
		return response.getHttpContent();
	}

	private byte[] GetHttpResponseBtyes(String url, HashMap<String, String> parms) throws Exception {
		// Fetches the reply as text through the usual request path, then Base64-decodes the whole
		// body; text that is not Base64 makes the decoder throw IllegalArgumentException.
		HttpRequest request = this.GetHttpRequest(url, parms, "", null, "");
		String responseStr = this.GetString(request);
		return Base64.getDecoder().decode(responseStr);
	}

	/// <summary>
	/// 发送请求并返回IPSF.Net形式的数据
	/// </summary>
	/// <param name="clazz">数据类型</param>
	/// <param name="url">服务地址，不带参数</param>
	/// <param name="parms">参数</param>
	/// <returns></returns>
	protected final <T> T GetHttpResponse(Class<T> clazz, String url, HashMap<String, String> parms) throws Exception {

		return GetHttpResponse(clazz, url, parms, "", null, "");
	}

	/**
	 * 发送请求并返回IPSF.Net形式的数据
	 * 
	 * @param <T>
	 * @param clazz    数据类型
	 * @param url      服务地址，不带参数
	 * @param parms    参数
	 * @param postdata POST参数
	 * @return
	 * @throws Exception
	 */
	protected final <T> T GetHttpResponse(Class<T> clazz, String url, HashMap<String, String> parms, String postdata)
			throws Exception {
		return GetHttpResponse(clazz, url, parms, postdata, null, "");
	}

	protected final <T> T GetHttpResponse(Class<T> clazz, String url, HashMap<String, String> parms, String postdata,
			MediaFileDef metafiles) throws Exception

	{
		return GetHttpResponse(clazz, url, parms, postdata, metafiles, "");
	}

	@SuppressWarnings("unchecked")
	protected final <T> T GetHttpResponse(Class<T> clazz, String url, HashMap<String, String> parms, String postdata,
			MediaFileDef metafiles, String fileKeyName) throws Exception {

		Object rst;
		// Dispatch on the requested type: byte[] expects Base64 text, any OutputStream type
		// receives a ByteArrayOutputStream, MemoryFile gets the bytes and a file name, and all
		// other types are parsed from text. Only the last path uses postdata, metafiles and
		// fileKeyName.
		if (clazz == byte[].class) {
			rst = GetHttpResponseBtyes(url, parms);
		} else if (OutputStream.class.isAssignableFrom(clazz)) {

			rst = GetHttpResponseStream(url, parms);
		} else if (clazz == MemoryFile.class) {

			rst = GetHttpResponseFile(url, parms);
		} else {
			rst = GetHttpResponseString((Class<Object>) clazz, url, parms, postdata, metafiles, fileKeyName);
		}
		return (T) rst;

	}

	private ByteArrayOutputStream GetHttpResponseStream(String url, HashMap<String, String> parms) throws Exception

	{
		// These byte-based paths send no post body or files, so the verb setting decides between
		// GET and POST.
		HttpRequest request = this.GetHttpRequest(url, parms, "", null, "");
		HttpResponse response = HttpResponse.getResponse(request);
		ByteArrayOutputStream outputStream = new java.io.ByteArrayOutputStream();

		// The caller receives a new in-memory stream holding the whole body.
		outputStream.write(response.getHttpContent());

		return outputStream;
	}

	private MemoryFile GetHttpResponseFile(String url, HashMap<String, String> parms) throws Exception

	{
		MemoryFile rst = new MemoryFile();

		HttpRequest request = this.GetHttpRequest(url, parms, "", null, "");
		HttpResponse response = HttpResponse.getResponse(request);
		rst.setAttachment(response.getHttpContent());

		// The file name is read from the filename value of a Content-disposition header; without
		// that header the name stays unset.
		String s = response.getHeaderValue("Content-disposition");
		if (!StringHelper.isNullOrEmpty(s)) {
			rst.setFileName(SysUtils.GetValueFormStr(s, "filename"));
		}

		return rst;
	}

	protected final <T> T GetHttpResponseString(Class<T> clazz, String url, HashMap<String, String> parms,
			String postdata, MediaFileDef metafiles, String fileKeyName) throws Exception {
		String resp = this.GetHttpResponseStringPost(url, parms, postdata, metafiles, fileKeyName);
		// Surrounding whitespace is trimmed before parsing; a null or empty reply is passed on
		// unchanged.
		if (!StringHelper.isNullOrEmpty(resp)) {
			resp = resp.trim();
		}

		if (this._dataFormat == DataFormat.Xml) {
			return GetHttpResponse(clazz, resp, url);
		} else {
			return GetHttpResponseJson(clazz, resp, url);
		}

	}

	protected <T> T GetHttpResponseJson(Class<T> clazz, String resp, String url) throws IPSFNetException {
		// The configured error prototype inspects the JSON first. A non-null result means the
		// service reported an error, and its code is converted with ToInt for the exception.
		ErrorResultBase err = this._errorResult.FromJson(resp);
		if (err != null) {
			logger.debug(url + " -> " + resp);
			throw new IPSFNetException(err.GetErrMsg(), SysUtils.ToInt(err.GetCode()));
		} else {
			logger.debug(url);
			// Only replies that are not errors reach deserialization; successful calls log just
			// the URL, while errors also log the body.
			return SysUtils.fromJson(resp, clazz);
		}
	}

	protected <T> T GetHttpResponse(Class<T> clazz, String resp, String url) throws IPSFNetException {

		T ret;
		try {
			// Any parse failure is wrapped in IPSFNetException, so callers see one exception type.
			ret = SysUtils.GetServiceResult(clazz, resp);
		} catch (Exception e) {
			throw new IPSFNetException(e);
		}

		// In XML the error is detected by type: a parsed result that is an ErrorResultBase is
		// turned into an exception with its message and code instead of being returned.
		if (ret instanceof ErrorResultBase) {
			logger.debug(url + " -> " + resp);
			throw new IPSFNetException(((ErrorResultBase) ret).GetErrMsg(),
					SysUtils.ToInt(((ErrorResultBase) ret).GetCode()));
		} else {
			logger.debug(url);
			return ret;
		}

	}

	protected static final Logger logger = LoggerFactory.getLogger(AppServiceHttpClient.class);
}
