package ixmeren.workflow;

import java.util.Hashtable;

/**
 * msgType arrives as a plain int, so its importance bands must be compared by value.
 */
public interface IMsgSubscriber {
String getName();
/**
 描述信息
 
 @return 
 
 */
String getDescription();

/**
 通知信息
 
 @param sender
 @param msgType  -1: 删除订阅消息 0: 订阅消息无关  1-999: 不重要消息  1000-99999 重要消息 大于100000： 紧急消息
 @param varTable
 @param subParas
 */
void Notify(Object sender, int msgType, Hashtable<String, String> varTable, NamedValue subParas);


/**
 处理订阅消息格式化 获得格式化后的订阅消息
 
 @param sender
 @param msgType
 @param subPara
 @return 
 */
NamedValue FormParameter(Object sender, int msgType, NamedValue subPara);
}
