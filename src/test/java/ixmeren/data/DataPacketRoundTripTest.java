/*
 * Writes packets, packet lists and a query page to XML and JSON text, reads the text into fresh
 * objects, and expects equal toString output, counts and values. A Detection with two IdArea items
 * drives most checks. PageOwner shows a query page held as a typed property. The last test covers
 * absent elements and text that fails to parse.
 */
package ixmeren.data;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;

import org.dom4j.DocumentException;
import org.junit.jupiter.api.Test;

import ixmeren.db.QueryDataList;
import ixmeren.entex.CensusData;
import ixmeren.imagedetect.BoxPos;
import ixmeren.imagedetect.Detection;
import ixmeren.imagedetect.IdArea;

/** Packets, their lists and a query page written and read back as XML and JSON. */
class DataPacketRoundTripTest {

	/**
	 * Builds the same packet on every call, but its two items differ (scores 0.9 and 0.65, left
	 * edges 0.1 and 0.6), so a swapped or dropped item changes toString.
	 */
	static Detection detection() {
		Detection d = new Detection();
		d.setimg_id("img-7");
		for (int i = 0; i < 2; i++) {
			IdArea a = new IdArea();
			a.setscore(0.9 - i * 0.25);
			a.setclass(String.valueOf(i + 1));
			BoxPos b = new BoxPos();
			b.setleft(0.1 + i * 0.5);
			b.settop(0.2);
			b.setright(0.4 + i * 0.5);
			b.setbottom(0.6);
			a.setbox(b);
			d.getobjects().add(a);
		}
		return d;
	}

	private static CensusData census(String key) {
		CensusData c = new CensusData();
		c.setKey(key);
		c.setValue("v-" + key);
		c.setLastModify(LocalDateTime.of(2024, 5, 6, 7, 8, 9));
		return c;
	}

	@Test
	void packetsAndListsRoundTripThroughXmlAndJson() throws Exception {
		Detection d = detection();
		Detection x = new Detection();
		x.setXmlText(d.getXmlText());
		Detection j = new Detection();
		j.setJsonText(d.getJsonText());
		assertEquals(d.toString(), x.toString());
		assertEquals(d.toString(), j.toString());
		// The anonymous subclass keeps IdArea in its generic superclass, where reflection can read
		// it; the type argument of a plain instance is erased.
		ObjList<IdArea> list = new ObjList<IdArea>() {
			private static final long serialVersionUID = 1L;
		};
		list.addNew(); // replaced by what the text holds
		list.setXmlText(d.getobjects().getXmlText());
		assertEquals(d.getobjects().toString(), list.toString());

		QueryDataList<CensusData> page = new QueryDataList<>();
		page.setTotalCount(42);
		page.add(census("a"));
		page.add(census("b"));
		// clone returns Object, and the copy must keep the total count and each item's date,
		// checked here on the second item.
		QueryDataList<?> copy = (QueryDataList<?>) page.clone();
		assertEquals(42, copy.getTotalCount());
		assertEquals(LocalDateTime.of(2024, 5, 6, 7, 8, 9), ((CensusData) copy.get(1)).getLastModify());
		QueryDataList<CensusData> fromJson = new QueryDataList<>();
		fromJson.setJsonText(page.getJsonText());
		assertEquals(42, fromJson.getTotalCount());
		assertEquals(2, fromJson.size());
		CensusData c = new CensusData();
		c.setXmlText(census("k").getXmlText());
		assertEquals("v-k", c.getValue());
		assertEquals(LocalDateTime.of(2024, 5, 6, 7, 8, 9), c.getLastModify());
	}

	/** A packet holding a query page of a type it names. */
	public static class PageOwner extends DataPacket {
		private static final long serialVersionUID = 1L;
		private QueryDataList<CensusData> page;

		public QueryDataList<CensusData> getPage() {
			return page;
		}

		public void setPage(QueryDataList<CensusData> value) {
			page = value;
		}
	}

	@Test
	void aQueryPagePropertyReadsItsItemsFromXml() throws Exception {
		PageOwner o = new PageOwner();
		o.setPage(new QueryDataList<>());
		o.getPage().setTotalCount(99);
		o.getPage().add(census("a"));
		o.getPage().add(census("b"));
		PageOwner x = new PageOwner();
		x.setXmlText(o.getXmlText());
		assertEquals(99, x.getPage().getTotalCount());
		// get(1) is used as CensusData here, so items read back as any other type would fail with
		// ClassCastException.
		assertEquals("v-b", x.getPage().get(1).getValue());
	}

	@Test
	void missingOrBrokenXmlLeavesDefaults() throws Exception {
		// A generic property (ObjList<IdArea>) whose element is absent is set to what null converts to.
		Detection d = new Detection();
		d.setXmlText("<PsDataPacket><img_id>z</img_id></PsDataPacket>");
		assertEquals("z", d.getimg_id());
		assertNull(d.getobjects());
		// Text that does not parse is thrown back and changes nothing.
		Detection kept = detection();
		assertThrows(DocumentException.class, () -> kept.setXmlText("<PsDataPacket><img_id>"));
		// A fresh detection() gives the expected text because the builder yields equal values each
		// time.
		assertEquals(detection().toString(), kept.toString());
	}
}
