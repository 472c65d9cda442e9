/*
 * Writes a DataContainer as a two-field JSON object, with the type name first and the value
 * second. DataContainerJsonDeserialize depends on that order.
 */
package ixmeren.data;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/**
 * 容器转换Json
 */
public class DataContainerJsonSerialize extends JsonSerializer<DataContainer> {

    /*
     * (non-Javadoc)
     *
     * @see com.fasterxml.jackson.databind.JsonSerializer#serialize(java.lang.
     * Object, com.fasterxml.jackson.core.JsonGenerator,
     * com.fasterxml.jackson.databind.SerializerProvider)
     */
    @Override
    public void serialize(DataContainer value, JsonGenerator gen, SerializerProvider serializers)
            throws IOException {
        gen.writeStartObject();
        // Must be written before Value, because the deserializer rejects input whose first field
        // is not TypeName.
        gen.writeObjectField("TypeName", value.getTypeName());
        gen.writeObjectField("Value", value.getValue());
        gen.writeEndObject();
    }

}
