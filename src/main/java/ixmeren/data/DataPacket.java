/*
 * Serializes a data object to and from XML and JSON, driven by the property metadata that
 * GetSerialProperties returns. XML output builds a dom4j tree under the root element named by
 * RootNodeName, and XmlEncode writes each readable property as an attribute or a child element.
 * XmlDecode does the reverse for each writable property, creating nested serializers and lists
 * recursively. JSON goes through SysUtils. Both setJsonText and clone build a fresh instance of
 * the runtime class and copy it in with assignFrom, so subclasses supply the copying as well as
 * clear.
 */
package ixmeren.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import ixmeren.utils.FileUtils;
import ixmeren.utils.SysUtils;
import ixmeren.utils.TypeUtils;

/** 数据组件。 
 *  基于类定义的属性元数据进行 XML、JSON 序列化。
 */
public class DataPacket extends BinSerial implements IBinSerial, IXmlSerializer, IJsonSerializer {
    /**
     * Root element name written by getXmlText unless RootNodeName is overridden; setXmlText never
     * checks the root name it reads.
     */
    public static final String DEFAULT_ROOT_NODE = "PsDataPacket";

    /**
     * Empty here, yet setXmlText calls it for null or empty text, so a subclass decides what a
     * reset means.
     */
    public void clear() {
    }

    /** 拷贝对象。*/
    public void assignFrom(DataPacket sou) {
    }

    /** 复制。*/
    @Override
    public DataPacket clone() {
        try {
            // Needs an accessible no-argument constructor on the runtime class, and copies only
            // what assignFrom copies, which here is nothing.
            DataPacket rst = getClass().newInstance();
            rst.assignFrom(this);
            return rst;
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only when instantiation fails, after the stack trace is printed.
        return null;
    }

    /** XML根节点名称。 */
    protected String RootNodeName() {
        return DEFAULT_ROOT_NODE;
    }

    /** 从XML文件读入 */
    public void LoadFromXmlFile(String fileName) throws Exception {
        // The file is read as GBK text; an empty file ends in clear through setXmlText.
        String txt = FileUtils.readTxtFileGBK(fileName);
        setXmlText(txt);
    }

    @Override
    @JsonIgnore
    public String getJsonText() {
        // @JsonIgnore keeps jsonText and xmlText out of the bean's own JSON, so Jackson does not
        // call these getters while serializing this object.
        return SysUtils.toJson(this);
    }

    @Override
    @JsonIgnore
    public void setJsonText(String text) {
        // Parses into a new object of the runtime class, then copies it into this one, so existing
        // references stay valid.
        DataPacket sou = SysUtils.fromJson(text, getClass());
        assignFrom(sou);
    }

    @Override
    @JsonIgnore
    public String getXmlText() throws Exception {
        StringWriter txtWriter = new StringWriter();
        // One-space indentation with new lines between elements.
        OutputFormat format = new OutputFormat(" ", true);
        format.setSuppressDeclaration(true); //不要xml头部（声明）。
        XMLWriter xmlWriter = new XMLWriter(txtWriter, format);
        Document document = DocumentHelper.createDocument();
        Element root = DocumentHelper.createElement(RootNodeName());
        document.setRootElement(root);

        XmlEncode(root);

        try {
            xmlWriter.write(document);
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is wrapped, so callers see a plain Exception.
            throw new Exception(e);
        }

        return txtWriter.toString();
    }

    /** 对象从 xml 中读入。 */
    @Override
    @JsonIgnore
    public void setXmlText(String text) throws Exception {
        // Empty input resets the object instead of reaching the parser.
        if (SysUtils.isNullOrEmpty(text)) {
            clear();
            return;
        }
        StringReader txtReader = new StringReader(text);
        SAXReader saxReader = new SAXReader();
        // 不解析外部实体和外部 DTD。
        saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        // If the text cannot be parsed, no property changes and the exception reaches the caller.
        try {
            Document document = saxReader.read(txtReader);
            Element root = document.getRootElement();
            // Whatever the root element is called, its attributes and children are decoded.
            XmlDecode(root);
        } catch (DocumentException e) {
            e.printStackTrace();
            throw e;
        }

    }

    @Override
    public void XmlEncode(Element node) throws Exception {
        // The order of this array sets the order of the written elements.
        IPropertyInfo[] props = GetSerialProperties();
        for (int i = 0; i < props.length; i++) {
            IPropertyInfo p = props[i];
            // Properties without a getter are skipped.
            if (!p.getCanRead()) continue;
            Object val = p.GetValue(this); //获取属性值
            if (p.getXmlAttrib()) {
                //写属性节点
                WriteXmlAttrib(node, p.getName(), val);
                continue;
            }
            WriteXmlElement(node, p.getName(), val);
        }
    }

    public static void WriteXmlElement(Element node, String name, Object val) throws Exception {
        // A serializer gets its own child element and fills it itself, so a list class that
        // implements IXmlSerializer takes this branch, not the List branch.
        if (val instanceof IXmlSerializer) {
            //优先用接口方式来处理。
            IXmlSerializer s = (IXmlSerializer) val;
            node = node.addElement(name);
            s.XmlEncode(node);
        } else {
            String txt = "";
            if (val != null) {
                if (val instanceof List) {
                    //用通用的 List 对象序列化。
                    List<?> list = (List<?>) val;
                    // An empty list still writes an empty element. A null value or a value whose
                    // text is empty writes none, and so does a null item.
                    node = node.addElement(name);
                    for (int i = 0; i < list.size(); i++) {
                        Object item = list.get(i);
                        if (item == null) continue;
                        // Each item element is named after the item's simple class name, e.g.
                        // List<String> ["a","b"] gives
                        // <name><String>a</String><String>b</String></name>; reading ignores these
                        // names.
                        WriteXmlElement(node, item.getClass().getSimpleName(), item);
                    }
                } else {
                    txt = SysUtils.GetValueString(val, false);
                }
            }

            // Empty text writes no element, which reads back the same as a missing element.
            if (!SysUtils.isNullOrEmpty(txt)) {
                node.addElement(name).setText(txt);
            }
        }
    }

    public static void WriteXmlAttrib(Element node, String name, Object val) {
        String txt = "";
        if (val != null) {
            txt = SysUtils.GetValueString(val, false);
        }
        if (!SysUtils.isNullOrEmpty(txt)) {
            // The attribute is written only when its text is non-empty.
            node.addAttribute(name, txt);
        }
    }

    @Override
    public void XmlDecode(Element node) throws Exception {
        IPropertyInfo[] props = GetSerialProperties();
        for (int i = 0; i < props.length; i++) {
            IPropertyInfo p = props[i];
            // Properties without a setter are skipped.
            if (!p.getCanWrite()) continue;

            String name = p.getName();
            Object val = null;

            if (p.getXmlAttrib()) {
                val = ReadXmlAttrib(node, name, p.getPropertyType());
            } else {
                Type itemType = p.getPropertyParamType();
                // A list declared through a type variable, such as NorDataList<T>, reads its items
                // as the type its owner declared.
                if (itemType instanceof TypeVariable && this instanceof NorDataList && ((NorDataList<?>) this)._itemType != null)
                    itemType = ((NorDataList<?>) this)._itemType;
                val = ReadXmlElement(node, name, p.getPropertyType(), itemType);
            }

            // Runs even when the node or attribute is absent, so the property is set to whatever
            // GetStringValue returns for null rather than keeping its old value.
            p.SetValue(this, val);
        }

    }

    public static Object ReadXmlElement(Element node, String name, Type type, Type itemType) throws Exception {
        //先读取对应节点，然后按类型赋值。
        if (!SysUtils.isNullOrEmpty(name)) {
            // A null or empty name means the given node is itself the value, as it is for list
            // items.
            node = node.element(name);
        }
        Object val = null;
        Class<?> clazz = TypeUtils.getRawClass(type);

        if (node != null) {
            // Nested packets (any serializer that is not a list, such as a DataContainer) and lists
            // are created through newInstance, so their classes need an accessible no-argument constructor.
            if (IXmlSerializer.class.isAssignableFrom(clazz) && !List.class.isAssignableFrom(clazz)) {
                val = clazz.newInstance();
                // Hands a concrete item class down to a nested NorDataList so its type-variable
                // items decode correctly.
                if (val instanceof NorDataList && itemType instanceof Class)
                    ((NorDataList<?>) val)._itemType = (Class<?>) itemType;
                ((IXmlSerializer) val).XmlDecode(node);
            } else if (List.class.isAssignableFrom(clazz)) {
                //用通用的 List 对象处理。
                val = clazz.newInstance();
                List<Object> list = (List<Object>) val;
                if (itemType == null) {
                    // Falls back to the declared generic parameter, e.g. String for a List<String>
                    // field.
                    itemType = TypeUtils.getCollectionItemType(type); //通过变量的范型类型来 获取 List 中元素类型。
                }
                // Every child element becomes one item, decoded by its position and the item type,
                // not by its name.
                List<Element> nodes = node.elements();
                for (int i = 0; i < nodes.size(); i++) {
                    Element nd = nodes.get(i);
                    Object item = ReadXmlElement(nd, null, itemType, null);
                    list.add(item);
                }
            } else {
                String str = node.getText();
                val = SysUtils.GetStringValue(clazz, str, false);
            }
        } else {
            // A missing element still yields a value, from GetStringValue given null text.
            val = SysUtils.GetStringValue(clazz, null, false);
        }

        return val;
    }


    private Object ReadXmlAttrib(Element node, String name, Type type) {
        // attributeValue yields null when the attribute is absent.
        String str = node.attributeValue(name);

        return SysUtils.GetStringValue(TypeUtils.getRawClass(type), str, false);
    }

    /** 获取需要序列化的属性列表。可以重载实现自定义属性控制逻辑。*/
    protected IPropertyInfo[] GetSerialProperties() {
        // Defaults to the metadata of the runtime class, so subclasses get their own properties.
        return TypeUtils.getSerialProperties(getClass());
    }

}
