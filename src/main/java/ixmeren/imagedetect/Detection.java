/*
 * One image's result: an image id and the list of IdArea objects found in it, with DataPacket
 * clear and copy support.
 */
package ixmeren.imagedetect;

import ixmeren.data.DataPacket;
import ixmeren.data.ObjList;

public class Detection extends DataPacket
{
	private String img_id;

	private ObjList<IdArea> objects = new ObjList<IdArea>();

	public String getimg_id()
	{
		return this.img_id;
	}

	public void setimg_id(String value)
	{
		this.img_id = value;
	}

	public ObjList<IdArea> getobjects()
	{
		return this.objects;
	}

	public void setobjects(ObjList<IdArea> value)
	{
		this.objects = value;
	}

	public void clear()
	{
		super.clear();
		img_id = null;
		objects.clear();
	}

	/**
	 * Copies into this instance's own list through ObjList.assignFrom instead of taking the source
	 * list reference.
	 */
	public void assignFrom(DataPacket sou)
	{
		super.assignFrom(sou);
		Detection s = sou instanceof Detection ? (Detection) sou : null;

		if (s != null)
		{
			img_id = s.img_id;
			objects.assignFrom(s.objects);
		}

	}

	public String toString()
	{
		return "Detection [img_id=" + this.img_id + ",objects=" + this.objects + "]";
	}

}
