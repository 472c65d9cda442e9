/*
 * Describes one reflected method for publishing. The constructor reads its PublishMethod
 * annotation and, only when one is present, builds a MethodParamAttribute for each parameter from
 * the post, mediaFile and encodeFields lists, then records the return type. getAction gives the
 * urlPath or the method name.
 */
package ixmeren.service;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ixmeren.utils.StringHelper;

public class ServiceMethodDef {
	private Method method = null;
	private PublishMethod annotation = null;
	/**
	 * Stays empty, and returnType stays null, for methods without the annotation.
	 */
	private ArrayList<MethodParamAttribute> params = new ArrayList();
	private Class<?> returnType = null;

	public Method getMethod() {
		return this.method;
	}

	public PublishMethod getAnnotation() {
		return this.annotation;
	}

	public List<MethodParamAttribute> getParams() {
		return this.params;
	}

	public Class<?> getReturnType() {
		return this.returnType;
	}
	
	/**
	 * Null without the annotation; otherwise the annotation value, which defaults to an empty
	 * string.
	 */
	public String getPostRoot(){
		 if (this.annotation != null)
		 {
			 return this.annotation.postRoot();
		 }
		 return null;
	}

	public ServiceMethodDef(Method method) {
		this.method = method;
		this.annotation = getMethodPublishAnnotation(method);
		if (this.annotation != null) {
			InitialParams();
		}
	}

	private boolean FindArray(String[] array, String s) {
		for (String str : array) {
			if (StringHelper.stringsEqual(str, s)) {
				return true;
			}
		}
		return false;
	}

	private void InitialParams() {
		String postdef = this.annotation.post();
		// A post value of exactly "*" marks every non-media parameter as post.
		boolean postall = "*".equals(postdef);

		String[] postFields = getStringArray(postdef);
		String[] mediaFields = getStringArray(this.annotation.mediaFile());
		String[] encodeFields = getStringArray(this.annotation.encodeFields());

		Parameter[] mParams = this.method.getParameters();
		Type[] paramsTypes = this.method.getGenericParameterTypes();
		for (int i = 0; i < mParams.length; i++) {
			Parameter parameter = mParams[i];
			MethodParamAttribute methPara = new MethodParamAttribute();
			// Reflection gives real parameter names only when the class was compiled with
			// -parameters; otherwise names are arg0, arg1 and so on, and the annotation lists must
			// match those.
			methPara.name = parameter.getName();
			methPara.type = paramsTypes[i];
			methPara.clazz = parameter.getType();
			methPara.isMedia = FindArray(mediaFields, methPara.name);
			// Media takes precedence: a name listed in both mediaFile and post gets isMedia true
			// and isPost false.
			methPara.isPost = (!methPara.isMedia) && (postall || FindArray(postFields, methPara.name));
			// Example: encodeFields "a, @b" gives Encode for a, Encrypt for b, and None for the
			// rest. The plain name is checked first, so listing "x, @x" gives Encode.
			if (FindArray(encodeFields, methPara.name)) {
				methPara.encodeType = EncodeFieldType.Encode;
			} else if (FindArray(encodeFields, "@" + methPara.name)) {
				methPara.encodeType = EncodeFieldType.Encrypt;
			} else {
				methPara.encodeType = EncodeFieldType.None;
			}
			this.params.add(methPara);
		}
		this.returnType = this.method.getReturnType();
	}

	private PublishMethod getMethodPublishAnnotation(Method method) {
		// Only the first annotation found is used.
		PublishMethod[] annotations = method.getAnnotationsByType(PublishMethod.class);
		if (annotations.length > 0) {
			return annotations[0];
		}
		return null;
	}

	/**
	 * Example: " x, y ,z" gives ["x","y","z"], and null or empty gives an empty array. An inner
	 * empty item, as in "a,,b", stays as an empty string, while trailing commas produce no items.
	 */
	public static String[] getStringArray(String s) {
		if (StringHelper.isNullOrEmpty(s)) {
			return new String[0];
		}
		String[] rst = s.split(",");
		for (int i = 0; i < rst.length; i++) {
			rst[i] = rst[i].trim();
		}
		return rst;
	}

	/**
	 * Valid only for methods that carry the annotation; without one, annotation is null and this
	 * throws NullPointerException.
	 */
	public String getAction() {
		String action = this.annotation.urlPath();
		if (StringHelper.isNullOrEmpty(action)) {
			action = this.method.getName();
		}
		return action;
	}
}
