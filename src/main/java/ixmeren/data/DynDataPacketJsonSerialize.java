/*
 * Writes a DynDataPacket as one flat JSON object. Its serial properties from TypeUtils come first,
 * then each dynamic item as a field of its own, so the dynamic values sit beside the regular
 * properties rather than in a nested list.
 */
package ixmeren.data;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import ixmeren.utils.TypeUtils;

public class DynDataPacketJsonSerialize
		extends JsonSerializer<DynDataPacket> {
	@Override
	public void serialize(DynDataPacket dynDataPacket,
			JsonGenerator jsonGenerator, SerializerProvider serializerProvider)
					throws IOException {

		jsonGenerator.writeStartObject();

		IPropertyInfo[] props = TypeUtils
				.getSerialProperties(dynDataPacket.getClass());

		for (IPropertyInfo prop : props) {
			// These three properties are skipped; the dynamic items are written one by one in the
			// loop below.
			if (prop.getName().equals("_TypeId"))
				continue;
			if (prop.getName().equals("XmlRootName"))
				continue;
			if (prop.getName().equals("DynItems"))
				continue;

			// If a property's value cannot be read, the error is printed and that property is
			// skipped, and the remaining fields are still written.
			try {
				jsonGenerator.writeObjectField(prop.getName(),
						prop.GetValue(dynDataPacket));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		for (DynDataPacketItem item : dynDataPacket.getDynItems()) {
			jsonGenerator.writeObjectField(item.getName(), item.getValue());
		}

		jsonGenerator.writeEndObject();
	}
}
