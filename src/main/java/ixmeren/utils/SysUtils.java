package ixmeren.utils;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import ixmeren.data.DataPacket;
import ixmeren.data.DynDataPacket;
import ixmeren.data.IXmlSerializer;
import ixmeren.service.Error_Result;

/**
 * 系统工具：值与文本的互转（XML 文本、服务结果）、JSON、扩展属性与杂项。
 * GetValueString and GetStringValue are exact inverses for the property types in use; missing or
 * empty text gives the type's default (0, false, empty array, nil UUID, epoch date).
 */
public final class SysUtils {
	private static final ObjectMapper _json = JsonMapper.builder()
			.addModule(new JavaTimeModule())
			.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
			.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
			.enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES)
			.enable(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES)
			.build();
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
	private static final String[] DATE_PARSE_FORMATS = { DATE_FORMAT, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };

	private SysUtils() {
	}

	public static boolean isNullOrEmpty(String s) {
		return StringHelper.isNullOrEmpty(s);
	}

	//region JSON

	public static String toJson(Object value) {
		try {
			return _json.writeValueAsString(value);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T fromJson(String text, Class<T> clazz) {
		try {
			return _json.readValue(text, clazz);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The text as a complete JSON string literal, quotes included. */
	public static String String2Json(String s) {
		return toJson(s);
	}

	/** A URL or form parameter in the Json format: a String stays as it is. */
	public static String GetValueStringJson(Object val) {
		return val instanceof String ? (String) val : toJson(val);
	}

	//endregion

	//region value <-> text

	public static String GetValueString(Object value, boolean flag) {
		if (value == null) return "";
		if (value instanceof String) return (String) value;
		if (value instanceof BigDecimal) return ((BigDecimal) value).toPlainString();
		if (value instanceof Date) return new SimpleDateFormatEx(DATE_FORMAT).format((Date) value);
		if (value instanceof Enum) return ((Enum<?>) value).name();
		if (value instanceof byte[]) return Base64.getEncoder().encodeToString((byte[]) value);
		if (value.getClass().isArray()) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Array.getLength(value); i++) {
				if (i > 0) sb.append(',');
				sb.append(GetValueString(Array.get(value, i), flag));
			}
			return sb.toString();
		}
		return value.toString();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object GetStringValue(Class<?> type, String text, boolean flag) {
		if (type == String.class || type == Object.class) return text;
		boolean empty = isNullOrEmpty(text);
		if (type == int.class || type == Integer.class) return ToInt(text);
		if (type == long.class || type == Long.class) return ToLong(text);
		if (type == short.class || type == Short.class) return ToShort(text);
		if (type == byte.class || type == Byte.class) return (byte) ToInt(text);
		if (type == double.class || type == Double.class) return ToDouble(text);
		if (type == float.class || type == Float.class) return (float) ToDouble(text);
		if (type == boolean.class || type == Boolean.class) return ToBool(text);
		if (type == char.class || type == Character.class) return ToChar(text);
		if (type == BigDecimal.class) return ToDecimal(text);
		if (type == UUID.class) return ToGuid(text);
		if (type == Date.class) return ToDateTime(text);
		if (type == LocalDateTime.class) return ToLocalDateTime(text);
		if (type == LocalDate.class) return empty ? null : ToLocalDate(text);
		if (type.isEnum()) {
			if (empty) return null;
			for (Object c : type.getEnumConstants()) {
				if (((Enum) c).name().equalsIgnoreCase(text.trim())) return c;
			}
			return null;
		}
		if (type == byte[].class) return empty ? new byte[0] : Base64.getDecoder().decode(text.trim());
		if (type.isArray() && type.getComponentType() != Object.class) {
			String[] items = empty ? new String[0] : text.split(",", -1);
			Object arr = Array.newInstance(type.getComponentType(), items.length);
			for (int i = 0; i < items.length; i++) {
				Array.set(arr, i, GetStringValue(type.getComponentType(), items[i], flag));
			}
			return arr;
		}
		return null;
	}

	private static String trimmed(String s) {
		return s == null ? "" : s.trim();
	}

	/** Lenient: null, empty or invalid text gives 0, so a code such as "E1" does not throw. */
	public static int ToInt(String s) {
		try {
			return Integer.parseInt(trimmed(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static short ToShort(String s) {
		try {
			return Short.parseShort(trimmed(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long ToLong(String s) {
		try {
			return Long.parseLong(trimmed(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double ToDouble(String s) {
		try {
			return Double.parseDouble(trimmed(s));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static BigDecimal ToDecimal(String s) {
		try {
			return new BigDecimal(trimmed(s));
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	public static boolean ToBool(String s) {
		return Boolean.parseBoolean(trimmed(s));
	}

	public static char ToChar(String s) {
		return isNullOrEmpty(s) ? '\0' : s.charAt(0);
	}

	/** The nil UUID for null or empty text. */
	public static UUID ToGuid(String s) {
		return isNullOrEmpty(s) ? new UUID(0, 0) : UUID.fromString(s.trim());
	}

	/** Epoch zero for null or empty text; "yyyy-MM-dd HH:mm:ss" and the 'T' forms are accepted. */
	public static Date ToDateTime(String s) {
		if (isNullOrEmpty(s)) return new Date(0);
		for (String f : DATE_PARSE_FORMATS) {
			try {
				return new SimpleDateFormatEx(f).parse(s.trim());
			} catch (ParseException e) {
				// the next format is tried
			}
		}
		throw new IllegalArgumentException("日期格式错误: " + s);
	}

	public static LocalDateTime ToLocalDateTime(String s) {
		return isNullOrEmpty(s) ? LocalDateTime.MIN : LocalDateTime.parse(s.trim().replace(' ', 'T'));
	}

	public static LocalDate ToLocalDate(String s) {
		return LocalDate.parse(s.trim());
	}

	public static String toString(int value) {
		return Integer.toString(value);
	}

	public static String ToHex(int value) {
		return Integer.toHexString(value);
	}

	public static int ToHexInt(String s) {
		return Integer.parseInt(trimmed(s), 16);
	}

	public static String ArrayToStr(int[] arr, boolean flag) {
		return arr == null ? "" : GetValueString(arr, flag);
	}

	public static String byteArr2HexStr(byte[] bytes) {
		return HexFormat.of().formatHex(bytes);
	}

	//endregion

	//region XML service results

	/** One value alone: a packet as its own XML document, anything else as its text. */
	public static String FormServiceResult(Object value) throws Exception {
		if (value instanceof IXmlSerializer) return ((IXmlSerializer) value).getXmlText();
		return GetValueString(value, false);
	}

	/**
	 * The inverse of FormServiceResult. An Error_Result document comes back as an Error_Result
	 * whatever the class asked for; empty text gives null for a packet.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T GetServiceResult(Class<T> clazz, String text) throws Exception {
		if (text != null && text.trim().startsWith("<" + Error_Result.class.getSimpleName())) {
			Error_Result err = new Error_Result();
			err.setXmlText(text);
			return (T) err;
		}
		if (IXmlSerializer.class.isAssignableFrom(clazz)) {
			if (isNullOrEmpty(text)) return null;
			IXmlSerializer rst = (IXmlSerializer) clazz.getDeclaredConstructor().newInstance();
			rst.setXmlText(text);
			return (T) rst;
		}
		return (T) GetStringValue(clazz, text, false);
	}

	/** The parameters as the children of one root element. */
	public static String GetXmlString(String root, HashMap<String, Object> params) throws Exception {
		Element node = DocumentHelper.createElement(root);
		for (Map.Entry<String, Object> e : params.entrySet()) {
			DataPacket.WriteXmlElement(node, e.getKey(), e.getValue());
		}
		StringWriter txt = new StringWriter();
		OutputFormat format = new OutputFormat(" ", true);
		format.setSuppressDeclaration(true);
		XMLWriter writer = new XMLWriter(txt, format);
		writer.write(DocumentHelper.createDocument(node));
		return txt.toString();
	}

	/** A URL or form parameter in the Xml format. */
	public static String GetValueStringXml(Object val) throws Exception {
		return FormServiceResult(val);
	}

	/** The value of name in "k=v; k=v" text, quotes stripped; "" when absent. */
	public static String GetValueFormStr(String s, String name) {
		for (String part : s.split(";")) {
			int i = part.indexOf('=');
			if (i > 0 && part.substring(0, i).trim().equalsIgnoreCase(name)) {
				return part.substring(i + 1).trim().replace("\"", "");
			}
		}
		return "";
	}

	//endregion

	//region extension attributes (JSON text)

	/** A null or empty key gives the whole text; a key not present gives "". */
	public static String getAttribValueByName(String attribs, String key) {
		if (isNullOrEmpty(attribs)) return "";
		if (isNullOrEmpty(key)) return attribs;
		try {
			DynDataPacket pars = new DynDataPacket();
			pars.setJsonText(attribs);
			return pars.FindProperty(key) ? pars.GetPropValueAsStr(key) : "";
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Returns the new text: key set to value, or the whole text replaced when key is empty. */
	public static String updateAttribValueByName(String attribs, String key, String value) {
		if (isNullOrEmpty(key)) return value;
		try {
			DynDataPacket pars = new DynDataPacket();
			if (!isNullOrEmpty(attribs)) pars.setJsonText(attribs);
			pars.UpdateProperty(key, value);
			return pars.getJsonText();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Reads a property, a dotted path allowed; false when it is missing or null. */
	public static boolean GetObjProperty(Object obj, String name, OutObject<Object> value) {
		OutObject<Boolean> fd = new OutObject<>(false);
		try {
			value.argValue = DynDataPacket.GetPropValue(obj, name, fd);
		} catch (Exception e) {
			value.argValue = null;
		}
		return fd.argValue && value.argValue != null;
	}

	//endregion

	//region misc

	/** SHA-256 of the text as lower-case hex; null is taken as "". */
	public static String GetPasswordHash(String password) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] h = md.digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
			return HexFormat.of().formatHex(h);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** SQL LIKE: % matches any run of characters, anything else itself. */
	public static boolean StrLike(String s, String pattern) {
		String[] parts = pattern.split("%", -1);
		for (int i = 0; i < parts.length; i++) parts[i] = Pattern.quote(parts[i]);
		return Pattern.compile(String.join(".*", parts), Pattern.DOTALL).matcher(s).matches();
	}

	/** Reads until count bytes or the end of the stream; returns the bytes read. */
	public static int ReadNetStream(DataInputStream in, byte[] buf, int off, int count) throws IOException {
		return in.readNBytes(buf, off, count);
	}

	/** The working directory, with a trailing separator. */
	public static String getAppPath() {
		return System.getProperty("user.dir") + File.separator;
	}

	//endregion
}
