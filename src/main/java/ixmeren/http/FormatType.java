package ixmeren.http;

public enum FormatType
{
	/**
	 * Body formats; each selects the Content-Type that HttpRequest.setHttpContent sets.
	 */
	FORM, JSON, XML
}
