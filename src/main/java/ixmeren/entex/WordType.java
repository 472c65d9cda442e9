/*
 * Word categories, such as keyword, function name, number, string or remark.
 */
package ixmeren.entex;

public enum WordType
{
	wtNone, wtUnKnown, wtKeyWord, wtFunName, wtAryName, wtVarName, wtFloat, wtInteger, wtString, wtBoolean, wtOption, wtValue, wtRem
}
