/*
 * Holds a person's identity, contact, address, classification, password text and status data as a
 * DataPacket. Group ids live in an int array that can be read as the array itself or as
 * comma-joined text through SysUtils, and grown one id at a time. The status int also serves as a
 * 32-bit flag set. clear resets every field, and assignFrom copies every field after the base
 * class, cloning only the group-id array.
 */
package ixmeren.account;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import ixmeren.data.DataPacket;
import ixmeren.utils.SysUtils;

/**
 * Person (user account) record. clear and assignFrom list every field by hand, so both must be
 * updated whenever a field is added.
 */
public class Person extends DataPacket {
	private String _UniqID;
	private String _IDCard;
	private String _NickName;
	private String _Name;
	private String _Detail;
	private String _Tel1;
	private String _Tel2;
	private String _Mob1;
	private String _Mob2;
	private String _EMail;
	private String _QQ;
	private String _WeiChat;
	private String _WeiBo;
	private String _Organization;
	private String _Address;
	private String _Zip;
	private String _County;
	private String _Province;
	private String _City;
	private String _Area;
	private String _TypeCode;
	private String _ClassCode;
	private String _State;
	private String _Password;
	private String _ExtParm;
	private String _HeadUrl;
	private String _Memo;
	private int _Sex;
	/**
	 * Also read and written as a bit set through Get_UStatusSet and Set_UStatusSet.
	 */
	private int _UStatus;
	/**
	 * Starts as an empty array, not null. setGroupIds can still store null; AddGroupId and
	 * assignFrom both accept that.
	 */
	private int[] _GroupIds=new int[0];
	private java.util.Date _RegDate=new Date(0);
	private java.util.Date _LastModifyTime=new Date(0);

	public final String getUniqID(){
		return _UniqID;
	}

	public final void setUniqID(String value) {
		_UniqID =value;
	}


	public final String getIDCard(){
		return _IDCard;
	}

	public final void setIDCard(String value) {
		_IDCard =value;
	}


	public final String getNickName(){
		return _NickName;
	}

	public final void setNickName(String value) {
		_NickName =value;
	}


	public final String getName(){
		return _Name;
	}

	public final void setName(String value) {
		_Name =value;
	}


	public final String getDetail(){
		return _Detail;
	}

	public final void setDetail(String value) {
		_Detail =value;
	}


	public final String getTel1(){
		return _Tel1;
	}

	public final void setTel1(String value) {
		_Tel1 =value;
	}


	public final String getTel2(){
		return _Tel2;
	}

	public final void setTel2(String value) {
		_Tel2 =value;
	}


	public final String getMob1(){
		return _Mob1;
	}

	public final void setMob1(String value) {
		_Mob1 =value;
	}


	public final String getMob2(){
		return _Mob2;
	}

	public final void setMob2(String value) {
		_Mob2 =value;
	}


	public final String getEMail(){
		return _EMail;
	}

	public final void setEMail(String value) {
		_EMail =value;
	}


	public final String getQQ(){
		return _QQ;
	}

	public final void setQQ(String value) {
		_QQ =value;
	}


	public final String getWeiChat(){
		return _WeiChat;
	}

	public final void setWeiChat(String value) {
		_WeiChat =value;
	}


	public final String getWeiBo(){
		return _WeiBo;
	}

	public final void setWeiBo(String value) {
		_WeiBo =value;
	}


	public final String getOrganization(){
		return _Organization;
	}

	public final void setOrganization(String value) {
		_Organization =value;
	}


	public final String getAddress(){
		return _Address;
	}

	public final void setAddress(String value) {
		_Address =value;
	}


	public final String getZip(){
		return _Zip;
	}

	public final void setZip(String value) {
		_Zip =value;
	}


	public final String getCounty(){
		return _County;
	}

	public final void setCounty(String value) {
		_County =value;
	}


	public final String getProvince(){
		return _Province;
	}

	public final void setProvince(String value) {
		_Province =value;
	}


	public final String getCity(){
		return _City;
	}

	public final void setCity(String value) {
		_City =value;
	}


	public final String getArea(){
		return _Area;
	}

	public final void setArea(String value) {
		_Area =value;
	}


	public final String getTypeCode(){
		return _TypeCode;
	}

	public final void setTypeCode(String value) {
		_TypeCode =value;
	}


	public final String getClassCode(){
		return _ClassCode;
	}

	public final void setClassCode(String value) {
		_ClassCode =value;
	}


	public final String getState(){
		return _State;
	}

	public final void setState(String value) {
		_State =value;
	}


	public final String getPassword(){
		return _Password;
	}

	public final void setPassword(String value) {
		_Password =value;
	}


	public final String getExtParm(){
		return _ExtParm;
	}

	public final void setExtParm(String value) {
		_ExtParm =value;
	}


	public final String getHeadUrl(){
		return _HeadUrl;
	}

	public final void setHeadUrl(String value) {
		_HeadUrl =value;
	}


	public final String getMemo(){
		return _Memo;
	}

	public final void setMemo(String value) {
		_Memo =value;
	}


	public final int getSex(){
		return _Sex;
	}

	public final void setSex(int value) {
		_Sex =value;
	}


	public final int getUStatus(){
		return _UStatus;
	}

	public final void setUStatus(int value) {
		_UStatus =value;
	}


	public final boolean Get_UStatusSet(int n){
		// Only the low five bits of n count, so n=33 tests bit 1 and n=-1 tests bit 31, the sign
		// bit. For example, _UStatus=5 (binary 101) gives true for n=0 and n=2 and false for n=1.
		int mask = 1 << (n & 0x1F);
		return (_UStatus & mask) != 0;
	}

	public final void Set_UStatusSet(int n, boolean v){
		int mask = 1 << (n & 0x1F);
		// Setting ORs the mask in and clearing ANDs in its complement, so the other 31 bits keep
		// their values.
		if (v)
			_UStatus |= mask;
		else	_UStatus &= ~mask;
	}


	/**
	 * Returns the live array, so callers may write into it.
	 */
	public final int[] getGroupIds(){
		return _GroupIds;
	}

	public final void setGroupIds(int[] value) {
		_GroupIds =value;
	}

	/**
	 * Kept out of JSON output, so group ids are serialized only as the array from getGroupIds.
	 */
	@JsonIgnore
	public final String getGroupIdsStr(){
		// Joins the ids with commas and no spaces, so {3,7} gives "3,7". A null array and an empty
		// array both give "".
		return SysUtils.ArrayToStr(_GroupIds,false);
	}

	public final void setGroupIdsStr(String value) {
		// The inverse of getGroupIdsStr: "3,7" gives {3,7}, and empty or null text gives an empty
		// array, never null. A blank or non-numeric item becomes 0 because ToInt is lenient, so
		// "3,,x" gives {3,0,0} and "3," gives {3,0}.
		_GroupIds =(int[])SysUtils.GetStringValue(int[].class, value,false);
	}

	/**
	 * Appends id to the group ids; a null array is treated as empty.
	 */
	public final void AddGroupId(int id){
		// Builds a new array one longer instead of writing in place, so an array a caller got
		// earlier from getGroupIds is not changed. For example, {3,7} plus 9 gives {3,7,9}, and an
		// id already present is appended again.
		int n = (_GroupIds==null)?0:_GroupIds.length;
		int[] ids = new int[n+1];
		if(n>0) System.arraycopy(_GroupIds, 0, ids, 0, n);
		ids[n] = id;
		_GroupIds = ids;
	}


	public final java.util.Date getRegDate(){
		return _RegDate;
	}

	public final void setRegDate(java.util.Date value) {
		_RegDate =value;
	}


	public final java.util.Date getLastModifyTime(){
		return _LastModifyTime;
	}

	public final void setLastModifyTime(java.util.Date value) {
		_LastModifyTime =value;
	}


	/** 将对象信息清空成初数化状态.
	*/
	public void clear(){
		super.clear();
		_UniqID=null;
		_IDCard=null;
		_NickName=null;
		_Name=null;
		_Detail=null;
		_Tel1=null;
		_Tel2=null;
		_Mob1=null;
		_Mob2=null;
		_EMail=null;
		_QQ=null;
		_WeiChat=null;
		_WeiBo=null;
		_Organization=null;
		_Address=null;
		_Zip=null;
		_County=null;
		_Province=null;
		_City=null;
		_Area=null;
		_TypeCode=null;
		_ClassCode=null;
		_State=null;
		_Password=null;
		_ExtParm=null;
		_HeadUrl=null;
		_Memo=null;
		_Sex=0;
		_UStatus=0;
		// A fresh empty array, so an array a caller still holds is not emptied.
		_GroupIds=new int[0];
		_RegDate=new Date(0);
		_LastModifyTime=new Date(0);
	}

	/** 将另一个对象的内容完整复制(含所有属性)到当前对象中.
	@param sou 被复制的对象
	*/
	public void assignFrom(DataPacket sou){
		super.assignFrom(sou);
		// Only a Person source has its fields copied; any other DataPacket leaves them as they
		// were after the base copy.
		Person s = (sou instanceof Person)?(Person)sou:null;
		if(s==null) return;
		_UniqID = s._UniqID;
		_IDCard = s._IDCard;
		_NickName = s._NickName;
		_Name = s._Name;
		_Detail = s._Detail;
		_Tel1 = s._Tel1;
		_Tel2 = s._Tel2;
		_Mob1 = s._Mob1;
		_Mob2 = s._Mob2;
		_EMail = s._EMail;
		_QQ = s._QQ;
		_WeiChat = s._WeiChat;
		_WeiBo = s._WeiBo;
		_Organization = s._Organization;
		_Address = s._Address;
		_Zip = s._Zip;
		_County = s._County;
		_Province = s._Province;
		_City = s._City;
		_Area = s._Area;
		_TypeCode = s._TypeCode;
		_ClassCode = s._ClassCode;
		_State = s._State;
		_Password = s._Password;
		_ExtParm = s._ExtParm;
		_HeadUrl = s._HeadUrl;
		_Memo = s._Memo;
		_Sex = s._Sex;
		_UStatus = s._UStatus;
		// The array is cloned; a null source array stays null.
		_GroupIds = (s._GroupIds==null)?null:s._GroupIds.clone();
		// Unlike the group ids, both dates are shared with the source rather than copied.
		_RegDate = s._RegDate;
		_LastModifyTime = s._LastModifyTime;
	}
}
