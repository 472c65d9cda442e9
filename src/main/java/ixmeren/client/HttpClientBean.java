package ixmeren.client;

/**
 * Creates the HttpClientProxy client of one service interface at one address.
 */
public class HttpClientBean
{
	private String url;

	/**
	 * Fully qualified name of the service interface.
	 */
	private String service;

	private Object object;

	public HttpClientBean(String service)
	{
		this.service = service;
	}

	public synchronized void setUrl(String value)
	{
		url = value;
		object = null;
	}

	public synchronized void setService(String value)
	{
		service = value;
		object = null;
	}

	/**
	 * The client proxy, created on first call and reused until the url or service changes.
	 */
	public synchronized Object getObject() throws ClassNotFoundException
	{
		if (object == null)
		{
			object = HttpClientProxy.createHttpClient(Class.forName(service), url);
		}
		return object;
	}
}
