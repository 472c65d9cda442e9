/*
 * Reads the {"TypeName": name, "Value": ...} object that DataContainerJsonSerialize writes. It
 * resolves the name through ObjectManager.findType and binds the value to that class before
 * wrapping it in a new DataContainer.
 */
package ixmeren.data;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import ixmeren.core.ObjectManager;

/**
 * 容器Json转换
 *
 */
public class DataContainerJsonDeserialize extends JsonDeserializer<DataContainer> {

    /*
     * (non-Javadoc)
     *
     * @see com.fasterxml.jackson.databind.JsonDeserializer#deserialize(com.
     * fasterxml.jackson.core.JsonParser,
     * com.fasterxml.jackson.databind.DeserializationContext)
     */
    @Override
    public DataContainer deserialize(JsonParser p, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {
        JsonToken tk = p.getCurrentToken();
        if (!tk.isStructStart()) {
            throw new IOException("格式错误");
        }

        // Field order is significant: TypeName must be the first field, because the type must be
        // known before the value can be bound.
        String name = p.nextFieldName();
        if (!"TypeName".equals(name)) {
            throw new IOException("缺TypeName");
        }

        String typeName = p.nextTextValue();
        Class<?> type = ObjectManager.findType(typeName);
        if (type == null) {
            throw new IOException(String.format("类型%s不存在", typeName));
        }

        // The second field's name is read but not checked, so any name is accepted in that
        // position.
        name = p.nextFieldName();
        p.nextToken();
        // For example, TypeName "int" resolves to Integer, so a Value of 5 is bound as an Integer.
        Object value = p.readValueAs(type);
        // Moves from the last token of the value to the container's closing brace, which leaves
        // the parser where Jackson expects it after this object.
        p.nextToken();

        DataContainer rst = new DataContainer();
        rst.setValue(value);
        return rst;
    }

}
