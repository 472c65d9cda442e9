/*
 * Helpers for subscribers that fill in a message's texts from a variable table and the sending
 * object. GetMsgSubPara takes the MsgSubPara stored in a subscription's NamedValue and returns a
 * new copy in which every <%name%> placeholder has been replaced. TranslateStr scans each text,
 * and GetValue reads a property of the sender when the table lacks the name.
 */
package ixmeren.workflow;

import java.util.Hashtable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ixmeren.utils.OutObject;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

public class MsgSubscriberBase {
    protected static final Logger _logger = LoggerFactory.getLogger(MsgSubscriberBase.class);      

/**
  转换
 
 @param sender
 @param paraTable
 @param namedValue
 @return 
 */
protected final MsgSubPara GetMsgSubPara(Object sender, Hashtable paraTable, NamedValue namedValue)
{
    Object tempVar = namedValue.getObjValue();
    MsgSubPara para = tempVar instanceof MsgSubPara ? (MsgSubPara) tempVar : null;
    // A value that is not a MsgSubPara gives null; otherwise the stored parameters are left
    // unchanged and each call builds a freshly filled copy.
    if (para != null)
    {
        MsgSubPara npara = new MsgSubPara();
        npara.setSender(TranslateStr(paraTable, sender, para.getSender()));
        npara.setReceiver(TranslateStr(paraTable, sender, para.getReceiver()));
        npara.setSubject(TranslateStr(paraTable, sender, para.getSubject()));
        npara.setCC(TranslateStr(paraTable, sender, para.getCC()));
        npara.setTemplate(TranslateStr(paraTable, sender, para.getTemplate()));
        npara.setMsgType(para.getMsgType());
        return npara;
    }
    else
    {
        return null;
    }
}

/**
 替换文本中的 <%name%> 占位符：先查参数表，找不到再取 sender 的属性值
 */
protected final String TranslateStr(Hashtable paraTable, Object sender, String txt)
{
    // Null or empty text becomes an empty string, so every translated field is non-null.
    if (StringHelper.isNullOrEmpty(txt))  return "";
    int n = 0;
    StringBuilder ret = new StringBuilder(txt.length() + 100);
    while (n < txt.length())
    {
        // Example: "Hi <%WorkName%>!" with WorkName=Flow1 appends "Hi ", finds "<%" at 3 and "%>"
        // at 13, takes the name "WorkName", appends "Flow1", then resumes at 15 and appends "!".
        int n1 = txt.indexOf("<%", n);
        if (n1 < 0)
        {
            ret.append(txt.substring(n));
            break;
        }
        else
        {
            ret.append(txt.substring(n, n1));
        }
        int n2 = txt.indexOf("%>", n1);
        // An opening "<%" with no closing "%>" is copied literally along with the rest of the
        // text.
        if (n2 < n1)
        {
            ret.append(txt.substring(n1));
            break;
        }
        // The end index works out to n2, so the name is exactly the text between the markers,
        // untrimmed.
        String paraName = txt.substring(n1 + 2, n1 + 2 + n2 - n1 - 2);
        Object obj = paraTable.get(paraName);
        // The variable table takes precedence over sender properties, and a name found in neither
        // becomes empty text.
        if (obj != null)
        {
            ret.append(obj.toString());
        }
        else
        {
            ret.append(java.util.Objects.toString(GetValue(sender, paraName), ""));
        }
        n = n2 + 2;
    }
    return ret.toString();
}

protected final String GetValue(Object sender, String paraName)
{
    Object value;
    String ret = null;
    if (paraName.startsWith("@"))
    {
        if(sender instanceof TaskInstance )  paraName = "MainPara" + paraName.substring(1);
        OutObject<Object> tempOut_value = new OutObject<Object>();
        if (SysUtils.GetObjProperty(sender, paraName, tempOut_value))
        {
        value = tempOut_value.argValue;
        {
            ret = value.toString();
        }
        }
        else
        value = tempOut_value.argValue;
    }
    else
    {
        OutObject<Object> tempOut_value2 = new OutObject<Object>();
        if (SysUtils.GetObjProperty(sender, paraName, tempOut_value2))
        {
        value = tempOut_value2.argValue;
            ret = value.toString();
        }
        else
        value = tempOut_value2.argValue;
    }
    return ret;
}

}
