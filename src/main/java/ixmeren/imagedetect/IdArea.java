/*
 * One detected object: a score, a class name and a BoxPos. clear and assignFrom reset or fill the
 * existing box in place rather than replacing it, so a box handed in through setbox is the one
 * that gets changed.
 */
package ixmeren.imagedetect;

import com.fasterxml.jackson.annotation.JsonIgnore;

import ixmeren.data.DataPacket;

public class IdArea extends DataPacket
{
	private double score;

	@JsonIgnore
	private String _class;

	private BoxPos box = new BoxPos();

	public double getscore()
	{
		return this.score;
	}

	public void setscore(double value)
	{
		this.score = value;
	}

	public String getclass()
	{
		return this._class;
	}

	public void setclass(String value)
	{
		this._class = value;
	}

	public BoxPos getbox()
	{
		return this.box;
	}

	public void setbox(BoxPos value)
	{
		this.box = value;
	}

	public void clear()
	{
		super.clear();
		score = 0;
		_class = null;
		box.clear();
	}

	/**
	 * Non-IdArea sources get only the base DataPacket copy.
	 */
	public void assignFrom(DataPacket sou)
	{
		super.assignFrom(sou);
		IdArea s = sou instanceof IdArea ? (IdArea) sou : null;

		if (s != null)
		{
			score = s.score;
			_class = s._class;
			box.assignFrom(s.box);
		}

	}

	public String toString()
	{
		return "IdArea [score=" + this.score + ",class=" + this._class + ",box=" + this.box + "]";
	}
}
