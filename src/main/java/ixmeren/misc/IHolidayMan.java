package ixmeren.misc;

import java.time.LocalDate;

import ixmeren.service.IApplication;
import ixmeren.service.PublishMethod;
import ixmeren.service.PublishName;

/**
 * HolidayMan also calls this interface on a remote server to fetch definitions it lacks.
 */
@PublishName("HolidayMan")
public interface IHolidayMan extends IApplication {
	@PublishMethod
	Holidays GetHolidays(int year);

	@PublishMethod
	int UpdateHolidays(int year, Holidays holidays);

	@PublishMethod
	boolean IsHoliday(LocalDate date);

	/**
	 * 计算工作日—下一工作日
	 *
	 * @param startdate 起始日期
	 * @param days      工作日天数
	 * @return 下一工作日
	 */
	@PublishMethod
	LocalDate NextWorkday(LocalDate startdate, int days);

	/**
	 * 计算工作日——两个日期间工作日天数
	 *
	 * @param startdate 起始日期
	 * @param enddate   结束日期
	 * @return 工作日数
	 */
	@PublishMethod
	int Workdays(LocalDate startdate, LocalDate enddate);
}
