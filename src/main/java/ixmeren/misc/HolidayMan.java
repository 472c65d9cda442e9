/*
 * Answers holiday and workday questions from per-year definitions. It tries a remote IHolidayMan
 * service first, then a Holiday<year>.xml file under the root directory, then, if allowed, a
 * weekends-only default. Each year is turned once into a BitSet, indexed by day of year minus one
 * and set for holidays, and cached. IsHoliday, NextWorkday and Workdays read those bits and switch
 * to the next year's table when a range crosses the year end. A year with no definition makes
 * these calls throw.
 */
package ixmeren.misc;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.BitSet;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

import ixmeren.client.HttpClientBean;
import ixmeren.service.Application;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

public class HolidayMan extends Application implements IHolidayMan
{
	protected static Logger logger = LoggerFactory.getLogger(HolidayMan.class);

	private String _souurl = "";

	private String _rootdir = "";

	private boolean _useDefault;

	/**
	 * Maps each year to its holiday bits; an entry is filled on the first use of that year and
	 * never removed.
	 */
	private HashMap<Integer, BitSet> _cache = new HashMap<Integer, BitSet>();

	public HolidayMan(String root)
	{
		SetRootDir(root);
		_useDefault = true;
	}

	public HolidayMan(String root, String sou)
	{
		SetRootDir(root);
		_souurl = sou;
		_useDefault = false;
	}

	public HolidayMan(String root, String sou, boolean usedefault)
	{
		SetRootDir(root);
		_souurl = sou;
		_useDefault = usedefault;
	}

	/**
	 * 参数使用默认定时——无定义假日的年份自动生成双休日
	 */
	public final boolean getUseDefault()
	{
		return _useDefault;
	}

	public final void setUseDefault(boolean value)
	{
		_useDefault = value;
	}

	private void SetRootDir(String root)
	{
		_rootdir = SysUtils.getAppPath() + root;
	}

	/**
	 * Returns null when no URL is set or the remote call fails; failures are logged, so the caller
	 * falls back to the file. The proxy is created once and then reused.
	 */
	private Holidays GetRemoteHolidays(int year)
	{
		Holidays rst = null;
		if (!StringHelper.isNullOrEmpty(_souurl))
		{
			try
			{
				synchronized (_souurl)
				{
					if (_souSvr == null)
					{
						HttpClientBean client = new HttpClientBean(IHolidayMan.class.getName());
						client.setUrl(_souurl);
						client.setService(IHolidayMan.class.getName());
						_souSvr = (IHolidayMan) client.getObject();
					}
				}
				rst = _souSvr.GetHolidays(year);
			}
			catch (Exception e)
			{
				rst = null;
				logger.error(String.format("远程服务%1$s错", _souurl), e);
			}
		}
		return rst;
	}

	/**
	 * Locks on _cache so that concurrent callers build each year only once.
	 */
	private BitSet YearHolidayDays(int year)
	{
		BitSet rst = null;
		synchronized (_cache)
		{
			rst = YearHolidayDaysEx(year);
		}
		return rst;
	}

	/**
	 * Bit i stands for day of year i+1. With the Default flag, Saturdays and Sundays are set
	 * first. Then each Holiday sets Days bits from its start day, and its listed workdays are
	 * cleared; for example, start day 41 with 3 days sets bits 40 to 42.
	 */
	private BitSet YearHolidayDaysEx(int year)
	{
		BitSet rst = null;
		// The assignment loads the cached set; the inequality then compares rst with itself and is
		// false, so a cached year is returned unchanged.
		if (!_cache.containsKey(year) || (rst = _cache.get(year)) != rst)
		{
			Holidays holidays = GetHolidays(year);
			if (holidays == null)
			{
				throw new RuntimeException(String.format("找不到%1$s假期定义", year));
			}

			LocalDate d1, d2;
			int days;
			d1 = LocalDate.of(year, 1, 1);
			d2 = LocalDate.of(year + 1, 1, 1);
			days = (int) ChronoUnit.DAYS.between(d1, d2);
			rst = new BitSet(days);

			if (holidays.getDefault())
			{
				for (int i = 0; i < days; i++)
				{
					LocalDate d;
					d = d1.plusDays(i);
					DayOfWeek wk = d.getDayOfWeek();
					rst.set(i, (wk == DayOfWeek.SUNDAY || wk == DayOfWeek.SATURDAY));
				}
			}

			for (Holiday item : holidays)
			{
				int n;
				n = item.getStartDate().getDayOfYear();
				for (int i = 0; i < item.getDays(); i++)
				{
					rst.set((n + i) - 1, true);
				}

				String def = item.getWorkdays();
				if (!StringHelper.isNullOrEmpty(def))
				{
					String[] hxs = def.split("[,]", -1);
					for (String hx : hxs)
					{
						String dt;
						dt = hx.trim();
						if (!StringHelper.isNullOrEmpty(dt))
						{
							n = SysUtils.ToLocalDate(dt).getDayOfYear();
							rst.set(n - 1, false);
						}
					}
				}
			}
			_cache.put(year, rst);
		}
		return rst;
	}

	/**
	 * Prints the stack trace and returns null when ResourceUtils reports the path as not found.
	 */
	private String GetHolidayDefFileName(int year)
	{
		String soufn = null;
		try
		{
			soufn = ResourceUtils.getFile(this._rootdir + "Holiday" + year + ".xml").toString();
			return soufn;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		return soufn;
	}

	/**
	 * Groups each run of consecutive Saturdays and Sundays into one Holiday, where n counts the
	 * run and d2 holds its start. For example, if Jan 1 is a Saturday, the Monday on Jan 3 closes
	 * a 2-day run starting Jan 1. A run still open at year end is flushed after the loop.
	 */
	public final Holidays GetDefaultHolidays(int year)
	{
		Holidays rst = new Holidays();
		rst.setYear(year);
		LocalDate d1 = LocalDate.of(year, 1, 1);
		LocalDate d2 = LocalDate.now();
		int n = 0;
		int wknum = 0;
		for (int i = 0; i < 366; i++)
		{
			LocalDate d = d1.plusDays(i);
			if (d.getYear() > year)
			{
				break;
			}

			DayOfWeek wk = d.getDayOfWeek();
			if (n == 0)
			{
				if (wk == DayOfWeek.SUNDAY || wk == DayOfWeek.SATURDAY)
				{
					d2 = d;
					n = 1;
				}
			}
			else if (wk != DayOfWeek.SUNDAY && wk != DayOfWeek.SATURDAY)
			{
				wknum++;
				Holiday hd = new Holiday();
				hd.setLable(String.format("第%1$s周双休日", wknum));
				hd.setStartDate(d2);
				hd.setDays(n);
				n = 0;
				rst.add(hd);
			}
			else
			{
				n++;
			}
		}

		if (n > 0)
		{
			wknum++;
			Holiday hd = new Holiday();
			hd.setLable(String.format("第%1$s周双休日", wknum));
			hd.setStartDate(d2);
			hd.setDays(n);
			n = 0;
			rst.add(hd);
		}
		return rst;
	}

	/**
	 * Only the file route catches RuntimeException locally, turning a bad file into null. A null
	 * result is returned as is, but a loaded year that differs from the request throws. Every
	 * exception leaves wrapped in RuntimeException.
	 */
	public final Holidays GetHolidays(int year)
	{
		try
		{
			Holidays rst = GetRemoteHolidays(year);
			if (rst == null)
			{
				String soufn = GetHolidayDefFileName(year);
				try
				{
					if (new File(soufn).isFile())
					{
						rst = new Holidays();
						rst.LoadFromXmlFile(soufn);
					}
					else if (_useDefault)
					{
						rst = new Holidays();
						rst.setYear(year);
						rst.setDefault(true);
					}
				}
				catch (RuntimeException e)
				{
					rst = null;
					logger.error(String.format("读文件%1$s错", soufn), e);
				}
			}

			if (rst != null && rst.getYear() != year)
			{
				throw new RuntimeException(String.format("%1$s定义数据错", year));
			}
			return rst;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}

	}

	public final int UpdateHolidays(int year, Holidays holidays)
	{
		throw new RuntimeException("暂未实现.");
	}

	public final boolean IsHoliday(LocalDate date)
	{
		BitSet def = YearHolidayDays(date.getYear());
		int n = date.getDayOfYear();
		return def.get(n - 1);
	}

	private IHolidayMan _souSvr = null;

	/**
	 * Scans forward from the day after startdate: bit day+i is the date startdate+i+1. Each
	 * non-holiday uses up one of days; with only weekends marked, a Friday start with days 1
	 * returns the next Monday. A days value of 0 or less returns the first workday after the
	 * start, and reaching 300 days without using up the count throws.
	 */
	public final LocalDate NextWorkday(LocalDate startdate, int days)
	{
		int year = startdate.getYear();
		startdate = LocalDate.of(year, startdate.getMonthValue(), startdate.getDayOfMonth());
		BitSet def = YearHolidayDays(year);
		int day = startdate.getDayOfYear();
		int i;
		for (i = 0; i < 300; i++)
		{
			// roll over into the next year's holiday table
			if ((day + i) >= LocalDate.of(year, 1, 1).lengthOfYear())
			{
				// For example, in a 365-day year starting at day 364: at i=1 the index reaches
				// 365, day becomes -1, and index 0 of the next year is Jan 1.
				day -= LocalDate.of(year, 1, 1).lengthOfYear();
				year++;
				def = YearHolidayDays(year);
			}

			if (!def.get(day + i))
			{
				days--;
				if (days <= 0)
				{
					break;
				}
			}
		}
		if (days <= 0)
		{
			return startdate.plusDays(i + 1);
		}
		throw new RuntimeException("数据错.");
	}

	/**
	 * Counts workdays after startdate up to and including enddate. Friday to the following Monday
	 * gives 1, and an enddate on or before startdate gives 0.
	 */
	public final int Workdays(LocalDate startdate, LocalDate enddate)
	{
		int year = startdate.getYear();
		int days = (int) ChronoUnit.DAYS.between(startdate, enddate);
		int day = startdate.getDayOfYear();
		BitSet def = YearHolidayDays(year);
		int n = 0;
		for (int i = 0; i < days; i++)
		{
			// roll over into the next year's holiday table
			if ((day + i) >= LocalDate.of(year, 1, 1).lengthOfYear())
			{
				day -= LocalDate.of(year, 1, 1).lengthOfYear();
				year++;
				def = YearHolidayDays(year);
			}

			if (!def.get(day + i))
			{
				n++;
			}
		}
		return n;
	}
}
