/*
 * Builds filters and a sort order for organization lookups on top of QueryParameter. Each
 * filterable attribute has a single-value setter calling addParameter and an _Enum setter passing
 * several values to addParameterByEnum, both under a fixed attribute name. SetQueryPara fills the
 * single-value filters from an Organization sample and optionally adds one sort attribute.
 */
package ixmeren.account;

import ixmeren.db.QueryParameter;
import ixmeren.utils.StringHelper;

public class OrganizationQueryPara extends QueryParameter {
	private static final long serialVersionUID = 1L;
	/**
	 * Attribute names used as filter keys: the names the setters below pass to addParameter and
	 * addParameterByEnum.
	 */
	public static final String QueryAttr_UniqID = "uniqID";
	public static final String QueryAttr_OrgCode = "orgCode";
	public static final String QueryAttr_Name = "name";
	public static final String QueryAttr_Detail = "detail";
	public static final String QueryAttr_TaxNum = "taxNum";
	public static final String QueryAttr_Address = "address";
	public static final String QueryAttr_Zip = "zip";
	public static final String QueryAttr_PhoneNum = "phoneNum";
	public static final String QueryAttr_County = "county";
	public static final String QueryAttr_Province = "province";
	public static final String QueryAttr_City = "city";
	public static final String QueryAttr_Area = "area";
	public static final String QueryAttr_TypeCode = "typeCode";
	public static final String QueryAttr_ClassCode = "classCode";
	public static final String QueryAttr_State = "state";
	/**
	 * Attribute names meant for the order argument of SetQueryPara. regDate can be sorted on but
	 * has no filter setter.
	 */
	public static final String OrderAttr_OrgCode = "orgCode";
	public static final String OrderAttr_Name = "name";
	public static final String OrderAttr_Zip = "zip";
	public static final String OrderAttr_County = "county";
	public static final String OrderAttr_Province = "province";
	public static final String OrderAttr_City = "city";
	public static final String OrderAttr_Area = "area";
	public static final String OrderAttr_TypeCode = "typeCode";
	public static final String OrderAttr_ClassCode = "classCode";
	public static final String OrderAttr_State = "state";
	public static final String OrderAttr_RegDate = "regDate";
	

	public OrganizationQueryPara(){
	}
	
	/**
	 * These constructors run SetQueryPara straight away. The one without an order adds no sort
	 * attribute.
	 */
	public OrganizationQueryPara(Organization data,String order,boolean isAse){
		SetQueryPara(data,order,isAse);
	}
	
	public OrganizationQueryPara(Organization data){
			SetQueryPara(data,null,false);
	}
	
	/**
	 * Copies 15 fields from data, each through its single-value setter, so null fields are passed
	 * on as they are. Bank details, web url, memo, tags, group ids, extension text, dates, check
	 * sign and last-modify fields are never used as filters. A null data adds no filters but still
	 * lets the order apply.
	 */
	public void SetQueryPara(Organization data,String order,boolean isAse){
		if(data!=null){
			setParamByUniqID(data.getUniqID());
			setParamByOrgCode(data.getOrgCode());
			setParamByName(data.getName());
			setParamByDetail(data.getDetail());
			setParamByTaxNum(data.getTaxNum());
			setParamByAddress(data.getAddress());
			setParamByZip(data.getZip());
			setParamByPhoneNum(data.getPhoneNum());
			setParamByCounty(data.getCounty());
			setParamByProvince(data.getProvince());
			setParamByCity(data.getCity());
			setParamByArea(data.getArea());
			setParamByTypeCode(data.getTypeCode());
			setParamByClassCode(data.getClassCode());
			setParamByState(data.getState());
		}
		// A sort is added only for a non-empty attribute name, and isAse is forwarded unchanged as
		// the second argument of addOrderBy.
		if(!StringHelper.isNullOrEmpty(order))	addOrderBy(order,isAse);
	}
	
	/**
	 * Single-value filter on uniqID; SetQueryPara sets this one first.
	 */
	public void setParamByUniqID(String uniqID){
		addParameter(QueryAttr_UniqID,uniqID);
	}
	/**
	 * Varargs form: all given ids reach addParameterByEnum as one array.
	 */
	public void setParamByUniqID_Enum(String... uniqIDs){
		addParameterByEnum(QueryAttr_UniqID,uniqIDs);
	}

	public void setParamByOrgCode(String orgCode){
		addParameter(QueryAttr_OrgCode,orgCode);
	}
	public void setParamByOrgCode_Enum(String... orgCodes){
		addParameterByEnum(QueryAttr_OrgCode,orgCodes);
	}

	public void setParamByName(String name){
		addParameter(QueryAttr_Name,name);
	}
	public void setParamByName_Enum(String... names){
		addParameterByEnum(QueryAttr_Name,names);
	}

	public void setParamByDetail(String detail){
		addParameter(QueryAttr_Detail,detail);
	}
	public void setParamByDetail_Enum(String... details){
		addParameterByEnum(QueryAttr_Detail,details);
	}

	/**
	 * Like detail, address and phone number, tax number has a filter setter but no OrderAttr
	 * constant.
	 */
	public void setParamByTaxNum(String taxNum){
		addParameter(QueryAttr_TaxNum,taxNum);
	}
	public void setParamByTaxNum_Enum(String... taxNums){
		addParameterByEnum(QueryAttr_TaxNum,taxNums);
	}

	public void setParamByAddress(String address){
		addParameter(QueryAttr_Address,address);
	}
	public void setParamByAddress_Enum(String... addresss){
		addParameterByEnum(QueryAttr_Address,addresss);
	}

	public void setParamByZip(String zip){
		addParameter(QueryAttr_Zip,zip);
	}
	public void setParamByZip_Enum(String... zips){
		addParameterByEnum(QueryAttr_Zip,zips);
	}

	public void setParamByPhoneNum(String phoneNum){
		addParameter(QueryAttr_PhoneNum,phoneNum);
	}
	public void setParamByPhoneNum_Enum(String... phoneNums){
		addParameterByEnum(QueryAttr_PhoneNum,phoneNums);
	}

	public void setParamByCounty(String county){
		addParameter(QueryAttr_County,county);
	}
	public void setParamByCounty_Enum(String... countys){
		addParameterByEnum(QueryAttr_County,countys);
	}

	public void setParamByProvince(String province){
		addParameter(QueryAttr_Province,province);
	}
	public void setParamByProvince_Enum(String... provinces){
		addParameterByEnum(QueryAttr_Province,provinces);
	}

	public void setParamByCity(String city){
		addParameter(QueryAttr_City,city);
	}
	public void setParamByCity_Enum(String... citys){
		addParameterByEnum(QueryAttr_City,citys);
	}

	public void setParamByArea(String area){
		addParameter(QueryAttr_Area,area);
	}
	public void setParamByArea_Enum(String... areas){
		addParameterByEnum(QueryAttr_Area,areas);
	}

	public void setParamByTypeCode(String typeCode){
		addParameter(QueryAttr_TypeCode,typeCode);
	}
	public void setParamByTypeCode_Enum(String... typeCodes){
		addParameterByEnum(QueryAttr_TypeCode,typeCodes);
	}

	public void setParamByClassCode(String classCode){
		addParameter(QueryAttr_ClassCode,classCode);
	}
	public void setParamByClassCode_Enum(String... classCodes){
		addParameterByEnum(QueryAttr_ClassCode,classCodes);
	}

	/**
	 * The last of the 15 attributes SetQueryPara copies. Its _Enum form follows the same varargs
	 * pattern.
	 */
	public void setParamByState(String state){
		addParameter(QueryAttr_State,state);
	}
	public void setParamByState_Enum(String... states){
		addParameterByEnum(QueryAttr_State,states);
	}

}
