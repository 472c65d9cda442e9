/*
 * Groups media files by parameter name for one request. Each AddFiles overload ignores a null or
 * empty key and null or empty input, creates the named MediaFiles list on first use and appends to
 * it, so repeated calls with one key add to a single list.
 */
package ixmeren.client;

import java.util.HashMap;

import ixmeren.utils.StringHelper;

public class MediaFileDef 
	extends HashMap<String,MediaFiles>
	{
	private static final long serialVersionUID = 1L;
	
	public final void AddFiles(String key, String files)
		{
		if (StringHelper.isNullOrEmpty(files) || StringHelper.isNullOrEmpty(key))
			return;
		MediaFiles mf = get(key);
		if (mf == null)
			{
			mf = new MediaFiles();
			mf.setKey(key);
			put(key,mf);
			}
		mf.AddFiles(files);
		}
	
	
	public final void AddFiles(String key, MemoryFile[] files)
		{
		if (files == null || StringHelper.isNullOrEmpty(key))
			return;
		MediaFiles mf = get(key);
		if (mf == null)
			{
			mf = new MediaFiles();
			mf.setKey(key);
			put(key,mf);
			}
		mf.AddFiles(files);
		}

	
	public final void AddFiles(String key, MemoryFile files)
		{
		if (files == null || StringHelper.isNullOrEmpty(key))
			return;
		MediaFiles mf = get(key);
		if (mf == null)
			{
			mf = new MediaFiles();
			mf.setKey(key);
			put(key,mf);
			}
		mf.AddFile(files);
		}

}
