package ixmeren.workflow;

/**
 * Receives a preceding task and reports whether the join may now proceed.
 */
public interface IJoin {
/**
 
 @param task  前导任务
 @return 
 */
boolean CheckIsReady(TaskInstance task);
}
