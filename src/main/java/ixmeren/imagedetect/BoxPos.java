/*
 * A rectangle given by four double edges (left, top, right and bottom), used as the box of an
 * IdArea. It follows the DataPacket pattern: clear zeroes the edges after the base reset, and
 * assignFrom copies the edges only when the source is also a BoxPos.
 */
package ixmeren.imagedetect;

import ixmeren.data.DataPacket;

public class BoxPos extends DataPacket
{
	private double left;

	private double top;

	private double right;

	private double bottom;

	public double getleft()
	{
		return this.left;
	}

	public void setleft(double value)
	{
		this.left = value;
	}

	public double gettop()
	{
		return this.top;
	}

	public void settop(double value)
	{
		this.top = value;
	}

	public double getright()
	{
		return this.right;
	}

	public void setright(double value)
	{
		this.right = value;
	}

	public double getbottom()
	{
		return this.bottom;
	}

	public void setbottom(double value)
	{
		this.bottom = value;
	}

	public void clear()
	{
		super.clear();
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
	}

	/**
	 * Other DataPacket sources get only the base copy, and the edges keep their current values.
	 */
	public void assignFrom(DataPacket sou)
	{
		super.assignFrom(sou);
		BoxPos s = sou instanceof BoxPos ? (BoxPos) sou : null;

		if (s != null)
		{
			left = s.left;
			top = s.top;
			right = s.right;
			bottom = s.bottom;
		}

	}

	public String toString()
	{
		return "BoxPos [left=" + this.left + ",top=" + this.top + ",right=" + this.right + ",bottom=" + this.bottom + "]";
	}
}
