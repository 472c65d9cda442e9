/*
 * User profile packet holding id, nick name, name, sex, mobile number, head image and memo, with
 * getters marked @XmlAttrib. clear resets every field after the base class does. assignFrom copies
 * from another UserInfo, maps fields from a Person, and copies only the base part for any other
 * source.
 */
package ixmeren.account;

import ixmeren.data.XmlAttrib;

public class UserInfo extends ixmeren.data.DataPacket
{
    /**
     用户代码:
    */
    private String _UserId;
    @XmlAttrib
    public final String getUserId()
    {
        return _UserId;
    }
    public final void setUserId(String value)
    {
       _UserId = value;
    }

    /**
     昵称:
    */
    private String _NickName;
    @XmlAttrib
    public final String getNickName()
    {
        return _NickName;
    }
    public final void setNickName(String value)
    {
       _NickName = value;
    }

    /**
     姓名:
    */
    private String _Name;
    @XmlAttrib
    public final String getName()
    {
        return _Name;
    }
    public final void setName(String value)
    {
       _Name = value;
    }

    /**
     性别:
    */
    private int _Sex;
    @XmlAttrib
    public final int getSex()
    {
        return _Sex;
    }
    public final void setSex(int value)
    {
       _Sex = value;
    }

    /**
     手机号码
    */
    private String _Mob;
    @XmlAttrib
    public final String getMob()
    {
        return _Mob;
    }
    public final void setMob(String value)
    {
       _Mob = value;
    }

    /**
     头像信息
    */
    private String _HeadUrl;
    @XmlAttrib
    public final String getHeadUrl()
    {
        return _HeadUrl;
    }
    public final void setHeadUrl(String value)
    {
       _HeadUrl = value;
    }
    
    /**
     备注
    */
    private String _Memo;
    @XmlAttrib
    public final String getMemo()
    {
        return _Memo;
    }
    public final void setMemo(String value)
    {
       _Memo = value;
    }

    /**
     * The strings go back to null and the sex to 0.
     */
    @Override
    public void clear()
    {
        super.clear();
        _UserId = null;
        _NickName = null;
        _Name = null;
        _Sex = 0;
        _Mob = null;
        _HeadUrl = null;
        _Memo = null;
    }

    @Override
    public void assignFrom(ixmeren.data.DataPacket source)
    {
        super.assignFrom(source);
        // The base part is copied first, and then an exact UserInfo source overrides every field
        // directly.
        UserInfo other = (source instanceof UserInfo ? (UserInfo)source : null);
        if (other != null)
        {
            _UserId = other._UserId;
            _NickName = other._NickName;
            _Name = other._Name;
            _Sex = other._Sex;
            _Mob = other._Mob;
            _HeadUrl = other._HeadUrl;
            _Memo = other._Memo;
        }
        else
        {
            // Person fields are mapped by meaning: getUniqID becomes the user id and getMob1 the
            // mobile number. For example, a Person with UniqID "u1" yields UserId "u1".
            Person person = (source instanceof Person ? (Person)source : null);
            if (person != null)
            {
                _UserId = person.getUniqID();
                _NickName = person.getNickName();
                _Name = person.getName();
                _Sex = person.getSex();
                _Mob = person.getMob1();
                _HeadUrl = person.getHeadUrl();
                _Memo = person.getMemo();
            }
        }
    }
}
