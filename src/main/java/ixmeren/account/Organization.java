/*
 * Holds one organization record: codes, names, contact and bank details, location, classification,
 * group ids, a free-form extension text, and registration and modification stamps. OrgManager and
 * the DAO take it for insert, update and lookups, and OrganizationQueryPara copies a subset of its
 * fields into query filters. Group ids are kept as an int array with a separate string form. The
 * extension text can be read or changed one key at a time as JSON.
 */
package ixmeren.account;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Date;

import ixmeren.data.DataPacket;
import ixmeren.data.DynDataPacket;
import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

public class Organization extends DataPacket {
	private String _UniqID;
	private String _OrgCode;
	private String _Name;
	private String _Detail;
	private String _TaxNum;
	private String _Address;
	private String _Zip;
	private String _PhoneNum;
	private String _Bank;
	private String _BankAccount;
	private String _WebUrl;
	private String _Memo;
	private String _County;
	private String _Province;
	private String _City;
	/**
	 * Group ids: clear sets an empty array, while assignFrom yields null when the source holds
	 * null.
	 */
	private int[] _GroupIds;
	private String _Area;
	private String _TypeCode;
	private String _ClassCode;
	private String _Tags;
	/**
	 * Extension text, which GetExtParm and UpdateExtParm parse as JSON whenever a key is given.
	 */
	private String _ExtParm;
	private String _State;
	/**
	 * Dates default to the epoch, Date(0), rather than null, both here and in clear.
	 */
	private java.util.Date _RegDate=new Date(0);
	private int _CheckSign;
	private String _LastModify;
	private java.util.Date _LastModifyTime=new Date(0);

	public final String getUniqID(){		
		return _UniqID;
	}
	
	public final void setUniqID(String value) {
		_UniqID =value;
	}
		
		
	public final String getOrgCode(){		
		return _OrgCode;
	}
	
	public final void setOrgCode(String value) {
		_OrgCode =value;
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
		
		
	public final String getTaxNum(){		
		return _TaxNum;
	}
	
	public final void setTaxNum(String value) {
		_TaxNum =value;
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
		
		
	public final String getPhoneNum(){		
		return _PhoneNum;
	}
	
	public final void setPhoneNum(String value) {
		_PhoneNum =value;
	}
		
		
	public final String getBank(){		
		return _Bank;
	}
	
	public final void setBank(String value) {
		_Bank =value;
	}
		
		
	public final String getBankAccount(){		
		return _BankAccount;
	}
	
	public final void setBankAccount(String value) {
		_BankAccount =value;
	}
		
		
	public final String getWebUrl(){		
		return _WebUrl;
	}
	
	public final void setWebUrl(String value) {
		_WebUrl =value;
	}
		
		
	public final String getMemo(){		
		return _Memo;
	}
	
	public final void setMemo(String value) {
		_Memo =value;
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
		
		
	public final int[] getGroupIds(){		
		// Returns the internal array itself, so any change the caller makes to it shows up in this
		// object.
		return _GroupIds;
	}
	
	public final void setGroupIds(int[] value) {
		_GroupIds =value;
	}
		
	/**
	 * Excluded from JSON, so only the array property is serialized. The string form comes from
	 * SysUtils.ArrayToStr.
	 */
	@JsonIgnore
	public final String getGroupIdsStr(){		
		return SysUtils.ArrayToStr(_GroupIds,false);
	}
	
	public final void setGroupIdsStr(String value) {
		// Parses the text into an int array through SysUtils.GetStringValue and replaces the
		// current array with it.
		_GroupIds =(int[])SysUtils.GetStringValue(int[].class, value,false);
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
		
		
	public final String getTags(){		
		return _Tags;
	}
	
	public final void setTags(String value) {
		_Tags =value;
	}
		
		
	public final String getExtParm(){		
		return _ExtParm;
	}
	
	public final void setExtParm(String value) {
		_ExtParm =value;
	}
		
		
	public final String getState(){		
		return _State;
	}
	
	public final void setState(String value) {
		_State =value;
	}
		
		
	public final java.util.Date getRegDate(){		
		return _RegDate;
	}
	
	public final void setRegDate(java.util.Date value) {
		_RegDate =value;
	}
		
		
	public final int getCheckSign(){		
		return _CheckSign;
	}
	
	public final void setCheckSign(int value) {
		_CheckSign =value;
	}
		
		
	public final String getLastModify(){		
		return _LastModify;
	}
	
	public final void setLastModify(String value) {
		_LastModify =value;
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
		_OrgCode=null;
		_Name=null;
		_Detail=null;
		_TaxNum=null;
		_Address=null;
		_Zip=null;
		_PhoneNum=null;
		_Bank=null;
		_BankAccount=null;
		_WebUrl=null;
		_Memo=null;
		_County=null;
		_Province=null;
		_City=null;
		_GroupIds=new int[0];
		_Area=null;
		_TypeCode=null;
		_ClassCode=null;
		_Tags=null;
		_ExtParm=null;
		_State=null;
		_RegDate=new Date(0);
		_CheckSign=0;
		_LastModify=null;
		_LastModifyTime=new Date(0);
	}
	
	/** 将另一个对象的内容完整复制(含所有属性)到当前对象中.
	@param sou 被复制的对象
	*/
	public void assignFrom(DataPacket sou){
		super.assignFrom(sou);
		Organization s = (sou instanceof Organization)?(Organization)sou:null;
		if(s==null) return;
		_UniqID = s._UniqID;
		_OrgCode = s._OrgCode;
		_Name = s._Name;
		_Detail = s._Detail;
		_TaxNum = s._TaxNum;
		_Address = s._Address;
		_Zip = s._Zip;
		_PhoneNum = s._PhoneNum;
		_Bank = s._Bank;
		_BankAccount = s._BankAccount;
		_WebUrl = s._WebUrl;
		_Memo = s._Memo;
		_County = s._County;
		_Province = s._Province;
		_City = s._City;
		// The array is cloned so the copy and the source do not share group ids. The Date fields
		// below are shared references.
		_GroupIds = s._GroupIds==null?null:s._GroupIds.clone();
		_Area = s._Area;
		_TypeCode = s._TypeCode;
		_ClassCode = s._ClassCode;
		_Tags = s._Tags;
		_ExtParm = s._ExtParm;
		_State = s._State;
		_RegDate = s._RegDate;
		_CheckSign = s._CheckSign;
		_LastModify = s._LastModify;
		_LastModifyTime = s._LastModifyTime;
	}
	
	public final String GetExtParm(String key) throws Exception{
		// Starts as an empty string, so an absent extension text yields "" rather than null,
		// whatever the key.
		String atr="";
		if(!StringHelper.isNullOrEmpty(getExtParm())){
			if(StringHelper.isNullOrEmpty(key)){
				// With no key, the whole extension text is returned unparsed.
				atr = getExtParm();
			}else{
				// With a key, the text is loaded into a DynDataPacket as JSON and that one
				// property is read back as a string.
				DynDataPacket pars=new DynDataPacket();
				pars.setJsonText(getExtParm());
				atr = pars.GetPropValueAsStr(key);
			}
		}
		return atr;
	}
	
	public final void UpdateExtParm(String key,String par)throws Exception{
		if(StringHelper.isNullOrEmpty(key)){
			// An empty key replaces the whole extension text with par.
			setExtParm(par);
		}else{
			DynDataPacket  pars=new DynDataPacket();
			// Existing text is parsed first so that other keys survive the update. With no
			// existing text, the update starts from an empty packet.
			if(!StringHelper.isNullOrEmpty(getExtParm())) pars.setJsonText(getExtParm());
			pars.UpdateProperty(key,par);
			// The packet is serialized back and replaces the stored text in a single assignment.
			setExtParm(pars.getJsonText());
		}
	}
}
