/*
 * An ArrayList of DataPacket items that can write itself to XML or JSON and read itself back. XML
 * output makes one child element per item under a root named by RootNodeName, through
 * DataPacket.WriteXmlElement. XML input reads every child of the root as the item type through
 * DataPacket.ReadXmlElement. The item type comes from the subclass's generic argument and is
 * cached. setJsonText and setXmlText both replace the current contents. JSON input is parsed into
 * a separate list whose items assignFrom then clones in.
 */
package ixmeren.data;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import ixmeren.utils.SysUtils;
import ixmeren.utils.TypeUtils;

public class ObjList<T extends DataPacket> extends ArrayList<T>
		implements IXmlSerializer {
	/**
	 * Raw class of T, filled in by getItemType and passed straight to ReadXmlElement in XmlDecode.
	 */
	private Class<?> _itemType = null;

	private static final long serialVersionUID = 1L;

	public ObjList() {

	}

	public ObjList(Collection<T> c) {
		super(c);
	}

	/**
	 * Json序列化支持函数
	 * 
	 * @return
	 */
	@JsonIgnore
	public String getJsonText() {
		return SysUtils.toJson(this);
	}

	/**
	 * 反序列化用
	 * 
	 * @param text
	 */
	@SuppressWarnings("unchecked")
	@JsonIgnore
	public void setJsonText(String text) {
		// Parses into a new list of this runtime class and then clones its items in, so the parsed
		// list's objects are not kept.
		ObjList<T> sou = (ObjList<T>) SysUtils.fromJson(text, getClass());

		assignFrom(sou);
	}

	/**
	 * 获得子项类型
	 * 
	 * @return
	 */
	@JsonIgnore
	public Class<?> getItemType() {
		// Resolved once and cached. For class Orders extends ObjList<Order>, the loop stops at the
		// first superclass and gives Order.
		if (_itemType == null) {
			Class<?> clazz = getClass();

			// 首先确定泛类型
			Type paramType = clazz.getGenericSuperclass();

			while (!(paramType instanceof ParameterizedType)) {
				paramType = ((Class<?>) paramType).getGenericSuperclass();
			}
			paramType = ((ParameterizedType) paramType)
					.getActualTypeArguments()[0];

			_itemType = TypeUtils.getRawClass(paramType);
		}

		return _itemType;
	}

	/**
	 * 新建一个子项，但不添加到列表中
	 * 
	 * @return 新子项，如果创建失败，返回null
	 */
	@SuppressWarnings("unchecked")
	public T createNewItem() {
		T obj = null;
		try {
			// Any failure yields null instead of an exception.
			obj = (T) getItemType().newInstance();
		} catch (Exception e) {
			obj = null;
		}

		return obj;
	}

	public final T addNew() {
		T newItem = createNewItem();

		// A null item is still added when creation fails.
		add(newItem);

		return newItem;
	}

	public void assignFrom(ObjList<T> sou) {
		// A null source leaves the list unchanged; otherwise the contents become clones of the
		// source's items.
		if (sou != null) {
			clear();

			for (int i = 0; i < sou.size(); i++) {
				@SuppressWarnings("unchecked")
				T item = (T) sou.get(i).clone();

				add(item);
			}
		}
	}

	@Override
	public void XmlEncode(Element node) throws Exception {
		for (int i = 0; i < size(); i++) {
			Object item = get(i);

			// Each item becomes a child element named after its simple class name; a null item
			// writes none.
			if (item == null) continue;
			DataPacket.WriteXmlElement(node, item.getClass().getSimpleName(),
					item);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void XmlDecode(Element node) throws Exception {
		// Ensures _itemType is filled, since the loop below reads the field directly.
		getItemType();

		List<Element> nodes = node.elements();
		clear();

		for (int i = 0; i < nodes.size(); i++) {
			Element nd = nodes.get(i);

			// Every child is read as the item type, whatever its element name. Decoded items
			// replace any existing ones.
			Object item = DataPacket.ReadXmlElement(nd, null, _itemType, null);

			this.add((T) item);
		}
	}

	@Override
	@JsonIgnore
	public String getXmlText() throws Exception {
		StringWriter txtWriter = new StringWriter();

		// Indents with one space and new lines; with no XML declaration, the text starts at the
		// root element.
		OutputFormat format = new OutputFormat(" ", true);
		format.setSuppressDeclaration(true);

		XMLWriter xmlWriter = new XMLWriter(txtWriter, format);

		Document document = DocumentHelper.createDocument();

		// The root name comes from the overridable RootNodeName, so by default the output looks
		// like <Items>…</Items>.
		Element root = DocumentHelper.createElement(this.RootNodeName());
		document.setRootElement(root);
		XmlEncode(root);

		try {
			xmlWriter.write(document);
		} catch (IOException e) {
			e.printStackTrace();
			throw new Exception(e);
		}

		return txtWriter.toString();
	}

	protected String RootNodeName() {
		return "Items";
	}

	@Override
	@JsonIgnore
	public void setXmlText(String text) throws Exception {
		// Null or empty text empties the list without parsing.
		if (SysUtils.isNullOrEmpty(text)) {
			clear();
			return;
		}

		StringReader txtReader = new StringReader(text);

		SAXReader saxReader = new SAXReader();
		// 禁止解析外部实体
		saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

		try {
			// A malformed document is thrown to the caller, and the list keeps its current items.
			Document document = saxReader.read(txtReader);

			Element root = document.getRootElement();

			// Only the root's direct children are decoded, whatever the root's own name is.
			XmlDecode(root);
		} catch (DocumentException e) {
			e.printStackTrace();
			throw e;
		}
	}
}
