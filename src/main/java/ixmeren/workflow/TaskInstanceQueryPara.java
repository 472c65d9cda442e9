/*
 * Builds query filters and ordering for task instance lookups on top of QueryParameter. Each
 * setter adds one attribute name from the QueryAttr_ constants with a single value, a range or a
 * list of values. SetQueryPara reads a template TaskInstance, passes eleven of its fields to these
 * setters, and then adds an optional ordering; the constructors simply forward to it. The plain
 * int setters skip 0, so an unset template field adds no filter, while the IncZero variants add it
 * regardless.
 */
package ixmeren.workflow;

import java.util.Date;
import java.util.UUID;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

public class TaskInstanceQueryPara extends QueryParameter {

    private static final long serialVersionUID = 1L;

    /**
     * Attribute names passed to the base class. The OrderAttr_ constants below hold the same
     * strings for the attributes they share.
     */
    public static final String QueryAttr_TaskID = "taskID";
    public static final String QueryAttr_WorkID = "workID";
    public static final String QueryAttr_Name = "name";
    public static final String QueryAttr_TaskClass = "taskClass";
    public static final String QueryAttr_OpLevel = "opLevel";
    public static final String QueryAttr_Memo = "memo";
    public static final String QueryAttr_StartTime = "startTime";
    public static final String QueryAttr_EndTime = "endTime";
    public static final String QueryAttr_Runner = "runner";
    public static final String QueryAttr_TaskStatus = "taskStatus";
    public static final String QueryAttr_RunCount = "runCount";

    /**
     * Names meant for the order argument of SetQueryPara. Any non-empty string is passed through
     * to addOrderBy without being checked against these.
     */
    public static final String OrderAttr_Name = "name";
    public static final String OrderAttr_OpLevel = "opLevel";
    public static final String OrderAttr_StartTime = "startTime";
    public static final String OrderAttr_EndTime = "endTime";
    public static final String OrderAttr_RunCount = "runCount";


    public TaskInstanceQueryPara() {
    }

    public TaskInstanceQueryPara(TaskInstance data, String order, boolean isAse) {
        SetQueryPara(data, order, isAse);
    }

    public TaskInstanceQueryPara(TaskInstance data) {
        SetQueryPara(data, null, true);
    }

    /**
     * Example: a template with TaskStatus 4 (State_Running), OpLevel 0 and RunCount 2 adds
     * taskStatus=4 and runCount=2 but no opLevel filter. The UUID, string and Date fields are
     * passed on whatever their value, including the Date(0) default.
     */
    public void SetQueryPara(TaskInstance data, String order, boolean isAse) {
        if (data != null) {
            this.setParamByTaskID(data.getTaskID());
            this.setParamByWorkID(data.getWorkID());
            this.setParamByName(data.getName());
            this.setParamByTaskClass(data.getTaskClass());
            this.setParamByOpLevel(data.getOpLevel());
            this.setParamByMemo(data.getMemo());
            this.setParamByStartTime(data.getStartTime());
            this.setParamByEndTime(data.getEndTime());
            this.setParamByRunner(data.getRunner());
            this.setParamByTaskStatus(data.getTaskStatus());
            this.setParamByRunCount(data.getRunCount());
        }
        // The ordering is skipped when StringHelper.isNullOrEmpty(order) is true, and isAse is
        // passed with it unchanged. With data null, only the ordering can be added.
        if (!StringHelper.isNullOrEmpty(order)) {
            this.addOrderBy(order, isAse);
        }
    }

    public void setParamByTaskID(UUID taskID) {
        this.addParameter(QueryAttr_TaskID, taskID);
    }

    public void setParamByWorkID(UUID workID) {
        this.addParameter(QueryAttr_WorkID, workID);
    }


    public void setParamByName(String name) {
        this.addParameter(QueryAttr_Name, name);
    }

    /**
     * The _Enum variants pass every given value under one attribute name to addParameterByEnum.
     */
    public void setParamByName_Enum(String... names) {
        this.addParameterByEnum(QueryAttr_Name, names);
    }

    public void setParamByTaskClass(String taskClass) {
        this.addParameter(QueryAttr_TaskClass, taskClass);
    }

    public void setParamByTaskClass_Enum(String... taskClasss) {
        this.addParameterByEnum(QueryAttr_TaskClass, taskClasss);
    }

    /**
     * A value of 0 adds no filter, so a default template field is ignored; use
     * setParamByOpLevelIncZero to filter on 0.
     */
    public void setParamByOpLevel(int opLevel) {
        if (opLevel != 0)
            this.addParameter(QueryAttr_OpLevel, opLevel);
    }

    public void setParamByOpLevelIncZero(int opLevel) {
        this.addParameter(QueryAttr_OpLevel, opLevel);
    }

    /**
     * The _Range variants pass both bounds to addParameterByRange.
     */
    public void setParamByOpLevel_Range(int low, int high) {
        this.addParameterByRange(QueryAttr_OpLevel, low, high);
    }

    public void setParamByOpLevel_Enum(int... opLevels) {
        this.addParameterByEnum(QueryAttr_OpLevel, opLevels);
    }

    public void setParamByMemo(String memo) {
        this.addParameter(QueryAttr_Memo, memo);
    }

    public void setParamByMemo_Enum(String... memos) {
        this.addParameterByEnum(QueryAttr_Memo, memos);
    }

    public void setParamByStartTime(Date startTime) {
        this.addParameter(QueryAttr_StartTime, startTime);
    }

    public void setParamByStartTime_Range(Date startDate, Date endDate) {
        this.addParameterByRange(QueryAttr_StartTime, startDate, endDate);
    }

    public void setParamByEndTime(Date endTime) {
        this.addParameter(QueryAttr_EndTime, endTime);
    }

    public void setParamByEndTime_Range(Date startDate, Date endDate) {
        this.addParameterByRange(QueryAttr_EndTime, startDate, endDate);
    }

    public void setParamByRunner(String runner) {
        this.addParameter(QueryAttr_Runner, runner);
    }

    public void setParamByRunner_Enum(String... runners) {
        this.addParameterByEnum(QueryAttr_Runner, runners);
    }

    /**
     * Same 0 rule as opLevel. Since 0 is State_Idle, that status can be filtered only through
     * setParamByTaskStatusIncZero or the range and enum forms.
     */
    public void setParamByTaskStatus(int taskStatus) {
        if (taskStatus != 0)
            this.addParameter(QueryAttr_TaskStatus, taskStatus);
    }

    public void setParamByTaskStatusIncZero(int taskStatus) {
        this.addParameter(QueryAttr_TaskStatus, taskStatus);
    }

    public void setParamByTaskStatus_Range(int low, int high) {
        this.addParameterByRange(QueryAttr_TaskStatus, low, high);
    }

    public void setParamByTaskStatus_Enum(int... taskStatuss) {
        this.addParameterByEnum(QueryAttr_TaskStatus, taskStatuss);
    }

    /**
     * Same 0 rule; filtering on a run count of 0 needs setParamByRunCountIncZero.
     */
    public void setParamByRunCount(int runCount) {
        if (runCount != 0)
            this.addParameter(QueryAttr_RunCount, runCount);
    }

    public void setParamByRunCountIncZero(int runCount) {
        this.addParameter(QueryAttr_RunCount, runCount);
    }

    public void setParamByRunCount_Range(int low, int high) {
        this.addParameterByRange(QueryAttr_RunCount, low, high);
    }

    public void setParamByRunCount_Enum(int... runCounts) {
        this.addParameterByEnum(QueryAttr_RunCount, runCounts);
    }
}
