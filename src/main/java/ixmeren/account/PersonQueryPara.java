/*
 * Collects person query conditions as named parameters in the QueryParameter base class, each
 * under one of the QueryAttr_ key strings. Callers either set single keys through the setParamBy
 * methods or copy a whole Person template through SetQueryPara, which PersonManager uses for its
 * identity probes. The _Enum variants store several values under one key through
 * addParameterByEnum. Within this class, ordering is added only in SetQueryPara, using the
 * OrderAttr_ names.
 */
package ixmeren.account;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

public class PersonQueryPara extends QueryParameter {
	private static final long serialVersionUID = 1L;

	/**
	 * Each value is the exact key a setter stores under, so renaming one changes the name every
	 * reader of that key must use; the casing, as in qQ, eMail and iDCard, is part of the key.
	 */
	public static final String QueryAttr_UniqID = "uniqID";
	public static final String QueryAttr_IDCard = "iDCard";
	public static final String QueryAttr_NickName = "nickName";
	public static final String QueryAttr_Name = "name";
	public static final String QueryAttr_Detail = "detail";
	public static final String QueryAttr_Tel1 = "tel1";
	public static final String QueryAttr_Tel2 = "tel2";
	public static final String QueryAttr_Mob1 = "mob1";
	public static final String QueryAttr_Mob2 = "mob2";
	public static final String QueryAttr_EMail = "eMail";
	public static final String QueryAttr_QQ = "qQ";
	public static final String QueryAttr_WeiChat = "weiChat";
	public static final String QueryAttr_WeiBo = "weiBo";
	public static final String QueryAttr_Organization = "organization";
	public static final String QueryAttr_Address = "address";
	public static final String QueryAttr_Zip = "zip";
	public static final String QueryAttr_County = "county";
	public static final String QueryAttr_Province = "province";
	public static final String QueryAttr_City = "city";
	public static final String QueryAttr_Area = "area";
	public static final String QueryAttr_TypeCode = "typeCode";
	public static final String QueryAttr_ClassCode = "classCode";
	public static final String QueryAttr_State = "state";

	/**
	 * The order names reuse the query key strings, plus regDate, which has no query setter.
	 */
	public static final String OrderAttr_NickName = "nickName";
	public static final String OrderAttr_Name = "name";
	public static final String OrderAttr_Organization = "organization";
	public static final String OrderAttr_Address = "address";
	public static final String OrderAttr_Zip = "zip";
	public static final String OrderAttr_County = "county";
	public static final String OrderAttr_Province = "province";
	public static final String OrderAttr_City = "city";
	public static final String OrderAttr_Area = "area";
	public static final String OrderAttr_TypeCode = "typeCode";
	public static final String OrderAttr_ClassCode = "classCode";
	public static final String OrderAttr_State = "state";
	public static final String OrderAttr_RegDate = "regDate";

	/**
	 * Starts with no conditions; callers add their own keys, as PersonManager does with groupId,
	 * roleId, resId and uniqIDList.
	 */
	public PersonQueryPara() {
	}

	/**
	 * isAse is passed straight to addOrderBy with the order name.
	 */
	public PersonQueryPara(Person data, String order, boolean isAse) {
		SetQueryPara(data, order, isAse);
	}

	/**
	 * Copies the template without adding any ordering.
	 */
	public PersonQueryPara(Person data) {
		SetQueryPara(data, null, false);
	}

	/** 这里也可设置排序属性 */
	public void SetQueryPara(Person data, String order, boolean isAse) {
		// All 23 fields are passed on, including null and empty ones; a null data skips the fields
		// but still lets an order be added.
		if (data != null) {
			setParamByUniqID(data.getUniqID());
			setParamByIDCard(data.getIDCard());
			setParamByNickName(data.getNickName());
			setParamByName(data.getName());
			setParamByDetail(data.getDetail());
			setParamByTel1(data.getTel1());
			setParamByTel2(data.getTel2());
			setParamByMob1(data.getMob1());
			setParamByMob2(data.getMob2());
			setParamByEMail(data.getEMail());
			setParamByQQ(data.getQQ());
			setParamByWeiChat(data.getWeiChat());
			setParamByWeiBo(data.getWeiBo());
			setParamByOrganization(data.getOrganization());
			setParamByAddress(data.getAddress());
			setParamByZip(data.getZip());
			setParamByCounty(data.getCounty());
			setParamByProvince(data.getProvince());
			setParamByCity(data.getCity());
			setParamByArea(data.getArea());
			setParamByTypeCode(data.getTypeCode());
			setParamByClassCode(data.getClassCode());
			setParamByState(data.getState());
		}

		// A null or empty order leaves the ordering untouched.
		if (!StringHelper.isNullOrEmpty(order)) {
			addOrderBy(order, isAse);
		}
	}

	/**
	 * Each field has a pair of setters: this single-value form goes through addParameter, and the
	 * _Enum form passes a varargs array to addParameterByEnum.
	 */
	public void setParamByUniqID(String uniqID) {
		addParameter(QueryAttr_UniqID, uniqID);
	}

	/**
	 * With no arguments, the varargs form passes an empty array.
	 */
	public void setParamByUniqID_Enum(String... uniqIDs) {
		addParameterByEnum(QueryAttr_UniqID, uniqIDs);
	}

	/**
	 * Stores under iDCard, the lower-camel form of the IDCard getter used in SetQueryPara.
	 */
	public void setParamByIDCard(String iDCard) {
		addParameter(QueryAttr_IDCard, iDCard);
	}

	public void setParamByIDCard_Enum(String... iDCards) {
		addParameterByEnum(QueryAttr_IDCard, iDCards);
	}

	/**
	 * The nickname is one of the identity keys that PersonManager's GetByIds sets on every lookup.
	 */
	public void setParamByNickName(String nickName) {
		addParameter(QueryAttr_NickName, nickName);
	}

	public void setParamByNickName_Enum(String... nickNames) {
		addParameterByEnum(QueryAttr_NickName, nickNames);
	}

	public void setParamByName(String name) {
		addParameter(QueryAttr_Name, name);
	}

	public void setParamByName_Enum(String... names) {
		addParameterByEnum(QueryAttr_Name, names);
	}

	public void setParamByDetail(String detail) {
		addParameter(QueryAttr_Detail, detail);
	}

	public void setParamByDetail_Enum(String... details) {
		addParameterByEnum(QueryAttr_Detail, details);
	}

	public void setParamByTel1(String tel1) {
		addParameter(QueryAttr_Tel1, tel1);
	}

	public void setParamByTel1_Enum(String... tel1s) {
		addParameterByEnum(QueryAttr_Tel1, tel1s);
	}

	public void setParamByTel2(String tel2) {
		addParameter(QueryAttr_Tel2, tel2);
	}

	public void setParamByTel2_Enum(String... tel2s) {
		addParameterByEnum(QueryAttr_Tel2, tel2s);
	}

	/**
	 * mob1 is the only phone key used by PersonManager's identity probes; mob2, tel1 and tel2 are
	 * set only through SetQueryPara.
	 */
	public void setParamByMob1(String mob1) {
		addParameter(QueryAttr_Mob1, mob1);
	}

	public void setParamByMob1_Enum(String... mob1s) {
		addParameterByEnum(QueryAttr_Mob1, mob1s);
	}

	public void setParamByMob2(String mob2) {
		addParameter(QueryAttr_Mob2, mob2);
	}

	public void setParamByMob2_Enum(String... mob2s) {
		addParameterByEnum(QueryAttr_Mob2, mob2s);
	}

	/**
	 * Stored under eMail, not email.
	 */
	public void setParamByEMail(String eMail) {
		addParameter(QueryAttr_EMail, eMail);
	}

	public void setParamByEMail_Enum(String... eMails) {
		addParameterByEnum(QueryAttr_EMail, eMails);
	}

	/**
	 * Stored under qQ, matching the QQ getter lowered to camel case.
	 */
	public void setParamByQQ(String qQ) {
		addParameter(QueryAttr_QQ, qQ);
	}

	public void setParamByQQ_Enum(String... qQs) {
		addParameterByEnum(QueryAttr_QQ, qQs);
	}

	/**
	 * weiChat and weiBo complete the identity keys set by GetByIds.
	 */
	public void setParamByWeiChat(String weiChat) {
		addParameter(QueryAttr_WeiChat, weiChat);
	}

	public void setParamByWeiChat_Enum(String... weiChats) {
		addParameterByEnum(QueryAttr_WeiChat, weiChats);
	}

	public void setParamByWeiBo(String weiBo) {
		addParameter(QueryAttr_WeiBo, weiBo);
	}

	public void setParamByWeiBo_Enum(String... weiBos) {
		addParameterByEnum(QueryAttr_WeiBo, weiBos);
	}

	public void setParamByOrganization(String organization) {
		addParameter(QueryAttr_Organization, organization);
	}

	public void setParamByOrganization_Enum(String... organizations) {
		addParameterByEnum(QueryAttr_Organization, organizations);
	}

	public void setParamByAddress(String address) {
		addParameter(QueryAttr_Address, address);
	}

	public void setParamByAddress_Enum(String... addresss) {
		addParameterByEnum(QueryAttr_Address, addresss);
	}

	/**
	 * zip, like the other address keys, is also a valid order name.
	 */
	public void setParamByZip(String zip) {
		addParameter(QueryAttr_Zip, zip);
	}

	public void setParamByZip_Enum(String... zips) {
		addParameterByEnum(QueryAttr_Zip, zips);
	}

	public void setParamByCounty(String county) {
		addParameter(QueryAttr_County, county);
	}

	public void setParamByCounty_Enum(String... countys) {
		addParameterByEnum(QueryAttr_County, countys);
	}

	public void setParamByProvince(String province) {
		addParameter(QueryAttr_Province, province);
	}

	public void setParamByProvince_Enum(String... provinces) {
		addParameterByEnum(QueryAttr_Province, provinces);
	}

	public void setParamByCity(String city) {
		addParameter(QueryAttr_City, city);
	}

	public void setParamByCity_Enum(String... citys) {
		addParameterByEnum(QueryAttr_City, citys);
	}

	public void setParamByArea(String area) {
		addParameter(QueryAttr_Area, area);
	}

	public void setParamByArea_Enum(String... areas) {
		addParameterByEnum(QueryAttr_Area, areas);
	}

	public void setParamByTypeCode(String typeCode) {
		addParameter(QueryAttr_TypeCode, typeCode);
	}

	public void setParamByTypeCode_Enum(String... typeCodes) {
		addParameterByEnum(QueryAttr_TypeCode, typeCodes);
	}

	public void setParamByClassCode(String classCode) {
		addParameter(QueryAttr_ClassCode, classCode);
	}

	public void setParamByClassCode_Enum(String... classCodes) {
		addParameterByEnum(QueryAttr_ClassCode, classCodes);
	}

	/**
	 * state is the last field SetQueryPara copies and is also an order name.
	 */
	public void setParamByState(String state) {
		addParameter(QueryAttr_State, state);
	}

	/**
	 * Several states can be given here for one query through addParameterByEnum.
	 */
	public void setParamByState_Enum(String... states) {
		addParameterByEnum(QueryAttr_State, states);
	}
}
