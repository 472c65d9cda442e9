/*
 * HTTP request methods as named constants, covering six verbs.
 */
package ixmeren.http;

public enum MethodType
{
	GET, PUT, POST, DELETE, HEAD, OPTIONS
}
