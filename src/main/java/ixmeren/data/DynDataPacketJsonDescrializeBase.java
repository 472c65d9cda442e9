/*
 * Turns a JSON object into an instance of T with Jackson, storing every field of it through
 * set(name, value) on the new packet. deserialize hands the parser, already on START_OBJECT, to
 * readDynDataPacket. That method creates the instance and walks the fields, and getObject converts
 * each value token. getObject recurses into readDynDataPacket for nested objects and into
 * readDynDataList for arrays. The concrete class of T is worked out by reflection on the first
 * call and cached in _itemType.
 */
package ixmeren.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import ixmeren.utils.TypeUtils;

/**
 * 带动态属性JsonObject反序列化基类
 * 
 *
 * @param <T>
 */
public class DynDataPacketJsonDescrializeBase<T extends DynDataPacket>
		extends JsonDeserializer<T> {
	/**
	 * Raw class of T, filled in lazily by createNewInstance and reused for every object read by
	 * this deserializer.
	 */
	private Class<?> _itemType = null;

	@SuppressWarnings("unchecked")
	private T createNewInstance() {
		if (_itemType == null) {
			Class<?> clazz = getClass();

			//首先确定泛类型
			Type paramType = clazz.getGenericSuperclass();

			// Climbs superclasses until one is parameterized. For example, with Foo extends
			// DynDataPacketJsonDescrializeBase<Bar>, the first step already gives the
			// ParameterizedType, and argument 0 is Bar.
			while (!(paramType instanceof ParameterizedType)) {
				paramType = ((Class<?>) paramType).getGenericSuperclass();
			}
			paramType = ((ParameterizedType) paramType).getActualTypeArguments()[0];

			_itemType = TypeUtils.getRawClass(paramType);
		}

		T rst = null;

		// The item class needs an accessible no-argument constructor; if instantiation fails, the
		// exception is printed and rst stays null.
		try {
			rst = (T) _itemType.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return rst;
	}

	@Override
	public T deserialize(JsonParser jsonParser,
			DeserializationContext deserializationContext) throws IOException,
			JsonProcessingException {

		return readDynDataPacket(jsonParser);
	}

	private T readDynDataPacket(JsonParser jsonParser) throws IOException,
			JsonProcessingException {
		JsonToken tk;
		String name = null;
		Object value = null;

		tk = jsonParser.getCurrentToken();

		// Jackson calls deserialize with the parser on START_OBJECT, and getObject only calls this
		// method for that token.
		if (tk != JsonToken.START_OBJECT) {
			throw new IOException("格式错误");
		}

		T rst = createNewInstance();

		// The loop ends at this object's own END_OBJECT, because nested objects and arrays are
		// read by recursive calls up to their closing token.
		while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
			tk = jsonParser.getCurrentToken();

			if (tk != JsonToken.FIELD_NAME)
				continue;

			name = jsonParser.getCurrentName();
			// Moves to the value token, which getObject reads through currentToken.
			jsonParser.nextToken();

			value = getObject(jsonParser);

			// Any failure from set is wrapped in IOException to fit the signature of deserialize.
			try {
				rst.set(name, value);
			} catch (Exception e) {
				throw new IOException(e);
			}
		}

		return rst;
	}

	private ArrayList readDynDataList(JsonParser jsonParser) throws IOException,
			JsonProcessingException {

		ArrayList ans = new ArrayList();

		// Each step lands on the first token of one element. For example, [1, "a", {}] yields an
		// ArrayList holding 1L, "a" and a new T.
		while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
			Object value = getObject(jsonParser);

			ans.add(value);
		}

		return ans;
	}

	private Object getObject(JsonParser jsonParser) throws IOException {
		Object value = null;
		JsonToken tk = jsonParser.currentToken();

		// Integers become Long and decimals become Double.
		// Unlisted tokens give null.
		switch (tk) {
		// A nested object also becomes a new instance of T, not of some other packet class.
		case START_OBJECT:
			value = readDynDataPacket(jsonParser);
			break;
		case START_ARRAY:
			value = readDynDataList(jsonParser);
			break;
		case VALUE_STRING:
			value = jsonParser.getText();
			break;
		case VALUE_NUMBER_INT:
			value = jsonParser.getLongValue();
			break;

		case VALUE_NUMBER_FLOAT:
			value = jsonParser.getDoubleValue();
			break;
		case VALUE_TRUE:
			value = true;
			break;
		case VALUE_FALSE:
			value = false;
			break;
		case VALUE_NULL:
			value = null;
			break;

		default:
			break;
		}

		return value;
	}

}
