package ixmeren.http;

/**
 * One HTTP request, sent by HttpResponse.getResponse.
 */
public class HttpRequest
{
	private String url;

	private MethodType method = MethodType.GET;

	/**
	 * In milliseconds; 0 waits without limit.
	 */
	private int connectTimeout;

	private int readTimeout;

	/**
	 * Null means no body is sent.
	 */
	private byte[] httpContent;

	private String contentType;

	public HttpRequest(String url)
	{
		this.url = url;
	}

	public void setMethod(MethodType value)
	{
		method = value;
	}

	public void setConnectTimeout(int value)
	{
		connectTimeout = value;
	}

	public void setReadTimeout(int value)
	{
		readTimeout = value;
	}

	/**
	 * Stores the body and sets the Content-Type for the format with the given charset, e.g. JSON
	 * with "UTF-8" gives "application/json;charset=UTF-8". The body is not re-encoded here, so it
	 * must already be in that charset.
	 */
	public void setHttpContent(byte[] content, String encoding, FormatType format)
	{
		httpContent = content;
		String type;
		switch (format)
		{
			case JSON:
				type = "application/json";
				break;
			case XML:
				type = "application/xml";
				break;
			default:
				type = "application/x-www-form-urlencoded";
				break;
		}
		contentType = type + ";charset=" + encoding;
	}

	String getUrl()
	{
		return url;
	}

	MethodType getMethod()
	{
		return method;
	}

	int getConnectTimeout()
	{
		return connectTimeout;
	}

	int getReadTimeout()
	{
		return readTimeout;
	}

	byte[] getHttpContent()
	{
		return httpContent;
	}

	String getContentType()
	{
		return contentType;
	}
}
