-- Seed rows, inserted only when absent so that a restart neither duplicates nor resets them.

-- account: the root department (node 1) and its administrator "admin", whose password is
-- "admin": the client sends its MD5, 21232f297a57a5a743894a0e4a801fc3, which is stored hashed.
INSERT INTO Acc_Departments (NodeId, ParentId, Name, OrderId, AdminIds)
	SELECT 1, 0, '根部门', 0, 'admin' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM Acc_Departments WHERE NodeId = 1);
INSERT INTO Acc_Persons (UniqID, NickName, Name, Password, GroupIds, Sex, UStatus, RegDate, LastModifyTime)
	SELECT 'admin', 'admin', '管理员', '465c194afb65670f38322df087f0a9bb225cc257e43eb4ac5a0c98ef5b3173ac', '1', 0, 0,
		CURRENT_TIMESTAMP, CURRENT_TIMESTAMP FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM Acc_Persons WHERE UniqID = 'admin');
