package ixmeren.workflow;

/**
 * Every registered filter sees each queued message. MsgHandleTrd.Filter combines their results.
 */
public interface IMsgFilter {
/**
 过滤信息并进行分发处理
 
 @param item
 @return 
 */
MsgDistribute Distribute(WorkFlowMessage item);
}
