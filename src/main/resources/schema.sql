-- Tables of the program; created at start when absent (spring.sql.init.mode=always).

-- account
CREATE TABLE IF NOT EXISTS Acc_Persons (
	UniqID VARCHAR(64) PRIMARY KEY,
	IDCard VARCHAR(64), NickName VARCHAR(128), Name VARCHAR(128), Detail VARCHAR(1024),
	Tel1 VARCHAR(64), Tel2 VARCHAR(64), Mob1 VARCHAR(32), Mob2 VARCHAR(32), EMail VARCHAR(128),
	QQ VARCHAR(64), WeiChat VARCHAR(128), WeiBo VARCHAR(128), Organization VARCHAR(256),
	Address VARCHAR(256), Zip VARCHAR(16), County VARCHAR(64), Province VARCHAR(64), City VARCHAR(64),
	Area VARCHAR(64), TypeCode VARCHAR(64), ClassCode VARCHAR(64), State VARCHAR(64),
	Password VARCHAR(128), ExtParm VARCHAR(65535), HeadUrl VARCHAR(512), Memo VARCHAR(1024),
	Sex INT DEFAULT 0, UStatus INT DEFAULT 0, GroupIds VARCHAR(1024), RoleIds VARCHAR(1024), ResIds VARCHAR(1024),
	RegDate TIMESTAMP, LastModifyTime TIMESTAMP
);

CREATE TABLE IF NOT EXISTS Acc_Departments (
	NodeId INT PRIMARY KEY, ParentId INT DEFAULT 0, Name VARCHAR(128), Description VARCHAR(1024),
	ExtAttrib VARCHAR(65535), OrderId INT DEFAULT 0, AdminIds VARCHAR(1024), OrgId VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS Acc_Devices (
	DevId VARCHAR(64) PRIMARY KEY, DevType VARCHAR(64), Name VARCHAR(128), UnitId VARCHAR(64),
	Unit VARCHAR(128), IP VARCHAR(64), Port INT DEFAULT 0, HostName VARCHAR(128), HostTag VARCHAR(128),
	State VARCHAR(64), RegTime TIMESTAMP, ReportTime TIMESTAMP, Memo VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS Acc_Organizations (
	UniqID VARCHAR(64) PRIMARY KEY, OrgCode VARCHAR(64), Name VARCHAR(256), Detail VARCHAR(1024),
	TaxNum VARCHAR(64), Address VARCHAR(256), Zip VARCHAR(16), PhoneNum VARCHAR(64), Bank VARCHAR(128),
	BankAccount VARCHAR(64), WebUrl VARCHAR(256), Memo VARCHAR(1024), County VARCHAR(64),
	Province VARCHAR(64), City VARCHAR(64), GroupIds VARCHAR(1024), Area VARCHAR(64),
	TypeCode VARCHAR(64), ClassCode VARCHAR(64), Tags VARCHAR(256), ExtParm VARCHAR(65535),
	State VARCHAR(64), RegDate TIMESTAMP, CheckSign INT DEFAULT 0, LastModify VARCHAR(128),
	LastModifyTime TIMESTAMP
);

-- workflow: templates and works share one shape; a work's task definitions (Wf_TaskInstance, also
-- those of templates) and message subscriptions (Wf_MsgSubscribe, TaskName '' for the whole work)
-- hang on its WorkID; Wf_RunTask holds the run rows of started works. Lists and parameters
-- (NextTasks, RightGroup, MainParaIn, ...) are kept as their XML text.
CREATE TABLE IF NOT EXISTS Wf_WorkInstance (
	WorkID UUID PRIMARY KEY, TemplateID UUID, Operators VARCHAR(1024), OpLevel INT DEFAULT 0, Name VARCHAR(256),
	SortCode VARCHAR(64), Type INT DEFAULT 0, Class VARCHAR(256), Owner VARCHAR(64), CreateTime TIMESTAMP,
	FinishedTime TIMESTAMP, Status INT DEFAULT 0, Memo VARCHAR(1024), RightGroup CLOB
);

CREATE TABLE IF NOT EXISTS Wf_WorkTemplate (
	WorkID UUID PRIMARY KEY, TemplateID UUID, Operators VARCHAR(1024), OpLevel INT DEFAULT 0, Name VARCHAR(256),
	SortCode VARCHAR(64), Type INT DEFAULT 0, Class VARCHAR(256), Owner VARCHAR(64), CreateTime TIMESTAMP,
	FinishedTime TIMESTAMP, Status INT DEFAULT 0, Memo VARCHAR(1024), RightGroup CLOB
);

CREATE TABLE IF NOT EXISTS Wf_TaskInstance (
	WorkID UUID NOT NULL, TaskID UUID NOT NULL, Seq BIGINT AUTO_INCREMENT, Name VARCHAR(256), Class VARCHAR(256),
	Operators VARCHAR(1024), TimeLimite DOUBLE DEFAULT 0, OpLevel INT DEFAULT 0, Action VARCHAR(256),
	ActionPara VARCHAR(1024), EventHandler VARCHAR(256), NodeType INT DEFAULT 0, NextTasks CLOB,
	NextTaskSelector VARCHAR(256), PreTasks CLOB, PreTaskSelector VARCHAR(256), Memo VARCHAR(1024),
	StartTime TIMESTAMP, EndTime TIMESTAMP, Runner VARCHAR(64), MainParaIn CLOB, MainParaOut CLOB, Input CLOB,
	Output CLOB, TaskStatus INT DEFAULT 0, RunCount INT DEFAULT 0, LocationX DOUBLE DEFAULT 0,
	LocationY DOUBLE DEFAULT 0,
	PRIMARY KEY (WorkID, TaskID)
);

CREATE TABLE IF NOT EXISTS Wf_RunTask (
	TaskID UUID PRIMARY KEY, WorkID UUID NOT NULL, TaskName VARCHAR(256), WorkName VARCHAR(256),
	TaskClass VARCHAR(256), MainParaIn CLOB, Operators VARCHAR(1024), OpLevel INT DEFAULT 0, Action VARCHAR(256),
	ActionPara VARCHAR(1024), Memo VARCHAR(1024), StartTime TIMESTAMP, EndTime TIMESTAMP, Runner VARCHAR(64),
	TaskStatus INT DEFAULT 0, Output CLOB, LastTaskID UUID, NextOperators VARCHAR(1024),
	NextTimeLimite DOUBLE DEFAULT 0, NextTaskName VARCHAR(256), NextCC VARCHAR(1024), RightMask INT DEFAULT 0,
	NodeType INT DEFAULT 0, Step INT DEFAULT 0, TimeLimite DOUBLE DEFAULT 0, FinishedState VARCHAR(1024)
);
CREATE INDEX IF NOT EXISTS Wf_RunTask_WorkID ON Wf_RunTask (WorkID, Step);

CREATE TABLE IF NOT EXISTS Wf_MsgSubscribe (
	AutoKey INT AUTO_INCREMENT PRIMARY KEY, WorkId UUID, TaskName VARCHAR(256), TypeId INT DEFAULT 0,
	Title VARCHAR(256), Subscriber VARCHAR(256), Para CLOB, Memo VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS Wf_NamedValue (
	TaskID UUID NOT NULL, Name VARCHAR(256) NOT NULL, TypeName VARCHAR(256), Val CLOB, Memo VARCHAR(1024),
	PRIMARY KEY (TaskID, Name)
);
