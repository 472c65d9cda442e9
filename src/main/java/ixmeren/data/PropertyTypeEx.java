/*
 * Kinds that PropertyInfoEx.Type can hold: none, regular property or dynamic item.
 */
package ixmeren.data;

public enum PropertyTypeEx {
	PT_None, PT_Property, PT_DynItem
}
