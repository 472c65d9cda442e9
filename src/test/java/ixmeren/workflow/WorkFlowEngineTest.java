/*
 * Drives the workflow engine bean through the review template: works are added from the XML file
 * or from a stored template, started, and moved on by finishing tasks. Each test checks the
 * engine's status numbers, its open task rows or the DAO row counts. Every test creates works
 * under fresh random names, so tests share the database but never a work. newWork and atReview
 * bring a work to a known point, and open renders its rows as sorted strings for compact
 * comparison. smsAbout polls target/sms.log for the notification lines tagged with one work id.
 */
package ixmeren.workflow;

import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import ixmeren.ServiceTestBase;
import ixmeren.workflow.dao.IMsgSubscribeDao;
import ixmeren.workflow.dao.ITaskInstanceDao;
import ixmeren.workflow.dao.IWorkTemplateDao;

/**
 * The engine's jobs on the beans, on the template workflow/review.xml (GBK): 开始 → 申请 (alice) →
 * 审批 (bob and carol in parallel; pass → 结束, back → 申请) → 结束.
 */
class WorkFlowEngineTest extends ServiceTestBase {
	static final String TEMPLATE = "src/test/resources/workflow/review.xml";
	static final String APPLY = "申请", REVIEW = "审批", END = "结束";

	@Autowired
	IWorkFlowEngineOA engine;
	@Autowired
	IWorkTaskQuerySvr query;
	@Autowired
	IWorkTemplateDao templates;

	/**
	 * The random UUID keeps each name unique, so a lookup by name finds only this test's work, and
	 * a second newName() is known to match no work.
	 */
	static String newName() {
		return "w-" + UUID.randomUUID();
	}

	/**
	 * AddNewWork returns the new work's id as a string, which later engine calls take.
	 */
	String newWork() throws Exception {
		return engine.AddNewWork(TEMPLATE, newName(), "alice");
	}

	/** A started work whose 申请 alice has finished, so that 审批 is open for bob and carol. */
	String atReview() throws Exception {
		// The order matters: StartWork opens 申请 for alice, and only her finishing it with "done"
		// opens the parallel 审批 rows. At that point the work has 4 task instances, 1 subscription
		// and 3 rows.
		String id = newWork();
		engine.StartWork(id, new NamedValue());
		engine.TaskFinished(id, APPLY, 0, "done", "alice");
		return id;
	}

	/** The work's open rows as task:operators@step. */
	List<String> open(String workId) {
		// Sorting makes the result independent of the order the rows come back in, so bob's and
		// carol's parallel rows compare as one fixed list.
		return engine.GetTaskListEx(workId, "", 0, 4).getItems().stream()
				.map(r -> r.getTaskName() + ":" + r.getOperators() + "@" + r.getStep()).sorted().collect(toList());
	}

	String rowOf(String workId, String user) {
		// Returns the id of the user's first row in the work, the form that the row-id overloads
		// of TaskFinished, GetTaskInfo and GetNextTasks take.
		return engine.GetTaskListEx(workId, user, 0, 4).get(0).getTaskID().toString();
	}

	/** The template file kept as a template (once), read back with its tasks and subscriptions. */
	WorkInstance storedTemplate() throws Exception {
		WorkInstance tpl = new WorkInstance();
		tpl.LoadFromXmlFile(TEMPLATE);
		// The template is inserted only when GetDetailBase finds no stored copy, so repeated calls
		// across tests reuse one stored template instead of adding duplicates.
		if (templates.GetDetailBase(tpl) == null)
			templates.insert(tpl);
		return templates.getDetail(tpl);
	}

	@Test
	void addNewWorkFromTemplateFile() throws Exception {
		String id = newWork();
		WorkInstance w = engine.GetWorkInstance(id);
		assertEquals(List.of("开始", APPLY, REVIEW, END), w.getTaskList().getItems().stream().map(TaskInstance::getName).collect(toList()));
		// The order of the links matters: in unmatchedResultTakesFirstLink a result matching
		// neither link follows "pass", the first one.
		assertEquals(List.of("pass", "back"), w.FindTaskByName(REVIEW).getNextTasks().stream().map(TaskLink::getPara).collect(toList()));
		assertEquals("bob,carol", w.FindTaskByName(REVIEW).getOperators());
		assertEquals("alice", w.getOwner());
		assertEquals(0, w.getStatus());
	}

	@Test
	void addNewWorkFromStoredTemplate() throws Exception {
		WorkInstance tpl = storedTemplate();
		assertEquals(3, tpl.getMsgSubList().size());
		String id = engine.AddNewWork(tpl, newName(), "alice");
		WorkInstance w = engine.GetWorkInstance(id);
		// The new work records the stored template's id and gets a different id of its own.
		assertEquals(tpl.getWorkID(), w.getTemplateID());
		assertNotEquals(tpl.getWorkID(), w.getWorkID());
		assertEquals(4, w.getTaskList().size());
	}

	@Test
	void getWorkInstanceByNameAndQueryWorkStatus() throws Exception {
		String name = newName();
		String id = engine.AddNewWork(TEMPLATE, name, "alice");
		assertEquals(id, engine.GetWorkInstanceByName(name).getWorkIDStr());
		// An unknown name gives null, while QueryWorkStatus on an unknown id throws
		// WorkFlowException instead.
		assertNull(engine.GetWorkInstanceByName(newName()));
		assertEquals(0, engine.QueryWorkStatus(id));
		assertThrows(WorkFlowException.class, () -> engine.QueryWorkStatus(UUID.randomUUID().toString()));
	}

	@Test
	void removeWorkRemovesItsRows(@Autowired ITaskInstanceDao tasks, @Autowired IMsgSubscribeDao subs) throws Exception {
		String id = atReview();
		TaskInstanceQueryPara byTask = new TaskInstanceQueryPara();
		byTask.setParamByWorkID(UUID.fromString(id));
		MsgSubscribeQueryPara bySub = new MsgSubscribeQueryPara();
		bySub.setParamByWorkId(UUID.fromString(id));
		TaskListItemQueryPara byRow = new TaskListItemQueryPara();
		byRow.setParamByWorkID(UUID.fromString(id));
		// Counted at 审批: the template's four tasks, its one subscription, and three rows (alice's
		// finished 申请 plus bob's and carol's 审批).
		assertEquals(List.of(4, 1, 3), List.of(tasks.queryCount(byTask), subs.queryCount(bySub), query.queryCount(byRow)));

		engine.RemoveWork(id);
		assertNull(engine.GetWorkInstance(id));
		assertEquals(List.of(0, 0, 0), List.of(tasks.queryCount(byTask), subs.queryCount(bySub), query.queryCount(byRow)));
	}

	@Test
	void startWork() throws Exception {
		String id = newWork();
		NamedValue para = new NamedValue();
		para.setObjValue(3);
		engine.StartWork(id, para);
		assertEquals(2, engine.QueryWorkStatus(id));
		assertEquals(List.of("申请:alice@1"), open(id));
		// The value passed to StartWork comes back as the main input of the open 申请 row, and a
		// second StartWork on the same work is rejected.
		assertEquals(3, engine.GetCurrentTask(id).getMainParaIn().getObjValue());
		assertThrows(RuntimeException.class, () -> engine.StartWork(id, para));
	}

	@Test
	void startWorkWithOperatorsAndTimeLimit() throws Exception {
		String id = newWork();
		// Operators given as "dave|erin" are stored comma-separated, and 30 becomes the row's time
		// limit as a double.
		engine.StartWork(id, new NamedValue(), "dave|erin", 30);
		RunTask row = engine.GetCurrentTask(id);
		assertEquals("dave,erin", row.getOperators());
		assertEquals(30.0, row.getTimeLimite());
	}

	@Test
	void startLinkedStraightToEndFinishesTheWork() throws Exception {
		WorkInstance tpl = new WorkInstance();
		tpl.LoadFromXmlFile(TEMPLATE);
		// Only the loaded object is edited: the start node's first link now leads to 结束, skipping
		// 申请 and 审批, and the template file stays as it is.
		tpl.FindTaskByType(TaskNodeType.Start.getValue()).getNextTasks().get(0).setNodeName(END);
		String id = engine.AddNewWork(tpl, newName(), "alice");
		engine.StartWork(id, new NamedValue());
		assertEquals(6, engine.QueryWorkStatus(id));
		assertEquals(5, engine.QueryTaskStatus(id, END));
	}

	@Test
	void changeWorkStateChecksTheStateItLeaves() throws Exception {
		String id = atReview();
		// ChangeWorkStateTo is reached through the implementation class, hence the cast. The work
		// is at status 2, so a move claiming to leave status 0 fails and the status stays 2.
		WorkFlowEngineOA impl = (WorkFlowEngineOA) engine;
		assertThrows(WorkFlowException.class, () -> impl.ChangeWorkStateTo(id, 0, 2));
		assertEquals(2, engine.QueryWorkStatus(id));
	}

	@Test
	void stopWork() throws Exception {
		String id = atReview();
		engine.StopWork(id);
		assertEquals(4, engine.QueryWorkStatus(id));
		assertEquals(List.of(), open(id));
		// StopWork leaves no rows for open(), yet two rows remain visible when the list is queried
		// with 6 in place of 4.
		assertEquals(2, engine.GetTaskListEx(id, "", 0, 6).size());
		assertThrows(WorkFlowException.class, () -> engine.StopWork(id));
	}

	/** Which task follows a finished one, and when. */
	@Nested
	class Routing {
		@Test
		void resultChoosesItsLinkOnceAllParallelRowsAreDone() throws Exception {
			// bob's "back" alone moves nothing and carol's row stays open at step 2. Only after
			// carol's row is also finished does 申请 reopen for alice, at step 3.
			String id = atReview();
			engine.TaskFinished(id, REVIEW, 0, "back", "bob");
			assertEquals(List.of("审批:carol@2"), open(id));
			engine.TaskFinished(rowOf(id, "carol"), "carol", "back", "", 0, "", "");
			assertEquals(List.of("申请:alice@3"), open(id));
		}

		@Test
		void namedNextTaskWinsOverResult() throws Exception {
			String id = atReview();
			// The named next task 结束 is followed even though the result is "back", and the work
			// reaches status 6 after bob alone.
			engine.TaskFinished(id, REVIEW, "back", "bob", "", 0, END, "", true);
			assertEquals(6, engine.QueryWorkStatus(id));
		}

		@Test
		void unmatchedResultTakesFirstLink() throws Exception {
			String id = atReview();
			// "maybe" matches neither "pass" nor "back", so the first link is taken to 结束.
			engine.TaskFinished(id, REVIEW, 0, "maybe", "carol", true);
			assertEquals(6, engine.QueryWorkStatus(id));
		}

		@Test
		void emptyResultRunsTheTaskAgain() throws Exception {
			String id = atReview();
			// A null result from bob and an empty one from carol follow no link: both 审批 rows
			// reopen at step 3.
			engine.TaskFinishedEx(id, REVIEW, null, null, "bob", "", 0, "", "", false);
			engine.TaskFinished(id, REVIEW, "", "carol", "", 0, "", "");
			assertEquals(List.of("审批:bob@3", "审批:carol@3"), open(id));
		}

		@Test
		void endFinishesTheWork() throws Exception {
			String id = atReview();
			// "pass" leads to 结束, giving work status 6 and end-task status 5, the same pair seen
			// in startLinkedStraightToEndFinishesTheWork.
			engine.TaskFinished(rowOf(id, "bob"), "bob", "pass", "", 0, "", "", true);
			assertEquals(6, engine.QueryWorkStatus(id));
			assertEquals(5, engine.QueryTaskStatus(id, END));
			assertEquals(List.of(), open(id));
		}
	}

	@Test
	void onlyAnOperatorOfAnOpenRowFinishesIt() throws Exception {
		String id = atReview();
		// The three rejected calls are: mallory by task name, mallory by bob's row id, and alice
		// on her already finished 申请. None of them alters the two open review rows.
		assertThrows(RuntimeException.class, () -> engine.TaskFinished(id, REVIEW, 0, "pass", "mallory"));
		assertThrows(RuntimeException.class, () -> engine.TaskFinished(rowOf(id, "bob"), "mallory", "pass", "", 0, "", ""));
		assertThrows(RuntimeException.class, () -> engine.TaskFinished(id, APPLY, 0, "done", "alice"));
		assertEquals(List.of("审批:bob@2", "审批:carol@2"), open(id));
	}

	@Test
	void nextOperatorsTimeLimitCopyAndOutput() throws Exception {
		String id = newWork();
		engine.StartWork(id, new NamedValue());
		// The id of alice's row is saved before finishing, because afterwards she has no open row
		// to look up.
		String apply = rowOf(id, "alice");
		// Instead of the template's bob and carol, "erin" gets the 审批 row at step 2 with time
		// limit 12, and "dave" gets a row at step 0. The output 7 is stored on alice's finished
		// row.
		engine.TaskFinishedEx(id, APPLY, "done", 7, "alice", "erin", 12, "", "dave", false);
		assertEquals(List.of("审批:dave@0", "审批:erin@2"), open(id));
		assertEquals(12.0, engine.GetTaskInfo(rowOf(id, "erin")).getTimeLimite());
		assertEquals(7, engine.GetTaskInfo(apply).getOutput().getObjValue());
	}

	@Test
	void finishingACopyRowDoesNotMoveTheFlow() throws Exception {
		String id = newWork();
		engine.StartWork(id, new NamedValue());
		engine.TaskFinished(id, APPLY, "done", "alice", "", 0, "", "dave");
		// dave's row, added by the last argument of the previous call, is finished, yet bob's and
		// carol's 审批 rows stay at step 2.
		engine.TaskFinished(rowOf(id, "dave"), "dave", "", "", 0, "", "", true);
		assertEquals(List.of("审批:bob@2", "审批:carol@2"), open(id));
	}

	@Test
	void getTaskInfoAndCurrentTask() throws Exception {
		String id = atReview();
		// Each parallel operator has a row of their own: bob's row names only bob even though the
		// task lists bob and carol, and alice has no 审批 row, hence null.
		RunTask bob = engine.GetTaskInfo(id, REVIEW, "bob");
		assertEquals("bob", bob.getOperators());
		assertEquals(4, bob.getTaskStatus());
		assertEquals(bob.getTaskID(), engine.GetTaskInfo(bob.getTaskID().toString()).getTaskID());
		assertNull(engine.GetTaskInfo(id, REVIEW, "alice"));
		assertEquals(REVIEW, engine.GetCurrentTask(id).getTaskName());
	}

	@Test
	void getTaskInstanceAndQueryTaskStatus() throws Exception {
		String id = atReview();
		WorkInstance info = new WorkInstance();
		// This overload also fills the WorkInstance it is given with the work's data, such as
		// owner alice. An unknown task name throws WorkFlowException.
		TaskInstance review = engine.GetTaskInstance(id, REVIEW, info);
		assertEquals(REVIEW, review.getName());
		assertEquals("alice", info.getOwner());
		assertEquals(TaskNodeType.End.getValue(), engine.GetTaskInstance(id, END).getNodeType());
		assertThrows(WorkFlowException.class, () -> engine.GetTaskInstance(id, "nothing"));
		assertEquals(List.of(5, 4, 0), List.of(engine.QueryTaskStatus(id, APPLY), engine.QueryTaskStatus(id, REVIEW),
				engine.QueryTaskStatus(id, END)));
	}

	@Test
	void getNextTasks() throws Exception {
		String id = atReview();
		// With 0 the result is the targets of 审批's links, each with its link's parameter as memo.
		// With 1 the result is 申请 and 审批.
		TaskList next = engine.GetNextTasks(rowOf(id, "bob"), 0);
		assertEquals(List.of(END + "=pass", APPLY + "=back"), next.getItems().stream().map(t -> t.getName() + "=" + t.getMemo()).collect(toList()));
		TaskList all = engine.GetNextTasks(rowOf(id, "bob"), 1);
		assertEquals(List.of(APPLY, REVIEW), all.getItems().stream().map(TaskInstance::getName).collect(toList()));
	}

	@Test
	void taskListsOfTheEngine() throws Exception {
		String a = atReview(), b = atReview();
		List<String> bobs = engine.GetTaskListEx("bob", 0, 1000).getItems().stream()
				.filter(r -> r.getWorkID().toString().equals(a) || r.getWorkID().toString().equals(b)).map(RunTask::getTaskName).collect(toList());
		assertEquals(List.of(REVIEW, REVIEW), bobs);
		// alice's 申请 in work a is finished, so none of her listed rows belong to that work.
		assertTrue(engine.GetTaskList("alice", 0, 4).getItems().stream().noneMatch(r -> r.getWorkID().toString().equals(a)));
		assertEquals(1, engine.GetTaskListEx(a, "carol", 0, 4).size());

		List<UUID> two = engine.GetTaskListEx("bob", 0, 2).getItems().stream().map(RunTask::getTaskID).collect(toList());
		// Paging is consistent: the first two of bob's rows equal page (0,1) followed by page
		// (1,1).
		assertEquals(two, List.of(engine.GetTaskListEx("bob", 0, 1).get(0).getTaskID(), engine.GetTaskListEx("bob", 1, 1).get(0).getTaskID()));
	}

	@Test
	void taskQueryService() throws Exception {
		String id = atReview();
		TaskListItemQueryPara para = new TaskListItemQueryPara();
		para.setParamByWorkID(UUID.fromString(id));
		para.setParamByOperators("bob");
		// Filtering by both the work and the operator bob leaves exactly his one 审批 row.
		assertEquals(1, query.queryCount(para));
		RunTask row = query.queryList(para, 0, 10).get(0);
		assertEquals(REVIEW, row.getTaskName());
		assertEquals(2, row.getWorkStatus());
		assertEquals(row.getTaskID(), query.GetTaskInfo(row.getTaskID().toString()).getTaskID());
		// Even with 0 for both paging arguments, both lists still contain bob's row.
		assertTrue(query.GetTaskList("bob", 0, 0).stream().anyMatch(r -> r.getTaskID().equals(row.getTaskID())));
		assertTrue(query.GetTaskListEx("bob", 0, 0).stream().anyMatch(r -> r.getTaskID().equals(row.getTaskID())));
	}

	/** The SMS stand-in's messages about one work, in order, once count of them have arrived. */
	static List<String> smsAbout(String workId, int count) throws Exception {
		Path file = Paths.get("target/sms.log");
		// The work id is put into the pattern unescaped. It is a UUID of hex digits and hyphens,
		// none of them special outside a character class.
		Pattern p = Pattern.compile("id:\"" + workId + "\",level:\"info\",msg:\"(.*)\"\\}");
		List<String> rst = new ArrayList<>();
		// Polls up to 100 times, 100 ms apart, rereading the whole file and clearing the list on
		// each pass so no line is counted twice. A short list is returned after about ten seconds,
		// and the caller's assertion then fails instead of hanging.
		for (int i = 0; i < 100 && rst.size() < count; i++) {
			Thread.sleep(100);
			rst.clear();
			for (String line : Files.exists(file) ? Files.readAllLines(file, StandardCharsets.UTF_8) : List.<String>of()) {
				Matcher m = p.matcher(line);
				if (m.find())
					rst.add(m.group(1));
			}
		}
		return rst;
	}

	@Test
	void subscribersAreToldOfTheSteps() throws Exception {
		String name = newName();
		String id = engine.AddNewWork(storedTemplate(), name, "alice");
		engine.StartWork(id, new NamedValue());
		engine.TaskFinished(id, APPLY, 0, "done", "alice");
		engine.TaskFinished(id, REVIEW, 0, "pass", "bob");
		engine.TaskFinished(id, REVIEW, 0, "pass", "carol");
		// The stored template's subscriptions give seven lines in order: the start, a 待办 line per
		// operator, a 已处理 line per finish, and the completion.
		assertEquals(List.of(name + " 已启动", name + " 申请 待办 alice", name + " 审批 待办 bob", name + " 审批 待办 carol",
				name + " 审批 已处理 bob", name + " 审批 已处理 carol", name + " 已完成"), smsAbout(id, 7));

		String fromFile = atReview();
		engine.TaskFinished(fromFile, REVIEW, 0, "pass", "bob", true);
		// A work added from the file yields only the single 已处理 line for bob.
		assertEquals(List.of(engine.GetWorkInstance(fromFile).getName() + " 审批 已处理 bob"), smsAbout(fromFile, 1));
	}
}
