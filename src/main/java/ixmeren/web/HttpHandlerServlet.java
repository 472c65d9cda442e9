/*
 * Hands every request to one shared HttpHandler, created lazily under the servlet's own lock so
 * concurrent first requests cannot build two handlers, while the request itself is processed
 * outside the lock.
 */
package ixmeren.web;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Hands every request to one HttpHandler, created on the first request. */
public class HttpHandlerServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private transient HttpHandler handler;

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		synchronized (this) {
			if (handler == null) handler = new HttpHandler();
		}
		handler.processRequest(req, resp);
	}
}
