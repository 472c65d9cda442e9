/*
 * Implements the person account service on top of IPersonDao. Each public method fills a Person or
 * PersonQueryPara with the keys it needs, picks a named DAO statement, and turns the row count or
 * row list into a result code, a Person or a Persons list. Identity lookups meet in the
 * eight-argument GetByIds, which fetches at most two rows so that one match can be told apart from
 * a clash. Insert relies on that lookup, while Update and UpdateIds run the same two-row probe
 * directly. The batch group, role and resource calls take comma-separated ids, which GetIdsList
 * parses and GetIdsQueryPara wraps. Single-row writes mostly return 0 when exactly one row
 * changed; other failures return AutherCheckResult codes or negative numbers, or throw
 * IPSFNetException.
 */
package ixmeren.account;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ixmeren.account.dao.IPersonDao;
import ixmeren.common.IPSFNetException;
import ixmeren.service.Application;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

@Service("Account.PersonManager")
@Transactional
public class PersonManager extends Application implements IPersonManager {
	/**
	 * Injected by Spring; every read and write in this class goes through it.
	 */
	@Autowired
	private IPersonDao personDao;

	@Override
	public int QueryCount(PersonQueryPara queryPara) {
		return personDao.queryCount(queryPara);
	}

	@Override
	public Persons QueryList(PersonQueryPara queryPara, int start, int pageSize, int option) {
		// The DAO's boolean flag is false only for option 1 and true for any other option.
		List<Person> persons = personDao.queryList(queryPara, start, pageSize, (option != 1));

		return new Persons(persons);
	}

	@Override
	public Persons QueryListByIds(String ids, int option) throws IPSFNetException {
		PersonQueryPara para = GetIdsQueryPara(ids);
		// The statement gets the parsed ids under uniqIDList; start 0 and page size -1 are passed
		// on as given, and option is not read.
		return new Persons(personDao.queryList("queryPersonByIdsSimpleList", para, 0, -1));
	}

	/**
	 * Splits on commas, trims each piece and keeps only non-empty ones, so " a, ,b," yields [a,
	 * b]; null or empty input yields an empty list.
	 */
	public static ArrayList<String> GetIdsList(String ids) throws IPSFNetException {
		ArrayList<String> list = new ArrayList<String>();
		if (!StringHelper.isNullOrEmpty(ids)) {
			// Limit -1 keeps trailing empty pieces; the emptiness check below drops them.
			String[] ss = ids.split("[,]", -1);
			for (int i = 0; i < ss.length; ++i) {
				ss[i] = ss[i].trim();
				if (!StringHelper.isNullOrEmpty(ss[i])) {
					list.add(ss[i]);
				}
			}
		}
		// More than 1000 non-empty ids throw OP_WrongParam; an empty list is returned without
		// error.
		if (!list.isEmpty() && list.size() > 1000) {
			throw new IPSFNetException("最小标识数1，最大标识数1000", AutherCheckResult.OP_WrongParam);
		}
		return list;
	}

	protected static PersonQueryPara GetIdsQueryPara(String ids) throws IPSFNetException {
		PersonQueryPara para = new PersonQueryPara();
		ArrayList<String> list = GetIdsList(ids);
		// Stored under uniqIDList, a different key from the single-value uniqID that
		// PersonQueryPara uses.
		para.put("uniqIDList", list);
		return para;
	}

	@Override
	public int QueryCountByGroupId(int groupId) {
		PersonQueryPara para = new PersonQueryPara();
		para.addParameter("groupId", String.valueOf(groupId));
		return personDao.queryCount("queryPersonGroupCount", para);
	}

	@Override
	public Persons QueryListByGroupId(int groupId, int start, int pageSize, int option) {
		PersonQueryPara para = new PersonQueryPara();
		para.addParameter("groupId", String.valueOf(groupId));
		return new Persons(personDao.queryList("queryPersonGroup", para, start, pageSize));
	}

	@Override
	@Transactional
	public Person Insert(Person data) throws IPSFNetException {
		// The id is filled in before the lookup, so the existence check also covers a generated or
		// supplied uniqID.
		data.setLastModifyTime(new Date());
		if (StringHelper.isNullOrEmpty(data.getUniqID())) {
			data.setUniqID(GenUserId());
		}

		// Option 1 selects the simple list statement and blanks password and extended parameters.
		// One matching person throws OP_USEREXISTS; two or more make GetByIds throw its own
		// duplicate error first.
		Person user = GetByIds(data.getUniqID(), data.getMob1(), data.getWeiChat(), data.getQQ(), data.getWeiBo(),
				data.getEMail(), data.getNickName(), 1);

		if (user != null) {
			throw new IPSFNetException("用户已存在!", AutherCheckResult.OP_USEREXISTS);
		}

		personDao.insert(data);
		return data;
	}

	/**
	 * Returns a random version-4 UUID in its 36-character hyphenated text form.
	 */
	protected String GenUserId() {
		return UUID.randomUUID().toString();
	}

	/**
	 * Option trace: 0 checks, then updates, or returns OP_USERNOTEXISTS when nothing matches; 2
	 * checks, then updates, or inserts when nothing matches; 1 and 3 skip the check and update
	 * directly, so an odd option never inserts.
	 */
	@Override
	@Transactional
	public int Update(String uniqId, Person data, int option) throws IPSFNetException {
		// bit 1 set: simple update without the identity check
		boolean detail = ((option & 1) == 0);

		// apd becomes true only when the detail check finds no row; with bit 1 set it stays false
		// and the method goes straight to the update.
		boolean apd = false;
		if (detail) {
			Person pars = new Person();
			pars.setNickName(data.getNickName());
			pars.setUniqID(uniqId);
			pars.setMob1(data.getMob1());
			pars.setWeiChat(data.getWeiChat());
			pars.setQQ(data.getQQ());
			pars.setWeiBo(data.getWeiBo());
			pars.setEMail(data.getEMail());
			PersonQueryPara queryPar = new PersonQueryPara(pars);
			// The probe holds uniqId plus data's six identity fields and fetches at most two rows:
			// two rows throw, one proceeds to the update, none marks the person as missing.
			List<Person> list = personDao.queryList("getPersonListByIds", queryPar, 0, 2);
			if (list.size() == 2) {
				throw new IPSFNetException("属性NickName,WeChat,Weibo,Mob,QQ,EMail之一不能与其他用户重复", AutherCheckResult.OP_WrongParam);
			}
			apd = (list.size() == 0);
		}

		if (!apd) {
			data.setUniqID(uniqId);
			data.setLastModifyTime(new Date());
			// Exactly one changed row maps to 0 and any other count to OP_FAULT; detail is passed
			// on to the DAO unchanged.
			return ((personDao.update(data, detail) == 1) ? 0 : AutherCheckResult.OP_FAULT);
		} else if (apd && (option == 2)) {
			// not found: insert as a new person
			if (StringHelper.isNullOrEmpty(uniqId)) {
				// An empty uniqId gets a fresh UUID; otherwise the caller's id is kept.
				data.setUniqID(GenUserId());
			} else {
				data.setUniqID(uniqId);
			}
			data.setLastModifyTime(new Date());
			personDao.insert(data);
			return 0;
		}

		return AutherCheckResult.OP_USERNOTEXISTS;
	}

	@Override
	public Person GetDetail(String uniqId, int option) {
		Person para = new Person();
		para.setUniqID(uniqId);
		String stm;
		// Option 2 reads getPersonDetail, 1 reads getPersonSimple, and any other value reads
		// getPerson.
		if ((option == 2)) {
			stm = "getPersonDetail";
		} else if ((option == 1)) {
			stm = "getPersonSimple";
		} else {
			stm = "getPerson";
		}
		return personDao.getDetail(stm, para);
	}

	@Override
	public void Delete(String uniqId) {
		Person para = new Person();
		para.setUniqID(uniqId);
		personDao.delete(para);
	}

	@Override
	public String GetExtParm(String uniqId, String key) {
		String extpar = personDao.getExtParam(uniqId);
		// The person's whole extended-parameter string is fetched, and SysUtils picks out the
		// value for key.
		return SysUtils.getAttribValueByName(extpar, key);
	}

	@Override
	@Transactional
	public int UpdateExtParm(String uniqId, String key, String par) {
		String extpar = personDao.getExtParam(uniqId);
		// Read-modify-write: the full string is re-read, SysUtils applies the new value for key,
		// and the whole result is written back inside the transaction; exactly one written row
		// maps to 0.
		par = SysUtils.updateAttribValueByName(extpar, key, par);
		int n = personDao.putExtParam(uniqId, par);

		if (n == 1) {
			return 0;
		} else {
			return AutherCheckResult.OP_FAULT;
		}
	}

	/**
	 * True when any of the six identity fields differs according to StringHelper.stringsEqual;
	 * other fields are not compared.
	 */
	private boolean BindInfoChanged(Person pars, Person user) {
		return !StringHelper.stringsEqual(pars.getMob1(), user.getMob1())
				|| !StringHelper.stringsEqual(pars.getWeiBo(), user.getWeiBo())
				|| !StringHelper.stringsEqual(pars.getWeiChat(), user.getWeiChat())
				|| !StringHelper.stringsEqual(pars.getQQ(), user.getQQ())
				|| !StringHelper.stringsEqual(pars.getEMail(), user.getEMail())
				|| !StringHelper.stringsEqual(pars.getNickName(), user.getNickName());
	}

	@Override
	@Transactional
	public int UpdateIds(String uniqId, String nickName, String mob, String wx, String qq, String wb, String email,
			int option) throws IPSFNetException {
		if (StringHelper.isNullOrEmpty(uniqId)) {
			throw new IPSFNetException("参数错: uniqId为空", AutherCheckResult.OP_WrongParam);
		}
		Person pars = new Person();
		pars.setUniqID(uniqId);
		pars.setNickName(nickName);
		pars.setMob1(mob);
		pars.setWeiChat(wx);
		pars.setQQ(qq);
		pars.setWeiBo(wb);
		pars.setEMail(email);

		int n = 0;
		PersonQueryPara queryPar = new PersonQueryPara(pars);
		// The probe combines uniqId with the new values. Two rows give -2, one row owned by
		// another id gives -3, none gives -1, and only a single row owned by uniqId reaches the
		// update branch.
		List<Person> list = personDao.queryList("getPersonListByIds", queryPar, 0, 2);
		if (list.size() == 2) {
			n = -2; // 被其它uniqId使用
		} else if (list.size() == 1 && !list.get(0).getUniqID().equals(uniqId)) {
			n = -3; // 被其它uniqId使用
		} else if (list.size() == 0) {
			n = -1; // 不存在
		} else {
			Person person = list.get(0);
			// With option 0, empty arguments fall back to the stored values, so a caller can pass
			// only the field to change; other options write empty arguments as given.
			if (option == 0) {
				if (StringHelper.isNullOrEmpty(pars.getNickName())) {
					pars.setNickName(person.getNickName());
				}
				if (StringHelper.isNullOrEmpty(pars.getMob1())) {
					pars.setMob1(person.getMob1());
				}
				if (StringHelper.isNullOrEmpty(pars.getWeiChat())) {
					pars.setWeiChat(person.getWeiChat());
				}
				if (StringHelper.isNullOrEmpty(pars.getQQ())) {
					pars.setQQ(person.getQQ());
				}
				if (StringHelper.isNullOrEmpty(pars.getWeiBo())) {
					pars.setWeiBo(person.getWeiBo());
				}
				if (StringHelper.isNullOrEmpty(pars.getEMail())) {
					pars.setEMail(person.getEMail());
				}
			}

			pars.setLastModifyTime(new Date());
			// When nothing differs from the stored row, no write happens and 0 is returned; a
			// write that changes anything other than exactly one row gives -4.
			if (BindInfoChanged(pars, person)) {
				n = personDao.update("updatePersonIds", pars);
				if (n == 1) {
					n = 0;
				} else {
					n = -4; // 更新失败
				}
			} else {
				n = 0;
			}

		}
		return n;
	}

	/**
	 * The shorter overloads fill the missing fields with "" and use option 0, so the Person
	 * returned always has blank password and extended parameters.
	 */
	@Override
	public Person GetByIds(String uniqId, String mob, String wx, String qq, String wb, String email, String nickName)
			throws IPSFNetException {
		return GetByIds(uniqId, mob, wx, qq, wb, email, nickName, 0);
	}

	@Override
	public Person GetByIds(String uniqId, String mob, String wx, String qq, String wb, String email)
			throws IPSFNetException {
		return GetByIds(uniqId, mob, wx, qq, wb, email, "", 0);
	}

	@Override
	public Person GetByIds(String uniqId, String mob, String wx, String qq, String wb) throws IPSFNetException {
		return GetByIds(uniqId, mob, wx, qq, wb, "", "", 0);
	}

	@Override
	public Person GetByIds(String uniqId, String mob, String wx, String qq) throws IPSFNetException {
		return GetByIds(uniqId, mob, wx, qq, "", "", "", 0);
	}

	@Override
	public Person GetByIds(String uniqId, String mob, String wx) throws IPSFNetException {
		return GetByIds(uniqId, mob, wx, "", "", "", "", 0);
	}

	@Override
	public Person GetByIds(String uniqId, String mob) throws IPSFNetException {
		return GetByIds(uniqId, mob, "", "", "", "", "", 0);
	}

	@Override
	public Person GetByIds(String uniqId) throws IPSFNetException {
		return GetByIds(uniqId, "", "", "", "", "", "", 0);
	}

	@Override
	public Person GetByIds(String uniqId, String mob, String wx, String qq, String wb, String email, String nickName,
			int option) throws IPSFNetException {
		PersonQueryPara pars = new PersonQueryPara();
		pars.setParamByUniqID(uniqId);
		pars.setParamByNickName(nickName);
		pars.setParamByMob1(mob);
		pars.setParamByWeiChat(wx);
		pars.setParamByQQ(qq);
		pars.setParamByWeiBo(wb);
		pars.setParamByEMail(email);

		// Option 1 uses the simple list statement; every other option uses the full one.
		String stm = (option == 1) ? "getPersonSimpleListByIds" : "getPersonListByIds";

		// Asking for two rows is enough to tell a unique match from a clash: more than one throws
		// ERR_DoubleUserId, and none returns null.
		List<Person> list = personDao.queryList(stm, pars, 0, 2);
		if (list.size() == 1) {
			Person user = list.get(0);
			// only option 2 keeps the password and extended parameters
			if (option != 2) {
				user.setExtParm("");
				user.setPassword("");
			}
			return user;
		} else if (list.size() > 1) {
			throw new IPSFNetException("标识重复!", ServiceConst.ERR_DoubleUserId);
		}
		return null;
	}

	@Override
	public int UpdatePassword(String uniqId, String password) throws IPSFNetException {
		if (StringHelper.isNullOrEmpty(uniqId)) {
			throw new IPSFNetException("参数错: uniqId为空", AutherCheckResult.OP_WrongParam);
		}
		Person pars = new Person();
		pars.setUniqID(uniqId);
		// The password value is passed to the DAO unchanged; exactly one updated row maps to 0 and
		// anything else to OP_FAULT.
		pars.setPassword(password);
		pars.setLastModifyTime(new Date());
		int n = personDao.update("updatePersonPassword", pars);
		if (n == 1) {
			return 0;
		} else {
			return AutherCheckResult.OP_FAULT;
		}
	}

	@Override
	public int BatchAddGroup(String ids, int groupId, int option) throws IPSFNetException {
		// The id is checked before the ids string is parsed, so a bad groupId throws even when the
		// ids are also invalid.
		if (groupId <= 0) {
			throw new IPSFNetException("参数错: groupId <= 0", AutherCheckResult.OP_WrongParam);
		}

		PersonQueryPara para = GetIdsQueryPara(ids);
		para.addParameter("groupId", String.valueOf(groupId));
		String sgm;
		// Bit 2 picks the Unique statement, so options 2 and 3 use it while 0 and 1 do not. The
		// raw DAO row count is returned rather than being mapped to 0.
		if ((option & 2) != 0) {
			sgm = "updatePersonBatchAddGroupUnique";
		} else {
			sgm = "updatePersonBatchAddGroup";
		}

		return personDao.update(sgm, para);
	}

	@Override
	public int BatchRemoveGroup(String ids, int groupId, int option) throws IPSFNetException {
		// Removal has a single statement; option is not read.
		if (groupId <= 0) {
			throw new IPSFNetException("参数错: groupId <= 0", AutherCheckResult.OP_WrongParam);
		}

		PersonQueryPara para = GetIdsQueryPara(ids);
		para.addParameter("groupId", String.valueOf(groupId));
		return personDao.update("updatePersonBatchRemoveGroup", para);
	}

	@Override
	public int BatchAddRole(String ids, int roleId, int option) throws IPSFNetException {
		// Same flow as BatchAddGroup with roleId: a positive id check, then bit 2 choosing the
		// Unique statement, then the raw row count.
		if (roleId <= 0) {
			throw new IPSFNetException("参数错: roleId <= 0", AutherCheckResult.OP_WrongParam);
		}

		PersonQueryPara para = GetIdsQueryPara(ids);
		para.addParameter("roleId", String.valueOf(roleId));
		String sgm;
		if ((option & 2) != 0) {
			sgm = "updatePersonBatchAddRoleUnique";
		} else {
			sgm = "updatePersonBatchAddRole";
		}

		return personDao.update(sgm, para);
	}

	@Override
	public int BatchRemoveRole(String ids, int roleId, int option) throws IPSFNetException {
		// Same flow as BatchRemoveGroup, keyed by roleId.
		if (roleId <= 0) {
			throw new IPSFNetException("参数错: roleId <= 0", AutherCheckResult.OP_WrongParam);
		}

		PersonQueryPara para = GetIdsQueryPara(ids);
		para.addParameter("roleId", String.valueOf(roleId));
		return personDao.update("updatePersonBatchRemoveRole", para);
	}

	@Override
	public int BatchAddRes(String ids, int resId, int option) throws IPSFNetException {
		// Same flow as BatchAddGroup, keyed by resId.
		if (resId <= 0) {
			throw new IPSFNetException("参数错: resId <= 0", AutherCheckResult.OP_WrongParam);
		}

		PersonQueryPara para = GetIdsQueryPara(ids);
		para.addParameter("resId", String.valueOf(resId));
		String sgm;
		if ((option & 2) != 0) {
			sgm = "updatePersonBatchAddResUnique";
		} else {
			sgm = "updatePersonBatchAddRes";
		}

		return personDao.update(sgm, para);
	}

	@Override
	public int BatchRemoveRes(String ids, int resId, int option) throws IPSFNetException {
		// Same flow as BatchRemoveGroup, keyed by resId.
		if (resId <= 0) {
			throw new IPSFNetException("参数错: resId <= 0", AutherCheckResult.OP_WrongParam);
		}

		PersonQueryPara para = GetIdsQueryPara(ids);
		para.addParameter("resId", String.valueOf(resId));
		return personDao.update("updatePersonBatchRemoveRes", para);
	}

	@Override
	public Persons QueryListByResId(int resId, int start, int pageSize, int option) {
		// Unlike the batch calls, the id is not range-checked before the query.
		PersonQueryPara para = new PersonQueryPara();
		para.addParameter("resId", String.valueOf(resId));
		return new Persons(personDao.queryList("queryPersonRes", para, start, pageSize));
	}

	@Override
	public Persons QueryListByRoleId(int roleId, int start, int pageSize, int option) {
		PersonQueryPara para = new PersonQueryPara();
		para.addParameter("roleId", String.valueOf(roleId));
		return new Persons(personDao.queryList("queryPersonRole", para, start, pageSize));
	}

	@Override
	public int RemoveBind(String token, String userId, int option) {
		int n = 0;
		// Options 1 to 4 clear WeiChat, QQ, WeiBo or EMail. Values above 4 still write the row
		// back unchanged. Option 0 or less writes nothing and returns 0. Otherwise the result is
		// the DAO row count, and an empty userId, or an unknown one with a positive option, returns
		// -1.
		if (StringHelper.isNullOrEmpty(userId)) {
			return -1;
		}

		Person person = new Person();
		person.setUniqID(userId);
		// Uses the one-argument getDetail; the row is looked up even when option is 0 or less,
		// though nothing is written then.
		person = personDao.getDetail(person);
		if (option > 0) {
			if (person == null) {
				return -1;
			}
			if (option == 1) {
				// The cleared field is set to null, and the whole fetched row is then passed to
				// update.
				person.setWeiChat(null);
			} else if (option == 2) {
				person.setQQ(null);
			} else if (option == 3) {
				person.setWeiBo(null);
			} else if (option == 4) {
				person.setEMail(null);
			}
			n = personDao.update(person);
		}

		return n;
	}

}
