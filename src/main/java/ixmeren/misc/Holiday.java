/*
 * One holiday span: a label, a first date, a length in days and a comma-separated list of workday
 * dates. HolidayMan sets Days consecutive day bits from StartDate and clears the bit of each
 * Workdays date, parsed with SysUtils.ToLocalDate. clear resets every field, and assignFrom copies
 * them only from another Holiday.
 */
package ixmeren.misc;

import java.time.LocalDate;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

public class Holiday extends DataPacket
{
	private String _Lable;

	@XmlAttrib
	public final String getLable() {
		return _Lable;
	}

	public final void setLable(String value) {
		_Lable = value;
	}

	private LocalDate _StartDate;

	@XmlAttrib
	public final LocalDate getStartDate() {
		return _StartDate;
	}

	public final void setStartDate(LocalDate value) {
		_StartDate = value;
	}

	private int _Days;

	@XmlAttrib
	public final int getDays() {
		return _Days;
	}

	public final void setDays(int value) {
		_Days = value;
	}

	/**
	 * Empty or null means the span has no workday overrides.
	 */
	private String _Workdays;

	@XmlAttrib
	public final String getWorkdays() {
		return _Workdays;
	}

	public final void setWorkdays(String value) {
		_Workdays = value;
	}

	@Override
	public void clear() {
		super.clear();
		_Lable = null;
		_StartDate = null;
		_Days = 0;
		_Workdays = null;
	}

	@Override
	public void assignFrom(DataPacket sou) {
		super.assignFrom(sou);
		Holiday s = sou instanceof Holiday ? (Holiday) sou : null;

		if (s != null) {
			_Lable = s._Lable;
			_StartDate = s._StartDate;
			_Days = s._Days;
			_Workdays = s._Workdays;
		}
	}
}
