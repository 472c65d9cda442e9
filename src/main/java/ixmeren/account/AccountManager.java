/*
 * Publishes user and department administration calls in which the caller's session token is
 * resolved and admin rights are checked before the work is handed to the person and department
 * managers. Calls about a user go through CheckAdminRight, which passes root-department admins or
 * admins of any group the target user is in. Calls about a department go through
 * CheckAdminRightDept, which passes root admins or admins of that department. The _isAdmin flag
 * skips both checks. Passwords are hashed before storage and blanked in returned objects, and the
 * batch calls collect per-user errors in an UpdateResult instead of throwing.
 */
package ixmeren.account;

import java.util.ArrayList;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ixmeren.common.IPSFNetException;
import ixmeren.service.Application;
import ixmeren.service.PublishMethod;
import ixmeren.service.PublishName;
import ixmeren.service.TreeNode;
import ixmeren.service.TreeNodes;
import ixmeren.utils.AutherCheckException;
import ixmeren.utils.AutherCheckResult;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

@Service("AccountManager")
@PublishName("AccountManager")
public class AccountManager extends Application implements IAccountManager {
    /**
     * When true, both rights checks return 0 without reading the token, so every check passes; it
     * is set only through the constructor.
     */
    private boolean _isAdmin =false;

    /**
     * Spring fills these fields after the constructor returns, so they are still null while
     * Initial runs.
     */
    @Autowired
    protected ISessionManager _sessionManager = null;
    @Autowired
    protected IPersonManager _personManager = null;
    @Autowired
    protected IDepartmentManager _deptManager = null;

    /**
     * The default constructor keeps the rights checks on.
     */
    public AccountManager() throws IPSFNetException {
        this(false);
    }

    public AccountManager(boolean isadmin) throws IPSFNetException {
        try {
            _isAdmin = isadmin;
            // Initial is an empty hook for subclasses; it runs before the @Autowired fields are
            // injected. A RuntimeException is logged and rethrown, while an IPSFNetException
            // passes through without logging.
            Initial();
        }
        catch (RuntimeException e){
            logger.error("AccountManager 初始化失败",e);
            throw e;
        }
    }

    protected void Initial() throws IPSFNetException {
    }

        //     检查是否用户登陆
    protected String GetUserId(String token) throws IPSFNetException {
        LoginUser user = _sessionManager.GetUserInfo(token);
        // A missing session is raised as OP_NOTLOGIN rather than returned as null.
        if (user == null) {
            throw new IPSFNetException("用户未登陆: " + token, AutherCheckResult.OP_NOTLOGIN);
        }
        return user.getUserId();
    }

    protected void CheckAdminRight(String token, String userId) throws IPSFNetException, AutherCheckException {
        // This form rejects an empty userId with OP_WrongParam before any session lookup.
        // GetUserList and GetUserListByIds call the three-argument form with "" instead.
        if (StringHelper.isNullOrEmpty(userId)) {
            throw new IPSFNetException("参数错误:userId", AutherCheckResult.OP_WrongParam);
        }
        // noRightFail is always true here, so any nonzero code is handed to
        // AutherCheckResult.CheckResult.
        CheckAdminRight(token,userId,true);
    }

    protected int  CheckAdminRight(String token, String userId,boolean noRightFail) throws AutherCheckException,IPSFNetException{
        if(_isAdmin) return 0;
        int rt=DoCheckAdminRight(token, userId);
        if(noRightFail)
            AutherCheckResult.CheckResult(rt);
        return rt;
    }

    protected int DoCheckAdminRight(String token, String userId) throws IPSFNetException {
        // The code starts at OP_NORIGHT and becomes 0 only through an admin check that succeeds. A
        // null session gives OP_NOTLOGIN, a root admin gets 0, and an empty userId stays at
        // OP_NORIGHT for everyone else.
        int rt= AutherCheckResult.OP_NORIGHT;
        LoginUser lgUser = _sessionManager.GetUserInfo(token);
        if(lgUser == null)
            rt = AutherCheckResult.OP_NOTLOGIN;
        else if (_deptManager.checkIsAdminUser(lgUser.getUserId(),  AccountServiceConst.RootNodeId,false)) {
            rt=0;
        } else {
            if(!StringHelper.isNullOrEmpty(userId)){
                // If the target is missing, the code is OP_USERNOTEXISTS. Otherwise one
                // administered group is enough: with groups [3,7] where the caller administers
                // only 7, the check on 3 fails, the check on 7 succeeds, and rt becomes 0.
                Person puser = _personManager.GetDetail(userId,1);
                if(puser==null) rt=AutherCheckResult.OP_USERNOTEXISTS;
                //用户属于的组中，只要有一个是其管理员，就认可其为“auth Success”
                else if(puser.getGroupIds()!=null) for(int id: puser.getGroupIds())
                        if (_deptManager.checkIsAdminUser(lgUser.getUserId(), id, true)) {
                            rt = 0;
                            break;
                        }
            }
        }
        return rt;
    }

    protected int  CheckAdminRightDept(String token, int deptId) throws AutherCheckException,IPSFNetException{
        // This form returns the code without failing; the published methods below all pass true
        // instead.
        return CheckAdminRightDept(token,deptId,false);
    }

    protected int  CheckAdminRightDept(String token, int deptId,boolean noRightFail) throws AutherCheckException,IPSFNetException{
        if(_isAdmin) return 0;
        int rt=DoCheckAdminRightDept(token, deptId);
        if(noRightFail)
            AutherCheckResult.CheckResult(rt);
        return rt;
    }
    protected int DoCheckAdminRightDept(String token, int deptId) throws IPSFNetException {
        // Unlike the user check, the target is never looked up. Root is checked with flag false,
        // and then deptId itself is checked with flag true; if neither passes, OP_NORIGHT stays.
        int rt= AutherCheckResult.OP_NORIGHT;
        LoginUser user = _sessionManager.GetUserInfo(token);
        if(user == null)
            rt = AutherCheckResult.OP_NOTLOGIN;
        else if (_deptManager.checkIsAdminUser(user.getUserId(), AccountServiceConst.RootNodeId, false)) {
            rt=0;
        } else if (_deptManager.checkIsAdminUser(user.getUserId(), deptId, true)) {
            rt=0;
        }
        return rt;
    }

    /**
     * Only GetUser calls this hook, after the password and ExtParm have been blanked; the GetByIds
     * path does not call it.
     */
    protected void DoAfterGetUser(Person user, int option){

    }
    @Override
    @PublishMethod
    public Person CreateUser(String token, int deptId, String nickName, String name, String passWord, int option) throws Exception {
        // A deptId of 0 or below maps to the root department, so creating a user without a
        // department needs root admin rights.
        if(deptId<=0) deptId=AccountServiceConst.RootNodeId;
        CheckAdminRightDept(token,deptId,true);
        Person user = new Person();
        user.setUniqID("");
        user.setNickName(nickName);
        user.setName(name);
        user.setPassword( SysUtils.GetPasswordHash(passWord) );
        user.AddGroupId(deptId);
        user = _personManager.Insert(user);
        user.setPassword("");
        return user;
    }
    @Override
    @PublishMethod
    public Person CreateUserEx(String token, Person user, int option) throws Exception {
        // This ensures a first group exists and is positive, changing the caller's array in place.
        // Only groupIds[0] goes to the department check.
        if(user.getGroupIds()==null || user.getGroupIds().length==0) user.AddGroupId(AccountServiceConst.RootNodeId);
        if(user.getGroupIds()[0]<=0) user.getGroupIds()[0]=AccountServiceConst.RootNodeId;
        CheckAdminRightDept(token,user.getGroupIds()[0],true);
        // The UniqID in the input is overwritten with "" before Insert.
        user.setUniqID("");
        user.setPassword( SysUtils.GetPasswordHash(user.getPassword()) );
        user = _personManager.Insert(user);
        user.setPassword("");
        return user;
    }

    @Override
    @PublishMethod
    public Person GetUser(String token, String userId, int option) throws Exception {
        // An empty userId throws OP_WrongParam before the lookup. option is passed to both
        // GetDetail and DoAfterGetUser.
        CheckAdminRight(token,userId);
        Person user= _personManager.GetDetail(userId,option);
        if(user!=null) {
            user.setPassword("");
            user.setExtParm("");
            DoAfterGetUser(user,option);
        }
        return user;
    }
    @Override
    public Person GetByIds(String token, String userId, String mob, String wx, String qq, String wb, String email, String nickName) throws Exception {
        // Each shorter overload fills the missing identifiers with "" and option with 0, so all of
        // them end in the nine-argument form.
        return GetByIds(token, userId, mob, wx, qq, wb, email, nickName, 0);
    }

    @Override
    public Person GetByIds(String token, String userId, String mob, String wx, String qq, String wb, String email) throws Exception {
        return GetByIds(token, userId, mob, wx, qq, wb, email, "", 0);
    }

    @Override
    public Person GetByIds(String token, String userId, String mob, String wx, String qq, String wb) throws Exception {
        return GetByIds(token, userId, mob, wx, qq, wb, "", "", 0);
    }

    @Override
    public Person GetByIds(String token, String userId, String mob, String wx, String qq) throws Exception {
        return GetByIds(token, userId, mob, wx, qq, "", "", "", 0);
    }

    @Override
    public Person GetByIds(String token, String userId, String mob, String wx) throws Exception {
        return GetByIds(token, userId, mob, wx, "", "", "", "", 0);
    }

    @Override
    public Person GetByIds(String token, String userId, String mob) throws Exception {
        return GetByIds(token, userId, mob, "", "", "", "", "", 0);
    }

    @Override
    public Person GetByIds(String token, String userId) throws Exception {
        return GetByIds(token, userId, "", "", "", "", "", "", 0);
    }

    @Override
    public Person GetByIds(String token, String userId, String mob, String wx, String qq, String wb, String email, String nickName, int option) throws Exception {
        // The three-argument check does not reject an empty userId. A lookup by mobile or email
        // alone, with userId "", therefore passes only for root admins or when _isAdmin is set,
        // because DoCheckAdminRight keeps OP_NORIGHT for an empty id.
        CheckAdminRight(token,userId,true);
        Person user= _personManager.GetByIds(userId, mob, wx, qq, wb, email, nickName, option);
        if(user!=null)
        {
            user.setPassword("");
            user.setExtParm("");
        }
        return user;
    }

    @Override
    @PublishMethod(encodeFields="user")
    public int UpdateUser(String token, String userId, Person user,int option) throws Exception {
        CheckAdminRight(token,userId);
        // Only bit 0 of option is kept. For example, 6 (binary 110) becomes 0 and 7 becomes 1.
        option = option & 1;
        return _personManager.Update(userId,user,option);
    }
    @Override
    @PublishMethod
    public int Bind(String token, String userId, String mob, String wx, String qq, String wb, String email, int option) throws IPSFNetException, AutherCheckException {
        CheckAdminRight(token,userId);
        // option is not forwarded; "" and 0 are passed in its place.
        return _personManager.UpdateIds(userId, "", mob, wx, qq, wb, email, 0);
    }
    @Override
    @PublishMethod
    public String GetExtParm(String token,
                             String userId, String key ) throws IPSFNetException, AutherCheckException {
        CheckAdminRight(token,userId);
        return _personManager.GetExtParm(userId,key);
    }
    @Override
    @PublishMethod
    public int UpdateExtParm(String token,
                             String userId, String key, String par ) throws IPSFNetException, AutherCheckException {
        CheckAdminRight(token,userId);
        return _personManager.UpdateExtParm(userId,key,par);
    }

    @Override
    @PublishMethod
    public int DeleteUser(String token, String userId) throws IPSFNetException, AutherCheckException {
        return DeleteUser(token,userId,0);
    }
    @Override
    @PublishMethod
    public int DeleteUser(String token, String userId,int option) throws IPSFNetException, AutherCheckException {
        // Once the check passes, the result is always 0; the outcome of Delete is not examined.
        CheckAdminRight(token,userId);
        _personManager.Delete(userId);
        return 0;
    }
    @Override
    public UpdateResult BatchDeleteUser(String token, String userIds) {
        return BatchDeleteUser(token, userIds,0);
    }

    @Override
    @PublishMethod
    public UpdateResult BatchDeleteUser(String token, String userIds,int option) {
        // This method never throws. Errors become the code and message of rst, and per-user
        // problems are added with AddMsg.
        UpdateResult rst=new UpdateResult();
        try {
            LoginUser user =_sessionManager.GetUserInfo(token);
            if(user==null) {
                rst.setCode(AutherCheckResult.OP_NOTLOGIN);
                rst.setMsg(AutherCheckResult.GetErrorMessage(rst.getCode()));
            } else {
                // Root admin status is worked out once per batch; root admins delete each id
                // without looking the user up.
                boolean isAdmin = _deptManager.checkIsAdminUser(user.getUserId(), AccountServiceConst.RootNodeId, false);
                // Holds group ids the caller has already been confirmed to administer, so
                // CheckHaveRight can skip asking again. Failed groups are not cached.
                ArrayList<Integer> groupAdmin=new ArrayList<>();
                ArrayList< String> list=PersonManager.GetIdsList(userIds);
                for (String uid: list) {
                    // The per-user catch lets a RuntimeException skip only that id. An
                    // IPSFNetException is not caught here: it ends the loop and is recorded by the
                    // outer catch, so later ids are not processed.
                    try{
                        if(!isAdmin) {
                            Person puser = _personManager.GetDetail(uid, 1);
                            if(puser== null) rst.AddMsg(uid, "用户不存在");
                            else {
                                boolean haveAdmin=CheckHaveRight(user, groupAdmin, puser);
                                if(haveAdmin){
                                    _personManager.Delete(uid);
                                } else rst.AddMsg(uid, "没管理权限");
                            }
                        }else  _personManager.Delete(uid);
                    }catch (RuntimeException e){
                        rst.AddMsg(uid, e.getMessage());
                    }
                }
            }
        } catch (IPSFNetException e) {
            rst.setCode(e.getCode());
            rst.setMsg(e.getMessage());
        } catch (RuntimeException e){
            rst.setCode(AutherCheckResult.OP_FAULT);
            rst.setMsg(e.getMessage());
        }
        // Any per-user message turns the code into OP_FAULT and appends the collected messages.
        // Objects.toString supplies "" when no message was set.
        if(!rst.getUsers().isEmpty()) {
            rst.setCode(AutherCheckResult.OP_FAULT);
            rst.setMsg(Objects.toString(rst.getMsg(), "") + rst.GetUsersMsg());
        }
        return rst;
    }

    /**
     * Stops at the first of the target's groups that is either cached or confirmed by the
     * department manager, and caches newly confirmed ones. With the cache holding [5] and groups
     * [2,5], group 2 is asked, and if that fails, 5 is found in the cache without a call. Unlike
     * DoCheckAdminRight, there is no null check on getGroupIds.
     */
    private boolean CheckHaveRight(LoginUser user, ArrayList<Integer> groupAdmin, Person puser) throws IPSFNetException {
        boolean haveAdmin=false;
        for (int gid:puser.getGroupIds() ) {
            if (groupAdmin.indexOf(gid)>=0) {
                haveAdmin=true;
                break;
            }
            else if(_deptManager.checkIsAdminUser(user.getUserId(),  gid,true)){
                groupAdmin.add(gid);
                haveAdmin=true;
                break;
            }
        }
        return  haveAdmin;
    }

    @Override
    @PublishMethod
    public UserIndexs GetUserList(String token, String nickName, String name, String unit, int start, int count, int option)
            throws AutherCheckException, IPSFNetException{
        // Passing "" as userId means only root admins, or an instance with _isAdmin set, get the
        // list.
        CheckAdminRight(token,"",true);
        PersonQueryPara para=new PersonQueryPara();
        para.setParamByNickName(nickName);
        para.setParamByName(name);
        para.setParamByOrganization(unit);
        Persons users=_personManager.QueryList(para,start,count,option);

        UserIndexs rst=new UserIndexs();
        for(Person user:users){
            // Each person becomes a UserIndex of type UserType_User with id, nickname and name.
            rst.add(new UserIndex(user.getUniqID(),UserIndex.UserType_User,user.getNickName(),user.getName()));
        }
        return rst;
    }
    @Override
    public UserIndexs GetUserListByIds(String token, String ids) throws AutherCheckException, IPSFNetException{
        return GetUserListByIds(token,ids,0);
    }
    @Override
    @PublishMethod
    public UserIndexs GetUserListByIds(String token, String ids,int option)
            throws AutherCheckException, IPSFNetException{
        CheckAdminRight(token,"",true);
        UserIndexs rst=new UserIndexs();
        // A null or empty ids string returns an empty list without a query. option is not used,
        // and detail level 1 is fixed.
        if(!StringHelper.isNullOrEmpty(ids)) {
            Persons users = _personManager.QueryListByIds(ids, 1);
            for (Person user : users) {
                rst.add(new UserIndex(user.getUniqID(), UserIndex.UserType_User, user.getNickName(), user.getName()));
            }
        }
        return rst;
    }
    @Override
    @PublishMethod
    public int SetUserPassword(String token, String userId, String password) throws AutherCheckException, IPSFNetException{
        // Both arguments are validated before the rights check, so bad input fails with
        // OP_WrongParam even without a session.
        if (StringHelper.isNullOrEmpty(userId)) {
            throw new IPSFNetException("参数错误:userId", AutherCheckResult.OP_WrongParam);
        }
        if (StringHelper.isNullOrEmpty(password)) {
            throw new IPSFNetException("参数错误: password为空", AutherCheckResult.OP_WrongParam);
        }
        CheckAdminRight(token,userId,true);
        // For a missing user, OP_USERNOTEXISTS is returned as a value instead of being thrown.
        Person user= _personManager.GetDetail(userId,1);
        int rst;
        if (user != null) {
            rst= _personManager.UpdatePassword(userId,SysUtils.GetPasswordHash(password));
        } else rst=AutherCheckResult.OP_USERNOTEXISTS;
        return rst;
    }

    @Override
    @PublishMethod
    public int AddDepartment(String token, int parentId, int id, String name, int order, int option)
            throws AutherCheckException, IPSFNetException{
        // A non-positive parentId maps to root. Rights are checked on the parent, not on the new
        // id.
        if(parentId<=0) parentId=AccountServiceConst.RootNodeId;
        CheckAdminRightDept(token,parentId,true);
        return _deptManager.add(parentId, id, name, "", order, option);
    }

    @Override
    @PublishMethod
    public int  UpdateDepartment(String token, int id, String name, int parentId, int order, int option) throws AutherCheckException, IPSFNetException{
        // Rights are checked on the department being changed, not on the new parentId.
        CheckAdminRightDept(token,id,true);
        return _deptManager.update(id, name, null, parentId, order, option);
    }
    @Override
    public int  DeleteDepartment(String token, int id) throws AutherCheckException, IPSFNetException{
        return DeleteDepartment(token,id,0);
    }
    @Override
    @PublishMethod
    public int  DeleteDepartment(String token,int id,int option) throws AutherCheckException, IPSFNetException{
        CheckAdminRightDept(token, id,true);
        int rst=0;
        // With bit 0 clear, one user (start 0, count 1) is fetched as a probe. If any exists,
        // ERR_DepartmentHaveUsers is returned and nothing is deleted. With bit 0 set, the probe is
        // skipped.
        if((option&1)==0) {
            Persons users = _personManager.QueryListByGroupId(id, 0, 1, 0);
            if (users.size() > 0) {
                rst = AccountServiceConst.ERR_DepartmentHaveUsers;
            }
        }
        if(rst==0) rst=_deptManager.delete(id);
        return rst;
    }
    @Override
    @PublishMethod
    public Department GetDepartment(String token, int id, int option)  throws AutherCheckException, IPSFNetException {
        CheckAdminRightDept(token,id,true);
        return DoGetDepartment(id,option);
    }

    private Department DoGetDepartment(int id, int option) throws IPSFNetException {
        // A missing node yields null.
        TreeNode node=_deptManager.get(id, option);
        if(node==null) return null;
        Department rst=new Department();
        rst.assignFrom(node);
        // Only when bits 0 and 1 are both set (3 or 7, but not 1 or 2) is each child reloaded
        // recursively and its children copied in. This builds the whole subtree with one get call
        // per node.
        if((option &3)==3){
            for(int i=0;i<rst.getChilds().size();i++) {
                TreeNode child =rst.getChilds().get(i);
                Department chs= DoGetDepartment(child.getNodeId(),option) ;
                child.getChilds().assignFrom(chs.getChilds());
            }
        }
        return rst;
    }

    @Override
    @PublishMethod
    public UserIndexs GetDepartmentUsers(String token, int id, int start, int pageSize) throws AutherCheckException, IPSFNetException {
        return GetDepartmentUsers(token, id, start, pageSize, 0);
    }

    @Override
    @PublishMethod
    public UserIndexs GetDepartmentUsers(String token,int id, int start, int pageSize, int option) throws AutherCheckException, IPSFNetException {
        CheckAdminRightDept(token,id,true);
        UserIndexs rst=new UserIndexs();
        // The caller's option is not forwarded; 0 is passed, and each index also carries the
        // user's status.
        Persons users=_personManager.QueryListByGroupId(id, start, pageSize, 0);
        for(Person user:users){
            rst.add(new UserIndex(user.getUniqID(),UserIndex.UserType_User,user.getNickName(),user.getName(),user.getUStatus()));
        }
        return rst;
    }

    @Override
    @PublishMethod(encodeFields="users")
    public UpdateResult BatchAddDepartmentUser(String token,
                            int id, Persons users, int option){
        UpdateResult rst=new UpdateResult();
        try {
            boolean isAdmin=false;
            // Rights are checked once for the target department, as a root admin or an admin of
            // id. Otherwise the code is OP_NORIGHT and the loop below is skipped.
            LoginUser user =_sessionManager.GetUserInfo(token);
            if(user==null) {
                rst.setCode(AutherCheckResult.OP_NOTLOGIN);
                rst.setMsg(AutherCheckResult.GetErrorMessage(rst.getCode()));
            } else {
                isAdmin = _deptManager.checkIsAdminUser(user.getUserId(), AccountServiceConst.RootNodeId, false);
                if(!isAdmin && !_deptManager.checkIsAdminUser(user.getUserId(),  id,true)) {
                    rst.setCode(AutherCheckResult.OP_NORIGHT);
                    rst.setMsg(AutherCheckResult.GetErrorMessage(rst.getCode()));
                }
            }
            if(rst.getCode()==0) {
                ArrayList<Integer> groupAdmin=new ArrayList<>();
                ArrayList<Person> addList=new ArrayList<>();
                ArrayList<Person> autoCreateList=new ArrayList<>();
                // Bit 0 turns on auto-creation of missing users; bit 2 of the value, option&2, is
                // forwarded unchanged to BatchAddGroup.
                boolean autoCreate= (option&1)!=0;
                for(Person uid: users){
                    // A root admin without auto-create adds every id unchecked. Otherwise each id
                    // is looked up: a missing user is reported or queued for creation, and an
                    // existing user needs the caller to administer one of its groups unless the
                    // caller is a root admin.
                    if(!isAdmin || autoCreate) {
                        Person puser = _personManager.GetDetail(uid.getUniqID(), 1);
                        if(puser== null && !autoCreate) rst.AddMsg(uid.getUniqID(), "用户不存在");
                        else if(puser== null)  autoCreateList.add(uid);
                        else{
                            boolean haveAdmin=isAdmin;
                            if(!haveAdmin) haveAdmin=CheckHaveRight(user, groupAdmin, puser);
                            if(haveAdmin){
                                addList.add(uid);
                            } else  rst.AddMsg(uid.getUniqID(), "没管理权限");
                        }
                    }else addList.add(uid);
                }
                // Auto-created users are inserted with a hashed password and only this department
                // as their group. They are not put in addList, and an insert failure is recorded
                // per user.
                for(Person uid:autoCreateList){
                    try{
                        Person newuser = new Person();
                        newuser.assignFrom(uid);
                        newuser.setPassword(SysUtils.GetPasswordHash(uid.getPassword())); //还是要Hash一下
                        //先清空，只加入当前部门
                        newuser.setGroupIds(new int[0]);
                        newuser.AddGroupId(id);
                        _personManager.Insert(newuser);
                    }catch (IPSFNetException | RuntimeException e){
                        rst.AddMsg(uid.getUniqID(), e.getMessage());
                    }
                }
                // The ids are joined with commas, for example a, b and c become "a,b,c". When
                // nothing qualifies, BatchAddGroup is not called.
                StringBuilder ss=new StringBuilder();
                for (int i=0;i<addList.size();i++ ){
                    Person uid=addList.get(i);
                    if(i>0) ss.append(',');
                    ss.append(uid.getUniqID());
                }
                if(ss.length()>0)
                    _personManager.BatchAddGroup(ss.toString(),id,option&2);
            }
        } catch (IPSFNetException e) {
            rst.setCode(e.getCode());
            rst.setMsg(e.getMessage());
        } catch (RuntimeException e){
            rst.setCode(AutherCheckResult.OP_FAULT);
            rst.setMsg(e.getMessage());
        }
        if(!rst.getUsers().isEmpty()) {
            rst.setCode(AutherCheckResult.OP_FAULT);
            rst.setMsg(Objects.toString(rst.getMsg(), "") + rst.GetUsersMsg());
        }
        return rst;
    }

    @Override
    @PublishMethod
    public int BatchRemoveDepartmentUser(String token,
                                                         int id,
                                                         String ids,int option) throws AutherCheckException, IPSFNetException {
        // option is not forwarded; 0 is passed, and ids go through as given.
        CheckAdminRightDept(token,id,true);
        return _personManager.BatchRemoveGroup(ids,id,0);
    }

    @Override
    @PublishMethod
    public Departments GetUserDepartments(String token, String userId, int option) throws AutherCheckException, IPSFNetException {
        CheckAdminRight(token,userId,true);
        return DoGetUserDepartments(userId,option);
    }

    protected Departments DoGetUserDepartments(String userId, int option) throws IPSFNetException {
        Person puser= _personManager.GetDetail(userId,1);
        puser= _personManager.GetDetail(userId,1);
        // A missing user is raised as OP_USERNOTEXISTS instead of returning an empty list.
        if(puser==null) throw new IPSFNetException("用户不存在:" + userId,AutherCheckResult.OP_USERNOTEXISTS);
        //拼合多个部门的跟踪路径
        Departments rst=new Departments();
        // The paths of all the user's groups are merged, keeping the first node with each id. For
        // example, paths 1,2,4 and 1,2,6 give 1,2,4,6. Bit 0 of option is forwarded to
        // getNodePath.
        for(int gid: puser.getGroupIds() ){
            TreeNodes nodes=_deptManager.getNodePath(gid,option&1);
            for(TreeNode node:nodes){
                if(rst.Find(node.getNodeId())==null)
                    rst.addNew().assignFrom(node);
            }
        }
        return rst;
    }

    @Override
    @PublishMethod
    public String GetDepartmentAdmins(String token,
                                      int id, int option) throws AutherCheckException, IPSFNetException {
        // Reading the admin list needs admin rights on that department; option is passed through.
        CheckAdminRightDept(token,id,true);
        return _deptManager.getAdminUsers(id,option);
    }

    @Override
    @PublishMethod
    public int UpdateDepartmentAdmins( String token,
                                       int id, String  userIds, int option) throws AutherCheckException, IPSFNetException {
        CheckAdminRightDept(token,id,true);
        // option is not forwarded; the userIds string is handed over unchanged.
        return _deptManager.updateAdminUsers(id,userIds);
    }


}
