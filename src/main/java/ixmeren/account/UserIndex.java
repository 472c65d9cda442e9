/*
 * Light reference to a user or group: id, type (UserType_User 0 or UserType_Group 1), nick name,
 * full name and status, with getters marked @XmlAttrib. Constructors of growing arity fill more
 * fields. clear resets every field after the base class does, and assignFrom copies them from
 * another UserIndex.
 */
package ixmeren.account;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

public class UserIndex extends DataPacket
    {
        /**
         * Type codes stored in _UserType; the int default 0 means UserType_User.
         */
        public static final int  UserType_User = 0;
        public static final int UserType_Group = 1;

        /// 用户唯一标识:
        private String _UserId;

        /// 用户类型:
        private int _UserType;

        /// 显示昵称:
        private String _NickName;

        /// 全名:
        private String _FullName;

        /**
         用户唯一标识:
         @return 
        */
        @XmlAttrib
        public String getUserId()
        {
            return _UserId;
        }
        public void setUserId(String value)
        {
            _UserId = value;
        }

        /**
         用户类型:
         @return 
        */
        @XmlAttrib
        public int getUserType()
        {
            return _UserType;
        }
        public final void setUserType(int value)
        {
            _UserType = value;
        }

        /**
         显示昵称:
         @return 
        */
        @XmlAttrib
        public String getNickName()
        {
            return _NickName;
        }
        public void setNickName(String value)
        {
            _NickName = value;
        }

        /**
         全名:
         @return 
        */
        @XmlAttrib
        public String getFullName()
        {
            return _FullName;
        }
        public void setFullName(String value)
        {
            _FullName = value;
        }

        /**
         * The status stays 0 unless the five-argument constructor or setUStatus sets it.
         */
        private int uStatus;
        /**
         用户状态
         @return 
        */
        @XmlAttrib
        public int getUStatus()
        {
            return uStatus;
        }
        public void setUStatus(int value)
        {
            uStatus = value;
        }


        public UserIndex()
        {
        }

        /**
         * Here the nick name becomes "" rather than null and the status stays 0.
         */
        public UserIndex(String uid, int utype, String name)
        {
            _UserId = uid;
            _UserType = utype;
            _NickName = "";
            _FullName = name;
        }

        public UserIndex(String uid, int utype, String nickName, String name)
        {
            _UserId = uid;
            _UserType = utype;
            _NickName = nickName;
            _FullName = name;
        }

        /**
         * The uStatus parameter shadows the field, so the assignment goes through this.
         */
        public UserIndex(String uid, int utype, String nickName, String name, int uStatus)
        {
            _UserId = uid;
            _UserType = utype;
            _NickName = nickName;
            _FullName = name;
            this.uStatus = uStatus;
        }

        /**
         * After clear the type is 0, which is UserType_User, and the strings are null, not the ""
         * that the three-argument constructor sets.
         */
        @Override
        public void clear()
        {
            super.clear();
            _UserId = null;
            _UserType = 0;
            _NickName = null;
            _FullName = null;
            uStatus = 0;
        }

        @Override
        public void assignFrom(DataPacket source)
        {
            // A source that is not a UserIndex copies only the base part and leaves these fields
            // as they were.
            super.assignFrom(source);
            UserIndex other = source instanceof UserIndex ? (UserIndex) source : null;
            if (other != null)
            {
                _UserId = other._UserId;
                _UserType = other._UserType;
                _NickName = other._NickName;
                _FullName = other._FullName;
                uStatus = other.uStatus;
            }
        }

    }
