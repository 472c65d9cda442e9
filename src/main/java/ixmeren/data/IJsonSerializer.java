/*
 * Exposes an object's state as JSON text through a getter and setter pair.
 */
package ixmeren.data;

public interface IJsonSerializer {
	String getJsonText();

	void setJsonText(String text);
}
