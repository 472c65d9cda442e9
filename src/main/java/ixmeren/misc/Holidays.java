/*
 * One year's holiday definition: a list of Holiday spans, a Year that must match the requested
 * year, and a Default flag that makes HolidayMan mark every Saturday and Sunday before applying
 * the spans.
 */
package ixmeren.misc;

import java.util.Collection;

import ixmeren.data.DataPacket;
import ixmeren.data.NorDataList;
import ixmeren.data.XmlAttrib;

public class Holidays extends NorDataList<Holiday> {

	public Holidays() {
		super();
	}

	public Holidays(Collection<Holiday> c) {
		super(c);
	}

	private int _Year;

	@XmlAttrib
	public final int getYear() {
		return _Year;
	}

	public final void setYear(int value) {
		_Year = value;
	}

	private boolean _Default;

	@XmlAttrib
	public final boolean getDefault() {
		return _Default;
	}

	public final void setDefault(boolean value) {
		_Default = value;
	}

	@Override
	public void clear() {
		super.clear();
		_Year = 0;
		_Default = false;
	}

	/**
	 * Year and Default are copied only from another Holidays.
	 */
	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		Holidays s = sou instanceof Holidays ? (Holidays) sou : null;

		if (s != null) {
			_Year = s._Year;
			_Default = s._Default;
		}
	}

}
