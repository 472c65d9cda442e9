package ixmeren.service;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 发布方法。
 *
 */
@Documented
@Target(value = { ElementType.METHOD })
@Retention(value = RetentionPolicy.RUNTIME)
public @interface PublishMethod {
	
	    // Read at runtime. post, mediaFile and encodeFields are comma-separated parameter names,
	    // trimmed. post "*" marks every non-media parameter. A mediaFile name overrides post, and
	    // an empty urlPath falls back to the method name.
	    String description() default "";
	
	    //post：子参数列表容器版本，多个以逗号分隔 为此版本补充参数版本
	    String post() default "";
	
	    //根节名
	    String postRoot() default "";
	    
	    //media：文件版本列表，多个以逗号分隔 不支持多个参数上传文件
	    String media()default "";
	
	    //mediaFile：文件参数列表容器版本，多个以逗号分隔 此版本补充参数加文件版本
	    String mediaFile()default "";
	
	    //urlPath：地址路径。默认 = Action
	    String urlPath()default "";
	    
	    
	    //【JAVA版】接口扩展。
	    //retEncode：返回Json是否需要特定的加密处理。0 = None ; 1 Encode ; 2 Encrypt
	    EncodeFieldType  retEncode() default EncodeFieldType.None;
	    
	    //【JAVA版】接口扩展。
	    //EnCodeDefault 如果retEncode=Encode，请用default指定默认编码字段. 没有上述指定的其他字段均用这里的default值。
	    String  enDefault() default "";
	    
	    //【JAVA版】接口扩展。
	    //EnCodeFields 对指定 EncodeFields 列表的字段进行指定加密方式或编码方式（默认编码）。
	    //格式： [@]字段名1， [@]字段名2， [@]字段名3...
	    //说明：字段前有@表示加密。 无@表示编码
        //      这里指定字段名必须是参数里面的，子字段请指定为： 参数. 子字段1. 子段1的子字段 ...;
        //      数据字段的默认加密方式由 retEncode 参数指定。此处只指定特殊字段
	    String encodeFields() default "";
}
