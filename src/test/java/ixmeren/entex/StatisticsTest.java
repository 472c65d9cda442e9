/*
 * Builds StatisticsList instances from key and value pairs and merges them on a key field. It
 * round-trips a CensusDataListEx of StatisticsItem entries through XML and JSON. It also checks
 * StatisticsFieldDefs built from key, sum-detail and count definitions, including their validity
 * check and name translation.
 */
package ixmeren.entex;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Statistics lists keyed and merged by a field, their items, census lists and field definitions. */
class StatisticsTest {

	/**
	 * keyValues alternates a key value and a field value; an odd count makes the last read run
	 * past the array.
	 */
	private static StatisticsList list(String keyName, String field, Object... keyValues) {
		StatisticsList l = new StatisticsList();
		for (int i = 0; i < keyValues.length; i += 2) {
			StatisticsItem s = new StatisticsItem();
			s.AddProperty(keyName, keyValues[i]);
			s.AddProperty(field, keyValues[i + 1]);
			l.add(s);
		}
		return l;
	}

	@Test
	void listsMergeOnAKeyField() throws Exception {
		StatisticsList counts = list("Dept", "cnt", "d1", 2, "d2", 5);
		StatisticsList sums = list("Code", "sum", "d2", 7.5, "d3", 1.5);
		// Dept=Code matches the target's Dept against the source's Code. With true, the unmatched
		// source row d3 is appended, giving 3 items, and the source's key field is not copied.
		StatisticsList all = StatisticsList.Merge(counts, sums, "Dept=Code", true);
		assertEquals(3, all.size());
		assertEquals(5, all.FindByKey("Dept", "d2").GetPropValueAsInt("cnt"));
		assertEquals(7.5, all.FindByKey("Dept", "d2").GetPropValueAsDouble("sum"));
		assertEquals(1.5, all.FindByKey("Dept", "d3").GetPropValueAsDouble("sum"));
		// d1 has no match, so its sum reads as empty text rather than throwing.
		assertEquals("", all.FindByKey("Dept", "d1").GetPropValueAsStr("sum"));
		assertFalse(all.get(0).FindProperty("Code"));
		StatisticsList known = StatisticsList.Merge(counts, sums, "Dept=Code", false);
		assertEquals(2, known.size());
		assertNull(known.FindByKey("Dept", "d3"));
		assertFalse(counts.get(0).FindProperty("sum"));
		// An empty source leaves a plain copy.
		assertEquals(2, StatisticsList.Merge(counts, new StatisticsList(), "Dept", true).size());
	}

	@Test
	void itemsAndCensusListsRoundTripThroughXmlAndJson() throws Exception {
		CensusDataListEx c = new CensusDataListEx();
		c.setKey("stat-1");
		c.setLastModify(LocalDateTime.of(2024, 5, 6, 7, 8, 9));
		for (String k : new String[] { "a", "b" }) {
			StatisticsItem s = c.addNew();
			s.setKey(k);
			// Gives 3 for a and 4 for b, from the character offset.
			s.AddProperty("n", k.charAt(0) - 'a' + 3);
		}
		CensusDataListEx x = new CensusDataListEx();
		x.setXmlText(c.getXmlText());
		CensusDataListEx j = new CensusDataListEx();
		j.setJsonText(c.getJsonText());
		for (CensusDataListEx r : List.of(x, j)) {
			assertEquals("stat-1", r.getKey());
			assertEquals(LocalDateTime.of(2024, 5, 6, 7, 8, 9), r.getLastModify());
			assertEquals("b", r.get(1).getKey());
			assertEquals(4, r.get(1).GetPropValueAsInt("n"));
		}
	}

	@Test
	void fieldDefinitionsAreCheckedAndTranslateNames() throws Exception {
		StatisticsFieldDefs defs = new StatisticsFieldDefs();
		defs.AddKeys("Dept=D,Month");
		defs.AddSumDetail("Amount", "Lines", "Total", "qty=Q,*=sum_*");
		defs.AddCount("Order", "Orders", true);
		assertThrows(RuntimeException.class, () -> defs.AddSum("", "x"));
		defs.CheckValid();
		StatisticsFieldDefs r = new StatisticsFieldDefs();
		r.setXmlText(defs.getXmlText());
		assertEquals(4, r.size());
		assertEquals("D", r.get(0).getAnsName());
		assertEquals(StatisticsFieldOption.SFO_SumDetail, r.get(2).getOpType());
		// In qty=Q,*=sum_* the named entry applies to qty and * stands for any other name, so
		// price becomes sum_price.
		assertEquals("Q", r.get(2).TransName("qty"));
		assertEquals("sum_price", r.get(2).TransName("price"));
		assertTrue(r.get(3).getDistinct());
		r.AddCount("Month", "n", false);
		// A count over Month, which is already a key, makes the check fail.
		assertThrows(RuntimeException.class, r::CheckValid);
	}
}
