/*
 * Checks TotalValueEx and TotalValueDouble, where a total is the sum of named sub-values. The Op
 * methods return new totals and leave both operands unchanged, while Add, Sub and AddValue change
 * the receiver.
 */
package ixmeren.data;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Totals with named sub-items and their arithmetic. */
class TotalValueTest {

	@Test
	void totalsAddSubtractAndScaleWithoutChangingTheirOperands() throws Exception {
		TotalValueEx a = new TotalValueEx("x", "kx", 2);
		a.AddValue("y", "ky", 3);
		a.AddValue("z", 4.0);
		// The total is 2 + 3 + 4, and the sub-value added without a key reports an empty key.
		assertEquals(9, a.getValue());
		assertEquals("", a.GetValueKey("z"));
		TotalValueEx b = new TotalValueEx("x", "kx", 10);

		TotalValueEx m = (TotalValueEx) a.OpMul(10);
		TotalValue<TotalKeyValue> d = a.OpDiv(2), s = a.OpSub(b), p = a.OpPlus(b), n = a.OpNegative();
		assertEquals(90, m.getValue());
		assertEquals(30, m.GetSubValue("y"));
		assertEquals("ky", m.GetValueKey("y"));
		assertEquals(1, d.GetSubValue("x"));
		// Per name, 2 - 10 gives -8 and the totals 9 - 10 give -1; OpPlus gives 12 and 19.
		assertEquals(-8, s.GetSubValue("x"));
		assertEquals(-1, s.getValue());
		assertEquals(12, p.GetSubValue("x"));
		assertEquals(19, p.getValue());
		assertEquals(-3, n.GetSubValue("y"));
		assertEquals(2, a.GetSubValue("x"));
		assertEquals(3, a.GetSubValue("y"));
		assertEquals(9, a.getValue());
		assertEquals(10, b.GetSubValue("x"));
		assertThrows(RuntimeException.class, () -> a.GetSubValue("none"));
		TotalValueEx c = (TotalValueEx) a.clone(), e = new TotalValueEx();
		c.AddValue("x", 1.0);
		e.Add(b);
		e.Add(b);
		// Changing the clone and adding b twice leave a and b as they were.
		assertEquals(2, a.GetSubValue("x"));
		assertEquals(10, b.GetSubValue("x"));

		TotalValueEx j = new TotalValueEx();
		j.setJsonText(a.getJsonText());
		assertEquals(9, j.getValue());
		assertEquals("ky", j.GetValueKey("y"));

		TotalValueDouble t = new TotalValueDouble("x", 5);
		t.AddValue("y", 1e-12);
		TotalValueDouble u = new TotalValueDouble("x", 2);
		t.Sub(u);
		// ClearEmpty drops the 1e-12 sub-value as empty, so reading y afterwards throws.
		t.ClearEmpty();
		assertEquals(3, t.GetSubValue("x"));
		assertEquals(2, u.GetSubValue("x"));
		assertThrows(RuntimeException.class, () -> t.GetSubValue("y"));
	}
}
