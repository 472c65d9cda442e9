/*
 * Carries the outcome of an update: an overall code (0 meaning no error) and message, plus a list
 * of per-user entries that pair an identifier with a message. AddMsg appends entries and
 * GetUsersMsg joins their messages into one string.
 */
package ixmeren.account;

/**
 *  更新结果
 */
public class UpdateResult extends ixmeren.data.DataPacket
{
	/** 
	错误代码: 0=没有错误 
	*/
    private int Code;
    /// 返回信息: 如果更新失败时,返回的错误消息
    private String Msg;

    /**
     * One per-user entry of the update result.
     */
    public static class UserResult extends ixmeren.data.DataPacket
    {
        /// 用户标识: 
        private String UniqId;
        /// 返回信息: 
        private String Msg;

        /**
         用户标识:
        */
        public final String getUniqId()
        {
            return UniqId;
        }
        public final void setUniqId(String value)
        {
           UniqId = value;
        }

        /**
         返回信息:
        */
        public final String getMsg()
        {
            return Msg;
        }
        public final void setMsg(String value)
        {
           Msg = value;
        }

    }

    /**
     错误代码: 0=没有错误
    */
    public final int getCode()
    {
        return Code;
    }
    public final void setCode(int value)
    {
       Code = value;
    }

    /**
     返回信息: 如果更新失败时,返回的错误消息
    */
    public final String getMsg()
    {
        return Msg;
    }
    public final void setMsg(String value)
    {
       Msg = value;
    }

    private ixmeren.data.ObjList<UserResult> Users;
    /**
     用户结果列表
    */
    public final ixmeren.data.ObjList<UserResult> getUsers()
    {
        return Users;
    }
    public final void setUsers(ixmeren.data.ObjList<UserResult> value)
    {
       Users = value;
    }

    public UpdateResult()
    {
        // The list starts empty rather than null, so AddMsg and GetUsersMsg work on a new
        // instance.
        setUsers(new  ixmeren.data.ObjList<UserResult>());
    }

    /**
     * loginId is stored as the entry's UniqId.
     */
    public final void AddMsg(String loginId, String msg)
    {
        UserResult rec = new UserResult();
        rec.setUniqId( loginId);
        rec.setMsg( msg);
        getUsers().add( rec);
    }

    public final String GetUsersMsg()
    {
    	StringBuilder ss = new StringBuilder();
        for (UserResult usr : getUsers())
        {
            ss.append(usr.getMsg() + "\r\n" );
        }
        // Each message is followed by "\r\n", and the final two chars are cut. For example, "a"
        // and "b" give "a\r\nb", an empty list gives "", and a null message shows as "null".
        if (ss.length() > 0)
        {
            ss.setLength(ss.length()-2);
        }
        return ss.toString();
    }
}
