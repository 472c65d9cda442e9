/*
 * Calls the holiday service through an HTTP client. A year with a holiday file returns its
 * entries. A year without one returns an empty default set in which only weekends are holidays. A
 * second HolidayMan is expected to answer for 2026 through the service URL.
 */
package ixmeren.misc;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;

import org.junit.jupiter.api.Test;

import ixmeren.ServiceTestBase;

/** The holiday jobs over HTTP, on holidays/Holiday2026.xml and on 2027, which has no file. */
class HolidayManTest extends ServiceTestBase {

	private IHolidayMan svc() {
		return client(IHolidayMan.class, "HolidayMan");
	}

	@Test
	void getHolidays() {
		Holidays hs = svc().GetHolidays(2026);
		assertEquals(2026, hs.getYear());
		assertEquals("春节", hs.get(1).getLable());
		assertEquals(LocalDate.of(2026, 2, 15), hs.get(1).getStartDate());
		Holidays def = svc().GetHolidays(2027);
		assertTrue(def.getDefault());
		assertEquals(0, def.size());
	}

	@Test
	void isHoliday() {
		assertTrue(svc().IsHoliday(LocalDate.of(2026, 2, 16)));   // 春节, a Monday
		assertFalse(svc().IsHoliday(LocalDate.of(2026, 2, 14)));  // a Saturday made a workday
		assertTrue(svc().IsHoliday(LocalDate.of(2026, 3, 7)));    // a plain Saturday
		assertTrue(svc().IsHoliday(LocalDate.of(2027, 1, 2)));    // weekends only
		assertFalse(svc().IsHoliday(LocalDate.of(2027, 1, 1)));
	}

	@Test
	void nextWorkday() {
		assertEquals(LocalDate.of(2026, 2, 14), svc().NextWorkday(LocalDate.of(2026, 2, 13), 1));
		// From a Saturday made a workday, the next workday lies past the whole holiday block.
		assertEquals(LocalDate.of(2026, 2, 24), svc().NextWorkday(LocalDate.of(2026, 2, 14), 1));
		assertEquals(LocalDate.of(2027, 1, 4), svc().NextWorkday(LocalDate.of(2027, 1, 1), 1));
	}

	@Test
	void workdays() {
		// In 2027 the span from a Friday to the Monday ten days later holds seven weekdays and six
		// are counted, so one end is excluded.
		assertEquals(3, svc().Workdays(LocalDate.of(2026, 2, 12), LocalDate.of(2026, 2, 24)));
		assertEquals(6, svc().Workdays(LocalDate.of(2027, 1, 1), LocalDate.of(2027, 1, 11)));
	}

	@Test
	void remoteSourceAnswersForASecondInstance() {
		HolidayMan second = new HolidayMan("no-such-folder/", url("HolidayMan"), false);
		assertEquals("国庆节", second.GetHolidays(2026).get(3).getLable());
		assertTrue(second.IsHoliday(LocalDate.of(2026, 10, 2)));
	}
}
