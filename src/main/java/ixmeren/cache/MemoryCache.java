package ixmeren.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import ixmeren.utils.Event;
import ixmeren.utils.OutObject;
import ixmeren.utils.StringHelper;

/**
 * Thread-safe in-process cache; every read and write of _cache synchronizes on the map itself, so
 * nested calls such as Get into Find or Put re-enter the same lock.
 */
public class MemoryCache<TKey, T> 
{
   
    protected HashMap<TKey, CacheItem<T>> _cache = new HashMap<TKey, CacheItem<T>>();
    
    public static String EvictionPolicy_FIFO = "FIFO";
    public static String EvictionPolicy_LRU = "LRU";
    public static String EvictionPolicy_LFU = "LFU";

    
    public MemoryCache()
    {
    }

    private String _Name = "";
    
    /**
     * maxElems of 0 keeps the default 10000, while a negative value sets 0, meaning no limit; an
     * empty policy keeps LRU and inv <= 0 keeps 60.
     */
    public MemoryCache(String name, boolean eternal, int ttLive, int ttIdle, int maxElems , String evictPolicy, int inv)
    {
        this();
        _Name = name;
        _Eternal = eternal;
        _TimeToLive = ttLive;
        _TimeToIdle = ttIdle;
        if (maxElems > 0)
        {
            _MaxElement = maxElems;
        }
        else if (maxElems < 0)
        {
            _MaxElement = 0;
        }
        if (!StringHelper.isNullOrEmpty(evictPolicy))
        {
            _EvictionPolicy = evictPolicy;
        }
        if (inv > 0)
        {
            _autoCheckInv = inv;
        }
    }

    private void _Timer_Elapsed(Object senders)
    {
        // Skips a tick that arrives while a previous run is still going, so two sweeps never
        // overlap.
        if (!_InTimer)
        {
            _InTimer = true;
            try
            {
                // Expired entries go first, so the size check below counts only live items.
                ClearTimeout();
                // Trims only when the count is above the limit, and then only 5% per run, so the
                // cache can stay over the limit for several ticks.
                if (_MaxElement > 0 && _MaxElement < _cache.size())
                {
                    ClearOldItems();
                }
            }
            finally
            {
                _InTimer = false;
            }
        }
    }

    private void ClearOldItems()
    {
        ArrayList<SortItem<TKey>> list = new ArrayList<SortItem<TKey>>(_cache.size());
        // Any policy other than FIFO, LFU included, sorts by the idle field; FIFO sorts by the
        // live field.
        int policyIndex = 0;//LRU
        if (_EvictionPolicy.compareToIgnoreCase(MemoryCache.EvictionPolicy_FIFO) == 0)
        {
            policyIndex = 1;
        }
        // Only the snapshot is taken under the lock; keys removed meanwhile are simply absent when
        // evicted, and removing them again does nothing.
        synchronized(_cache){

            for (Map.Entry<TKey, CacheItem<T>> item :  _cache.entrySet())
            {
                if (policyIndex == 0)
                {
                    list.add(new SortItem<TKey>(item.getValue().TimeToIdle,item.getKey()));
                }
                else
                {
                    list.add(new SortItem<TKey>(item.getValue().TimeToLive,item.getKey()));
                }
            }
        }
        ArrayList<TKey> dellist = new ArrayList<TKey>();
        list.sort(new ComparerSortItem<TKey>());

        // Rounds up, e.g. 10001 items give 501 and fewer than 20 items give 1.
        int n = (int)Math.ceil(list.size() * 0.05);
        for (int i = 0; i < n; i++)
        {
            dellist.add(list.get(i).Key);
        }
        EvictKeys(dellist);
    }


    /**
     * Removes keys in batches of 100, releasing the lock between batches so readers are not
     * blocked for the whole list.
     */
    protected void EvictKeys(ArrayList<TKey> list)
    {
        int dx = 100;
        int cnt = list.size();
        int k = 0;

        // cnt / dx + 1 batches, e.g. 250 keys give 3 batches; k runs past cnt and the check below
        // skips those slots.
        for (int i = 0; i < cnt / dx + 1; i++)
        {
            synchronized( _cache)
            {
                for (int j = 0; j < dx; j++)
                {
                    if (k < cnt)
                    {
                    	_cache.remove(list.get(k));
                    }
                    k++;
                }
            }
        }
    }


    //#region Property
    /**
     * unique name for this cache
     */
    public String getName()
    {
        return _Name;
    }

    /**
     * the number of items stored in the cache
     */
    public int getCount()
    {
        return  _cache.size();
    }

    private boolean _Eternal = false;
    /**
     * enable or disable expiration of cache entry
     * set to true to allow eternal alive of the cache entry
     * false to rely on time to live and time to idle to determine live of the cache entry
     */
    public  boolean getEternal()
    {
        return _Eternal;
    }
    public void setEternal(boolean value)
    {
        _Eternal = value;
    }
    private int _TimeToLive = 0;
    /**
     *maximum life span of the cache entry
     */
    public int getTimeToLive()
    {
        return _TimeToLive;
    }
    public void setTimeToLive(int value)
    {
        _TimeToLive = value;
    }

    private int _TimeToIdle = 0;
    /**
     * The maximum idle time for cache entry.
     * time counts only from last access of the cache entry
     */
    public int getTimeToIdle()
    {
        return _TimeToIdle;
    }
    public void setTimeToIdle(int value)
    {
        _TimeToIdle = value;
    }

	public boolean getAutoCheck()
	{
		return _Timer != null;
	}
	/**
	 * true starts a daemon timer that runs _Timer_Elapsed every getAutoCheckInv() seconds; false
	 * stops it.
	 */
	public void setAutoCheck(boolean value)
	{
		if (_Timer != null)
		{
			_Timer.cancel();
			_Timer = null;
		}
		if (value)
		{
			_Timer = new Timer("MemoryCache " + _Name, true);
			_Timer.schedule(new TimerTask()
			{
				@Override public void run()
				{
					_Timer_Elapsed(MemoryCache.this);
				}
			}, _autoCheckInv * 1000L, _autoCheckInv * 1000L);
		}
	}

	private int _autoCheckInv = 60;
	public int getAutoCheckInv()
	{
		return _autoCheckInv;
	}
	/**
	 * Seconds between two checks; as in the constructor, value <= 0 keeps the current interval. A
	 * running check is restarted with the new interval.
	 */
	public void setAutoCheckInv(int value)
	{
		if (value > 0)
		{
			_autoCheckInv = value;
			if (_Timer != null)
			{
				setAutoCheck(true);
			}
		}
	}

    private String _EvictionPolicy = EvictionPolicy_LRU;
    /**
     * evicion policy when the maximum number of elements in memory is reached
     * avaiable option is the element removal order: "FIFO", "LRU", "LFU"
     */
    public String getEvictionPolicy()
    {
        return _EvictionPolicy;
    }
    public void setEvictionPolicy(String value)
    {
        _EvictionPolicy = value;
    }

    
    private int _MaxElement = 10000;
    /**
     * set cache max count
     * 0 or minus, means no max limit
     */
    public int getMaxElement()
    {
        return _MaxElement;
    }
    public  void setMaxElement( int value)
    {
        _MaxElement = value;
    }

    private Timer _Timer = null;

	private boolean _InTimer = false;

//endregion 

	//region event

	public Event<LoadCacheValueDelegate<TKey, T>> OnLoadValue = new Event<LoadCacheValueDelegate<TKey, T>>();
	
	protected boolean LoadValue( TKey key,  OutObject<T> value)
	{
		// All listeners run against the same holder and only the last listener's result is
		// returned.
		if (!OnLoadValue.listeners().isEmpty())
		{
		    boolean suc = false;
			for (LoadCacheValueDelegate<TKey, T> l: OnLoadValue.listeners())
            {
                suc = l.invoke(this, key, value);
            }
			return suc;
		}
		// With no listener the holder is cleared and the load reports failure.
		value.argValue = null;
		return false;
	}

//endregion 

    protected CacheItem<T> GetCacheItem(T value)
    {
        return new CacheItem<T>(_TimeToLive, _TimeToIdle, GetResourceCopy(value));
    }
    protected CacheItem<T> GetCacheItem(T value, int ttLive, int ttIdle)
    {
        return new CacheItem<T>(ttLive, ttIdle, GetResourceCopy(value));
    }
    
    /**
     * The base returns the same instance, so callers share the stored object.
     */
    protected T GetResourceCopy(T value)
    {
        return value;
    }
    

    /**
     * check whether the key exists in the cache
     * 
     * @param key
     * @return 
     */
    public boolean ContainsKey(TKey key)
    {
        OutObject<T> outValue = new OutObject<T>();
        return Find(key, outValue);
    }


    /**
     * check whether the key exists in the cache
     * @param key
     * @return 
     */
    public boolean Find(TKey key, OutObject<T> value)
    {
        value.argValue = null;
        boolean found = false;
        synchronized( _cache)
        {
            CacheItem<T> item = _cache.get(key);
            if (item != null)
            {
                long ticks = CacheItem.GetTicks();
                // An eternal cache ignores expiry entirely.
                found = _Eternal || item.CheckValid(ticks);
                if (found)
                {
                    value.argValue = item.value;
                    // A hit restarts the idle window with the cache-wide idle time, not the value
                    // given to Put.
                    item.SetIdleTime(_TimeToIdle);
                }
                else
                {
                    // Expired entries are dropped on the first lookup that finds them.
                    Evict(key);
                    found = false;
                }
            }
        }
        return found;
    }


    /**
     * clear cache data for all of timeout item
     */
    public void ClearTimeout()
    {
        long ticks = CacheItem.GetTicks();
        ArrayList<TKey> list = new ArrayList<TKey>();
        synchronized( _cache)
        {
            for (Map.Entry<TKey, CacheItem<T>> item:  _cache.entrySet())
            {
                // With _Eternal set nothing is collected.
                if (!_Eternal && !item.getValue().CheckValid(ticks))
                {
                    list.add(item.getKey());
                }
            }
        }
        EvictKeys(list);
    }

    /**
     * get the cache value, and if the value is not found, then will try to load it
     * 
     * @param key
     * @param value
     * @return 
     */
    public boolean Get(TKey key,  OutObject<T> value)
    {
        boolean fd = false;
        // Lookup, load and store run under one lock, so concurrent callers do not load the same
        // key twice.
        synchronized ( _cache){
        	 fd = Find(key, value);
            if (!fd)
            {
                fd = LoadValue( key, value);
                if (fd)
                {
                    Put(key, value.argValue);
                }
            }

            if(fd)
            {            	
            	value.argValue = this.GetResourceCopy(value.argValue);
            }
            
		}
        return fd;
    }

    /**
     * <p>change or add the value in the cache.</p>
     * 
     * @param key 
     * @param value
     * @param ttLive the time for the cache item alive 
     */
    public void Put(TKey key, T value, int ttLive)
    {
        Put(key, value, ttLive, 0);
    }

    public void Put(TKey key, T value)
    {
    	Put(key, value, 0, 0);
    }

    /**
     * <p>change or add the value in the cache.</p>
     * 
     * @param key 
     * @param value
     * @param ttLive the time for the cache item alive 
     * @param ttIdle the time for the cache item idle 
     */
    public void Put(TKey key, T value, int ttLive, int ttIdle)
    {
        // Zero or negative times fall back to the cache defaults.
        if (ttLive <= 0)
        {
            ttLive = _TimeToLive;
        }
        if (ttIdle <= 0)
        {
            ttIdle = _TimeToIdle;
        }
		
        synchronized( _cache)
        {
            CacheItem<T> item = _cache.get(key);
            if (item == null)
            {
            	
                // A new entry goes through GetCacheItem and so GetResourceCopy; an existing entry
                // keeps its item and only has its times and value replaced.
                _cache.put(key, GetCacheItem(value, ttLive, ttIdle));
            }
            else
            {
                item.SetLiveIdleTime(ttLive, ttIdle);
                item.value = value;
            }

        }
    }
    
    /**
     * remove the key value in the cache
     * @param key 
     */
    public void Evict(TKey key)
    {
        synchronized( _cache)
        {
            _cache.remove(key);
		}
    }
    
    
    /**
     * clear cache data
     */
    public void Clear()
    {
        synchronized(_cache)
        {
        	_cache.clear();
		}
    }
    
}
