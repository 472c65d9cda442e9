/*
 * Pairs a property kind with a slot for a regular property and one for a dynamic item.
 */
package ixmeren.data;

/**
 * 扩展属性，除一般属性外可以用于访问DynItem
 * 
 *
 */
public class PropertyInfoEx {
	public PropertyTypeEx Type;
	public IPropertyInfo Property;
	public DynDataPacketItem DynItem;
}
