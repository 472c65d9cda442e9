/*
 * Mutable per-parameter record filled by ServiceMethodDef: name, generic and raw type, encoding
 * mode, and the media and post flags.
 */
package ixmeren.service;

import java.lang.reflect.Type;

/**
 * 方法的参数特性列表
 *
 */
public class MethodParamAttribute {
    public String name;
    public Type type;
    public Class<?> clazz;
    public EncodeFieldType encodeType = EncodeFieldType.None;
    public boolean isMedia = false;
    public boolean isPost = false;
}
