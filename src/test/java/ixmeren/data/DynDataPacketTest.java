/*
 * Builds DynDataPacket instances whose properties are added at run time, including a nested
 * packet, arrays and dates, and checks them after XML and JSON round trips. It also covers
 * DynNorDataList, a DynDataPacketItem built from an ObjectManager type name, a LoginUser attribute
 * of that type, and the static number conversions that accept any boxed type or numeric text.
 */
package ixmeren.data;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.util.Date;

import org.junit.jupiter.api.Test;

import ixmeren.account.LoginUser;
import ixmeren.utils.SysUtils;

/** Packets whose properties are added at run time, typed by ObjectManager's names. */
class DynDataPacketTest {

	private static final LocalDateTime WHEN = LocalDateTime.of(2024, 1, 2, 3, 4, 5);

	@Test
	void dynamicPropertiesRoundTripThroughXmlAndJson() throws Exception {
		DynDataPacket p = new DynDataPacket();
		p.set_TypeId("Order");
		p.setXmlRootName("Order");
		p.AddProperty("qty", 5);
		p.AddProperty("when", WHEN);
		p.AddProperty("at", new Date(1700000000123L));
		p.AddProperty("codes", new int[] { 1, 2 });
		DynDataPacket sub = new DynDataPacket();
		sub.AddProperty("price", 0.1);
		p.AddProperty("sub", sub);
		// Property names clash regardless of case, so QTY is refused once qty exists.
		assertThrows(RuntimeException.class, () -> p.AddProperty("QTY", 6));

		String xml = p.getXmlText();
		assertTrue(xml.contains("<Order _TypeId=\"Order\">"), xml);
		DynDataPacket x = new DynDataPacket();
		x.setXmlText(xml);
		assertEquals("Order", x.get_TypeId());
		assertEquals(5, x.get("qty"));
		assertEquals(WHEN, x.get("when"));
		// The Date keeps its milliseconds through XML.
		assertEquals(new Date(1700000000123L), x.get("at"));
		assertArrayEquals(new int[] { 1, 2 }, (int[]) x.get("codes"));
		// A dotted path reads a property of the nested packet.
		assertEquals(0.1, x.GetPropPathValue("sub.price"));
		// Text holding only the items, as a peer writes it, replaces x's and is written back the same way.
		String peer = "<PsDataPacket _TypeId=\"T\"><n _TypeName=\"int\">5</n></PsDataPacket>";
		x.setXmlText(peer);
		// The pattern removes each line break together with the whitespace around it, so indented
		// output compares with the one-line peer text. The match also shows that none of p's
		// properties remain.
		assertEquals(peer, x.getXmlText().replaceAll("\\s*\n\\s*", ""));

		// JSON gives numbers back as Long and Double; the numeric accessors take either.
		DynDataPacket j = new DynDataPacket();
		j.setJsonText(p.getJsonText());
		assertEquals(5L, j.get("qty"));
		assertEquals(5.0, j.GetPropValueAsDouble("qty"));
		assertEquals(5, j.GetPropValueAsInt("qty"));
		assertEquals(0.1, DynDataPacket.GetPropValueAsDouble(j, "sub.price"));
	}

	@Test
	void aDynamicListCarriesDynamicPackets() throws Exception {
		DynNorDataList list = new DynNorDataList();
		list.setTypeId("Orders");
		list.addNew().AddProperty("qty", 1);
		list.addNew().AddProperty("qty", 2);
		DynNorDataList x = new DynNorDataList();
		x.setXmlText(list.getXmlText());
		assertEquals("Orders", x.getTypeId());
		// assertEquals boxes 2 as an Integer, and an Integer never equals a Long, so XML must give
		// back an Integer; JSON's Long needs GetPropValueAsInt below.
		assertEquals(2, x.get(1).get("qty"));
		DynNorDataList j = new DynNorDataList();
		j.setJsonText(list.getJsonText());
		assertEquals(2, j.get(1).GetPropValueAsInt("qty"));
	}

	@Test
	void itemsAndContainersUseObjectManagerTypeNames() throws Exception {
		DynDataPacketItem item = new DynDataPacketItem("when", "dateEx", "2024-01-02T03:04:05");
		assertEquals(WHEN, item.getValue());
		LoginUser u = new LoginUser();
		u.setUserId("u1");
		u.setExtAttrib(item.getValue());
		String xml = u.getXmlText();
		assertTrue(xml.contains("<ExtAttribVal TypeName=\"dateEx\">2024-01-02T03:04:05</ExtAttribVal>"), xml);
		LoginUser x = new LoginUser();
		x.setXmlText(xml);
		assertEquals(WHEN, x.getExtAttrib());
		LoginUser j = new LoginUser();
		j.setJsonText(u.getJsonText());
		assertEquals(WHEN, j.getExtAttrib());
		DataContainer c = SysUtils.fromJson(SysUtils.toJson(new DataContainer(new int[] { 3, 4 })), DataContainer.class);
		// The container records int[] as its type name and keeps it through SysUtils's JSON.
		assertEquals("int[]", c.getTypeName());
	}

	@Test
	void numbersConvertWhateverTheirBoxedType() {
		assertEquals(5.0, DynDataPacket.ObjectAsDouble(5, "n"));
		assertEquals(2.5, DynDataPacket.ObjectAsDouble("2.5", "n"));
		assertEquals(5, DynDataPacket.ObjectAsInt(5L, "n"));
		assertEquals(7L, DynDataPacket.ObjectAsLong((short) 7, "n"));
		// Because each result is compared with a boxed expectation, ObjectAsNum must give a Double
		// for the float, an Integer for the byte and a Long for the date-time.
		assertEquals(2.5, DynDataPacket.ObjectAsNum(2.5f, "n"));
		assertEquals(3, DynDataPacket.ObjectAsNum((byte) 3, "n"));
		assertEquals(0L, DynDataPacket.ObjectAsNum(LocalDateTime.of(1970, 1, 1, 8, 0), "n"));
		assertThrows(RuntimeException.class, () -> DynDataPacket.ObjectAsDouble(null, "n"));
	}
}
