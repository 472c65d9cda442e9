/*
 * Pairs a long sort value with a key; clone makes a new instance holding the same value and the
 * same key reference.
 */
package ixmeren.cache;

public final class SortItem<TKey>
{
    public long Value ;
    public TKey Key ;

    public SortItem()
    {
    }
     
    public SortItem(long value, TKey key)
    {
        Value = value;
        Key = key;
    }
    
    @Override
    public SortItem<TKey> clone()
    {  
    	SortItem<TKey> varCopy = new SortItem<TKey>();
    
    	varCopy.Value = this.Value;
    	varCopy.Key = this.Key;
    
        return varCopy;
    }  
    
}
