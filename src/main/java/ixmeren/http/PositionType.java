/*
 * Parts of an HTTP request: host, path, query, header or body.
 */
package ixmeren.http;

public enum PositionType
{
	Host,
	Path,
	Query,
	Header,
	Body
}
