/*
 * Describes one link from a task to another node, identified by node name. A link carries a
 * parameter string, a bit set of link types, a state, a line display type and an untyped reference
 * to the linked task. The link type int serves as a set of up to 32 flags, read and written
 * through Get_LinkTypeSet and Set_LinkTypeSet.
 */
package ixmeren.workflow;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

public class TaskLink extends DataPacket {
   public final static int State_None = 0;
   public final static int State_Ready = 1;

   private String _Para;
   private String _NodeName;
   private int _LinkType;
   private int _State;
   /**
    * assignFrom does not copy this field, so a copy keeps its own reference; clear() sets it to
    * null.
    */
   private Object _linkTask;
   private LinkLineType _LineType = LinkLineType.Line;

   public TaskLink() {
   }

   public TaskLink(String para, String nodeName) {
      this._Para = para;
      this._NodeName = nodeName;
   }

   public final Object getLinkTask() {
      return this._linkTask;
   }

   public final void setLinkTask(Object value) {
      this._linkTask = value;
   }

   public final String getPara() {
      return this._Para;
   }

   public final void setPara(String value) {
      this._Para = value;
   }

   @XmlAttrib()
   public final String getNodeName() {
      return this._NodeName;
   }

   @XmlAttrib()
   public final void setNodeName(String value) {
      this._NodeName = value;
   }

   @XmlAttrib()
   public final int getLinkType() {
      return this._LinkType;
   }

   @XmlAttrib()
   public final void setLinkType(int value) {
      this._LinkType = value;
   }

   @XmlAttrib()
   public final int getState() {
      return this._State;
   }

   @XmlAttrib()
   public final void setState(int value) {
      this._State = value;
   }

   /**
    * 线的显示类型
    */
   @XmlAttrib()
   public final LinkLineType getLineType() {
      return this._LineType;
   }

   @XmlAttrib()
   public final void setLineType(LinkLineType value) {
      this._LineType = value;
   }

   /**
    * 节点类型集合中是否存在n所指示的类型
    */
   public final boolean Get_LinkTypeSet(int n) {
      // Shifts 1 by n masked to 0..31 and tests that bit. Example: _LinkType 10 (binary 1010) with
      // n 3 gives mask 8, and 10 & 8 = 8, so the result is true; n 35 also tests bit 3.
      int n1 = 1;
      n1 = n1 << (n & 0x1f);
      return (this._LinkType & n1) != 0;
   }

   /**
    * 将n所指示的类型，加入集合中或从集合中去除
    */
   public final void Set_LinkTypeSet(int n, boolean v) {
      int n1 = 1;
      n1 = n1 << (n & 31);
      if (v == true) {
         this._LinkType |= n1;
      } else {
         // 0xFFFFFFFF ^ n1 equals ~n1, so only that bit is cleared. Example: 10 with n 3 becomes
         // 2.
         this._LinkType &= 0xFFFFFFFF ^ n1;
      }
   }

   /**
    * 复位对象中的内容，不是去初始化
    */
   @Override
   public void clear() {
      super.clear();
      this._Para = null;
      this._NodeName = null;
      this._LinkType = 0;
      this._State = TaskLink.State_None;
      this._linkTask = null;
      this._LineType = LinkLineType.Line;
   }

   /**
    * 从现有对象中赋值，拷贝内容
    */
   @Override
   public void assignFrom(DataPacket sou) {
      super.assignFrom(sou);
      TaskLink s = sou instanceof TaskLink ? (TaskLink) sou : null;
      if (s != null) {
         this._Para = s._Para;
         this._NodeName = s._NodeName;
         this._LinkType = s._LinkType;
         this._State = s._State;
         this._LineType = s._LineType;
      }
   }

}
