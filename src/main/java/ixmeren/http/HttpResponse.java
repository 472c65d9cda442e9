package ixmeren.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

/**
 * The status, headers and whole body of a reply, read by getResponse.
 */
public class HttpResponse
{
	private static final String DEFAULT_ENCODING = "UTF-8";

	private static final byte[] EMPTY = new byte[0];

	private int status;

	private byte[] httpContent = EMPTY;

	private String encoding = DEFAULT_ENCODING;

	private final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	private HttpResponse()
	{
	}

	/**
	 * Sends the request and reads the whole reply. A 4xx or 5xx status does not throw: its error
	 * body is returned and getStatus tells the caller. Connection failures and timeouts throw
	 * IOException.
	 */
	public static HttpResponse getResponse(HttpRequest request) throws IOException
	{
		URLConnection urlConn = new URL(request.getUrl()).openConnection();
		if (!(urlConn instanceof HttpURLConnection))
		{
			throw new IOException("不是HTTP地址: " + request.getUrl());
		}
		HttpURLConnection conn = (HttpURLConnection) urlConn;
		MethodType method = request.getMethod() == null ? MethodType.GET : request.getMethod();
		conn.setRequestMethod(method.name());
		conn.setConnectTimeout(request.getConnectTimeout());
		conn.setReadTimeout(request.getReadTimeout());
		conn.setUseCaches(false);
		if (request.getContentType() != null)
		{
			conn.setRequestProperty("Content-Type", request.getContentType());
		}

		byte[] body = request.getHttpContent();
		// The JDK turns a GET with output into a POST, so GET and HEAD never send a body. Other
		// bodies go with a fixed Content-Length, never chunked, because the server reads only a
		// body whose length it knows. An empty body is sent as Content-Length 0.
		if (body != null && method != MethodType.GET && method != MethodType.HEAD)
		{
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = conn.getOutputStream())
			{
				out.write(body);
			}
		}

		HttpResponse rst = new HttpResponse();
		rst.status = conn.getResponseCode();
		// Later values of a repeated header win, as with HttpURLConnection.getHeaderField.
		for (String name : conn.getHeaderFields().keySet())
		{
			// The status line is listed under a null name.
			if (name != null)
			{
				rst.headers.put(name, conn.getHeaderField(name));
			}
		}
		rst.encoding = charsetOf(conn.getContentType());

		InputStream in = rst.status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in != null)
		{
			try (InputStream is = in)
			{
				rst.httpContent = readAll(is);
			}
		}
		return rst;
	}

	/**
	 * The charset parameter of the Content-Type, e.g. "GBK" from "text/plain; charset=GBK".
	 * "UTF-8" when there is none or the JVM does not know it.
	 */
	private static String charsetOf(String contentType)
	{
		if (contentType == null)
		{
			return DEFAULT_ENCODING;
		}
		for (String part : contentType.split(";"))
		{
			String p = part.trim();
			if (p.regionMatches(true, 0, "charset=", 0, 8))
			{
				String cs = p.substring(8).trim();
				if (cs.length() >= 2 && cs.startsWith("\"") && cs.endsWith("\""))
				{
					cs = cs.substring(1, cs.length() - 1).trim();
				}
				try
				{
					if (!cs.isEmpty() && Charset.isSupported(cs))
					{
						return cs;
					}
				}
				catch (IllegalArgumentException e)
				{
					// an illegal charset name falls back to the default
				}
				return DEFAULT_ENCODING;
			}
		}
		return DEFAULT_ENCODING;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * The HTTP status code, or -1 when the reply was not valid HTTP.
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * The whole body; empty, never null, when there is none.
	 */
	public byte[] getHttpContent()
	{
		return httpContent;
	}

	/**
	 * The charset of the body, "UTF-8" unless the Content-Type names another.
	 */
	public String getEncoding()
	{
		return encoding;
	}

	/**
	 * The header with this name in any case, or null when absent.
	 */
	public String getHeaderValue(String name)
	{
		return name == null ? null : headers.get(name);
	}
}
