/*
 * Date format that trims the input and turns each space into "T" before parsing, so its pattern
 * must expect a literal T.
 */
package ixmeren.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleDateFormatEx extends SimpleDateFormat {

	
	public SimpleDateFormatEx(String pattern) {
		super(pattern);
	}
	
	@Override
	public Date parse(String text, ParsePosition pos) {
		
		// Null or empty text is passed through unchanged to the parent parser.
		if (!StringHelper.isNullOrEmpty(text))
		{
			if (text.trim().contains(" ")){
				text = text.trim().replace(" ", "T");
			}
		}
		
		return super.parse(text,pos);
		
	}
}
