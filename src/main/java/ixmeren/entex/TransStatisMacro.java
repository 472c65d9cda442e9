/*
 * Builds C#-style source text for a class named DynPage_ plus defName, whose GetPageData body
 * holds variable declarations followed by the collected statement lines. TransMacro clears every
 * buffer first, so an instance can be reused. The Add methods fill the name lists without
 * duplicates, and AddOutLine fills the line buffer that TransMacro writes after the declarations.
 * Trans wraps this with a fresh instance.
 */
package ixmeren.entex;

import java.util.ArrayList;

import ixmeren.data.StringList;

public class TransStatisMacro
{
	/**
	 * Statement lines gathered for the method body, each ended with CRLF by AddOutLine.
	 */
	private StringBuilder _lineMacro = new StringBuilder();

	private ArrayList<String> _DynDataPacketList = new ArrayList<String>();

	private ArrayList<String> _ObejectList = new ArrayList<String>();

	private ArrayList<String> _StatisticsListList = new ArrayList<String>();

	private ArrayList<String> _TotalDeatilListList = new ArrayList<String>();

	/**
	 * Declarations are emitted grouped by type: object, then DynDataPacket, then StatisticsList,
	 * then TotalDeatilList, each group in first-added order and all before the body lines. For
	 * example, defName "Sales" yields class DynPage_Sales.
	 */
	public final String TransMacro(StringList sou, String defName)
	{
		_lineMacro.setLength(0);
		_DynDataPacketList.clear();
		_ObejectList.clear();
		_StatisticsListList.clear();
		_TotalDeatilListList.clear();
		for (int i = 0; i < sou.size(); i++)
		{

		}

		StringBuilder _tagMacro = new StringBuilder();
		_tagMacro.append("using IxmeRen.Data;\r\n");
		_tagMacro.append("using IxmeRen.EntEx;\r\n");
		_tagMacro.append("\r\n");
		_tagMacro.append("namespace IxmeRen.EntEx.DynPage\r\n");
		_tagMacro.append("{\r\n");
		_tagMacro.append(String.format("    public class DynPage_%1$s : DynPageBase, IDynPageScript", defName) + "\r\n");
		_tagMacro.append("    {\r\n");
		_tagMacro.append("        public override object GetPageData(string key)" + "\r\n");
		_tagMacro.append("        {" + "\r\n");

		for (String na : _ObejectList)
		{
			_tagMacro.append("object ").append(na).append(" = null;\r\n");
		}

		for (String na : _DynDataPacketList)
		{
			_tagMacro.append("DynDataPacket ").append(na).append(" = new DynDataPacket();\r\n");
		}

		for (String na : _StatisticsListList)
		{
			_tagMacro.append("StatisticsList ").append(na).append(" = null;\r\n");
		}

		for (String na : _TotalDeatilListList)
		{
			_tagMacro.append("TotalDeatilList ").append(na).append(" = new TotalDeatilList();\r\n");
		}
		_tagMacro.append("\r\n");
		_tagMacro.append(_lineMacro.toString());

		_tagMacro.append("        }\r\n");
		_tagMacro.append("    }\r\n");
		_tagMacro.append("}\r\n");
		return _tagMacro.toString();
	}

	/**
	 * Uses a new instance per call, so no buffer state is shared between callers.
	 */
	public static String Trans(StringList sou, String defName)
	{
		TransStatisMacro trans = new TransStatisMacro();
		return trans.TransMacro(sou, defName);
	}

	/**
	 * Adds a name only if it is absent, found by a linear indexOf scan, so a repeated name is
	 * declared once.
	 */
	private void AddObjectVarName(String varName)
	{
		if (_ObejectList.indexOf(varName) < 0)
		{
			_ObejectList.add(varName);
		}
	}

	private void AddDynDataVarName(String varName)
	{
		if (_DynDataPacketList.indexOf(varName) < 0)
		{
			_DynDataPacketList.add(varName);
		}
	}

	private void AddStatisticsListVarName(String varName)
	{
		if (_StatisticsListList.indexOf(varName) < 0)
		{
			_StatisticsListList.add(varName);
		}
	}

	private void AddTotalDeatilListVarName(String varName)
	{
		if (_TotalDeatilListList.indexOf(varName) < 0)
		{
			_TotalDeatilListList.add(varName);
		}
	}

	private void AddOutLine(String txt)
	{
		_lineMacro.append(txt);
		_lineMacro.append("\r\n");
	}

	private boolean AddKeyWordTotal()
	{
		throw new RuntimeException("暂未实现");
	}

	private boolean AddKeyWordClass()
	{
		throw new RuntimeException("暂未实现");
	}

	private boolean ProcAryName(String p)
	{
		throw new UnsupportedOperationException();
	}

	private boolean ProcFuncName(String p)
	{
		throw new UnsupportedOperationException();
	}
}
