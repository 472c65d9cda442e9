/*
 * Checks SysUtils and related helpers. It covers a Holidays packet with items through XML and
 * JSON, service results formed and read back by type, and value-to-text conversion across
 * primitive, boxed, date, enum and array types with their defaults. It also covers JSON ext-param
 * text and small string and hash helpers.
 */
package ixmeren.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import ixmeren.data.DataEncodingType;
import ixmeren.misc.Holiday;
import ixmeren.misc.Holidays;
import ixmeren.service.ErrorResultBase;
import ixmeren.service.Error_Result;

class SysUtilsTest {

	private static Holidays sample() {
		Holidays hs = new Holidays();
		hs.setYear(2024);
		hs.setDefault(true);
		for (int i = 1; i <= 2; i++) {
			Holiday h = new Holiday();
			h.setLable("节日" + i);
			h.setStartDate(LocalDate.of(2024, i, 10));
			h.setDays(i + 2);
			// Building the month as "2024-0" + i gives a valid date text only while i stays a
			// single digit.
			h.setWorkdays("2024-0" + i + "-20");
			hs.add(h);
		}
		return hs;
	}

	/**
	 * Being declared here, this two-Holidays check shadows the statically imported JUnit
	 * assertSame. Calls in this class therefore compare the year, the default flag, the count and
	 * each item's fields instead of object identity.
	 */
	private static void assertSame(Holidays a, Holidays b) {
		assertEquals(a.getYear(), b.getYear());
		assertEquals(a.getDefault(), b.getDefault());
		assertEquals(a.size(), b.size());
		for (int i = 0; i < a.size(); i++) {
			assertEquals(a.get(i).getLable(), b.get(i).getLable());
			assertEquals(a.get(i).getStartDate(), b.get(i).getStartDate());
			assertEquals(a.get(i).getDays(), b.get(i).getDays());
			assertEquals(a.get(i).getWorkdays(), b.get(i).getWorkdays());
		}
	}

	@Test
	void packetWithItemsRoundTripsThroughXmlAndJson() throws Exception {
		Holidays hs = sample();
		String xml = hs.getXmlText();
		assertTrue(xml.contains("Year=\"2024\""), xml);
		Holidays x = new Holidays();
		x.setXmlText(xml);
		assertSame(hs, x);
		Holidays j = new Holidays();
		j.setJsonText(hs.getJsonText());
		assertSame(hs, j);
	}

	@Test
	void serviceResultsRoundTrip() throws Exception {
		// Each value is formed into a result document and read back as the type asked for; a null
		// packet reads back as null.
		assertEquals(-22, (int) SysUtils.GetServiceResult(int.class, SysUtils.FormServiceResult(-22)));
		assertEquals(true, SysUtils.GetServiceResult(boolean.class, SysUtils.FormServiceResult(true)));
		assertEquals("中文 a&b", SysUtils.GetServiceResult(String.class, SysUtils.FormServiceResult("中文 a&b")));
		assertSame(sample(), SysUtils.GetServiceResult(Holidays.class, SysUtils.FormServiceResult(sample())));
		assertNull(SysUtils.GetServiceResult(Holidays.class, SysUtils.FormServiceResult(null)));
		// An error document comes back as an error whatever type was asked for.
		Object err = SysUtils.GetServiceResult(int.class, SysUtils.FormServiceResult(new Error_Result("-40005", "未授权")));
		assertTrue(err instanceof ErrorResultBase);
		assertEquals("-40005", ((ErrorResultBase) err).GetCode());
	}

	private static void roundTrip(Object v) {
		// Text is produced from the value and parsed back with the value's runtime class as the
		// target type.
		Object back = SysUtils.GetStringValue(v.getClass(), SysUtils.GetValueString(v, false), false);
		if (v.getClass().isArray()) {
			// Wrapping in Object[] makes deepToString print a primitive array by content, where
			// assertEquals on arrays would compare references.
			assertEquals(java.util.Arrays.deepToString(new Object[] { v }), java.util.Arrays.deepToString(new Object[] { back }));
		} else {
			assertEquals(v, back);
		}
	}

	@Test
	void valueTextRoundTripsEachTypeFamily() {
		// The BigDecimal's scale, the Date's milliseconds and the 6 ms in the LocalDateTime must
		// all survive, since equals checks them.
		for (Object v : new Object[] { 7, -3L, (short) 5, 2.5d, 1.5f, true, 'x', new BigDecimal("12.3400"), "文本",
				UUID.randomUUID(), new Date(1700000000123L), LocalDate.of(2024, 2, 29), LocalDateTime.of(2024, 1, 2, 3, 4, 5, 6000000),
				DataEncodingType.values()[DataEncodingType.values().length - 1], new int[] { 1, -2, 3 }, new long[] { 9L },
				new double[] { 0.5 }, new String[] { "a", "b" }, new byte[] { 0, -1, 127 } }) {
			roundTrip(v);
		}
		// Missing text gives the type's default, never null for a primitive.
		assertEquals(0, SysUtils.GetStringValue(int.class, null, false));
		assertEquals(false, SysUtils.GetStringValue(boolean.class, "", false));
		assertEquals(new UUID(0, 0), SysUtils.GetStringValue(UUID.class, null, false));
		assertEquals(new Date(0), SysUtils.GetStringValue(Date.class, "", false));
		// Null text gives an empty int array rather than null.
		assertEquals(0, ((int[]) SysUtils.GetStringValue(int[].class, null, false)).length);
		assertEquals(new Date(1700000000000L), SysUtils.ToDateTime("2023-11-14 22:13:20"));
	}

	@Test
	void extParamsAreKeysOfJsonText() {
		// Starting from empty text, each call sets one key and returns the new text; values go in
		// as strings, JSON text included.
		String t = SysUtils.updateAttribValueByName("", "a", "[{\"x\":1}]");
		t = SysUtils.updateAttribValueByName(t, "b", "2");
		assertEquals("[{\"x\":1}]", SysUtils.getAttribValueByName(t, "a"));
		assertEquals("2", SysUtils.getAttribValueByName(t, "b"));
		assertEquals("", SysUtils.getAttribValueByName(t, "missing"));
		// A null name returns the text unchanged, and an unknown name gives empty text.
		assertEquals(t, SysUtils.getAttribValueByName(t, null));
	}

	@Test
	void fixedWidthHelpers() {
		// Trailing NUL characters and spaces are both cut.
		assertEquals("u1", StringHelper.trimEnd("u1\0\0  "));
		// % matches any run of characters while the hyphen must appear, so DEMOA fails.
		assertTrue(SysUtils.StrLike("/DEMO-A/X", "/DEMO-%/%"));
		assertFalse(SysUtils.StrLike("/DEMOA/X", "/DEMO-%/%"));
		// The hash is the same for equal input and differs between p and q.
		assertEquals(SysUtils.GetPasswordHash("p"), SysUtils.GetPasswordHash("p"));
		assertNotEquals(SysUtils.GetPasswordHash("p"), SysUtils.GetPasswordHash("q"));
	}
}
