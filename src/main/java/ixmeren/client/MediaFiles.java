/*
 * List of MemoryFile entries under one key. AddFiles with a string splits it on commas, trims each
 * name and skips blanks, so "a, ,b" yields two files that hold names only; null arrays or files
 * are ignored.
 */
package ixmeren.client;

import java.util.ArrayList;

import ixmeren.utils.StringHelper;

public class MediaFiles
	extends ArrayList<MemoryFile>
	{
	private static final long serialVersionUID = 1L;

	private String Key;
	public final String getKey()
	{
		return Key;
	}
	public final void setKey(String value)
	{
		Key = value;
	}

	public MediaFiles()
	{}

	public final void AddFiles(String files)
	{
		if (StringHelper.isNullOrEmpty(files))
			return;
		String[] fns = files.split("[,]",-1);
		for (String fn : fns)
		{
			String fnt = fn.trim();
			if (!StringHelper.isNullOrEmpty(fnt))
				add(new MemoryFile(fnt));
		}
	}

	public final void AddFiles(MemoryFile[] files)
	{
		if (files == null)
			return;
		for (MemoryFile file : files)
			add(file);
	}

	public final void AddFile(MemoryFile file)
	{
		if (file == null)
			return;
		add(file);
	}

}
