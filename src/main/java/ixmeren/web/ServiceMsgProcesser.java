/*
 * Dispatches a "service/action" request path to a published bean method by reflection. The
 * services table is built once from Spring beans carrying @PublishName, keyed by lower-cased
 * published name, and each entry holds action lists of overloads. ProcessMessage decodes the
 * posted parameters, picks the overload through chooseMethod, converts each text value with
 * toArgument and formats the result. Any throwable, including reflective wrappers, goes to
 * errorResult, which turns it into an Error_Result text in the same format, so callers never see
 * an exception.
 */
package ixmeren.web;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

import ixmeren.client.DataFormat;
import ixmeren.common.IPSFNetException;
import ixmeren.data.IXmlSerializer;
import ixmeren.service.Error_Result;
import ixmeren.service.MethodParamAttribute;
import ixmeren.service.PublishName;
import ixmeren.service.ServiceMethodDef;
import ixmeren.utils.AutherCheckException;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.SpringUtil;
import ixmeren.utils.SysUtils;

/**
 * 发布服务的消息处理：把 "服务名/方法名" 分派到发布的服务。
 * The service is found by the @PublishName of an interface its bean implements, the method by its
 * action name and, among overloads, by the parameter names that arrived. Arguments and the result
 * travel as text in the format the clients read (Xml by default); any failure is answered as an
 * Error_Result carrying the exception's code.
 */
@Component
public class ServiceMsgProcesser implements IMsgProcesser {
	private static final Logger _logger = LoggerFactory.getLogger(ServiceMsgProcesser.class);
	private static final String ENCODING = "UTF-8";

	/**
	 * Read from svc.format, defaulting to Xml; it decides both how argument text is parsed and how
	 * results and errors are written.
	 */
	@Value("${svc.format:Xml}")
	private DataFormat format;

	/** Published name (lower case) to the bean and its action table, built on first use. */
	private Map<String, Service> services;

	/**
	 * One published interface: the bean that serves it and its methods grouped by lower-cased
	 * action name, so overloads share one list.
	 */
	private static class Service {
		Object bean;
		Map<String, List<ServiceMethodDef>> actions = new HashMap<>();
	}

	@Override
	public boolean isUsePostParams() {
		// Parameters are taken from the posted body as well as the query.
		return true;
	}

	@Override
	public String getUrlEncoding() {
		return ENCODING;
	}

	@Override
	public String ProcessMessage(String actionName, String method, Map<String, String> parameters, String data) {
		try {
			// Splits at the first slash, so "Account/GetUser" gives service "account" and action
			// "getuser"; a null name or one without a slash finds no service.
			int i = actionName == null ? -1 : actionName.indexOf('/');
			Service svc = i < 0 ? null : getServices().get(actionName.substring(0, i).toLowerCase());
			if (svc == null) {
				throw new IPSFNetException("服务不存在: " + actionName, AutherCheckResult.OP_ServerException);
			}
			// Keys and values arrive URL-encoded; decoded copies serve both the overload choice
			// and the argument values.
			Map<String, String> pars = new HashMap<>();
			for (Map.Entry<String, String> e : parameters.entrySet()) {
				pars.put(URLDecoder.decode(e.getKey(), ENCODING), URLDecoder.decode(e.getValue(), ENCODING));
			}
			// Lower-cased to match the table keys; an unknown action yields a null list, which
			// chooseMethod turns into null.
			ServiceMethodDef def = chooseMethod(svc.actions.get(actionName.substring(i + 1).toLowerCase()), pars);
			if (def == null) {
				throw new IPSFNetException("方法不存在: " + actionName, AutherCheckResult.OP_UNKNOWCMD);
			}
			List<MethodParamAttribute> ps = def.getParams();
			Object[] args = new Object[ps.size()];
			for (int n = 0; n < args.length; n++) {
				// A parameter that did not arrive is converted from null text.
				args[n] = toArgument(ps.get(n).clazz, pars.get(ps.get(n).name));
			}
			Object rst = def.getMethod().invoke(svc.bean, args);
			// Void methods answer with an empty string rather than a serialized null.
			if (def.getReturnType() == void.class) return "";
			return format == DataFormat.Json ? SysUtils.toJson(rst) : SysUtils.FormServiceResult(rst);
		} catch (Throwable ex) {
			return errorResult(ex);
		}
	}

	/** Of the overloads, the one whose parameters arrived most, then the one with fewest parameters. */
	private static ServiceMethodDef chooseMethod(List<ServiceMethodDef> defs, Map<String, String> pars) {
		ServiceMethodDef best = null;
		// Starts below any possible count, so the first overload is always taken and best is
		// non-null before the size comparison runs. With overloads (a) and (a, b) and only a sent,
		// both score 1 and (a) wins by having fewer parameters.
		int bestHits = -1;
		for (ServiceMethodDef def : defs == null ? new ArrayList<ServiceMethodDef>() : defs) {
			int hits = 0;
			for (MethodParamAttribute p : def.getParams()) {
				if (pars.containsKey(p.name)) hits++;
			}
			if (hits > bestHits || (hits == bestHits && def.getParams().size() < best.getParams().size())) {
				best = def;
				bestHits = hits;
			}
		}
		return best;
	}

	private Object toArgument(Class<?> clazz, String text) throws Exception {
		// String parameters take the text as is, in either format.
		if (clazz == String.class) return text;
		// Empty text skips Json parsing and falls through to the Xml or plain-value conversions.
		if (format == DataFormat.Json && !SysUtils.isNullOrEmpty(text)) return SysUtils.fromJson(text, clazz);
		if (IXmlSerializer.class.isAssignableFrom(clazz)) return SysUtils.GetServiceResult(clazz, text);
		return SysUtils.GetStringValue(clazz, text, false);
	}

	private String errorResult(Throwable ex) {
		// Strips reflection wrappers so the code and message come from the exception the service
		// method threw.
		while ((ex instanceof InvocationTargetException || ex instanceof UndeclaredThrowableException) && ex.getCause() != null) {
			ex = ex.getCause();
		}
		// Known exception types carry their own codes; only other exceptions are logged, as
		// unexpected faults.
		int code = AutherCheckResult.OP_FAULT;
		if (ex instanceof IPSFNetException) {
			code = ((IPSFNetException) ex).getCode();
		} else if (ex instanceof AutherCheckException) {
			code = ((AutherCheckException) ex).getExceptionNumber();
		} else {
			_logger.warn("服务调用出错", ex);
		}
		Error_Result err = new Error_Result(String.valueOf(code), ex.getMessage() == null ? ex.toString() : ex.getMessage());
		try {
			return format == DataFormat.Json ? "{error_respone:" + SysUtils.toJson(err) + "}" : SysUtils.FormServiceResult(err);
		} catch (Exception e) {
			return e.toString();
		}
	}

	/**
	 * Synchronized so concurrent first requests build the table once; it is built on first use and
	 * never rebuilt.
	 */
	private synchronized Map<String, Service> getServices() {
		if (services == null) {
			services = new HashMap<>();
			for (Object bean : SpringUtil.getApplicationContext().getBeansWithAnnotation(PublishName.class).values()) {
				// Every interface the bean implements is checked, so one bean can publish several
				// services; a later bean with the same published name replaces the earlier entry.
				for (Class<?> itf : ClassUtils.getAllInterfacesForClassAsSet(bean.getClass())) {
					PublishName name = itf.getAnnotation(PublishName.class);
					if (name == null) continue;
					Service svc = new Service();
					svc.bean = bean;
					for (Method m : itf.getMethods()) {
						ServiceMethodDef def = new ServiceMethodDef(m);
						// Only methods whose definition carries the service annotation become
						// actions.
						if (def.getAnnotation() != null) {
							svc.actions.computeIfAbsent(def.getAction().toLowerCase(), k -> new ArrayList<>()).add(def);
						}
					}
					services.put(name.value().toLowerCase(), svc);
				}
			}
		}
		return services;
	}
}
