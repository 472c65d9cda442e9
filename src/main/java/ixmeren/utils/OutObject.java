/*
 * Mutable holder that lets a method hand back an extra value through a parameter.
 */
package ixmeren.utils;

public class OutObject<T>
{
    public T argValue;

    public OutObject()
    {
    }

    public OutObject(T argValue)
    {
        this.argValue = argValue;
    }
}
