/*
 * Orders Organization objects by one field chosen by name, from a fixed set, and can reverse the
 * order. The field comes from the constructor or setSortField and is checked only when compare
 * runs.
 */
package ixmeren.account;

import java.util.Comparator;

public class ComparerOrganization implements Comparator<Organization> {
    private String _sortField = "";

    public final String getSortField() {
        return _sortField;
    }

    public final void setSortField(String value) {
        _sortField = value;
    }

    private boolean desc = false;

    public boolean isDesc() {
        return desc;
    }

    public void setDesc(boolean desc) {
        this.desc = desc;
    }

    public ComparerOrganization(String sortField, boolean desc) {
        this._sortField = sortField;
        this.desc = desc;
    }

    @Override
    public final int compare(Organization x, Organization y) {
        int ret = 0;
        switch (_sortField) {
            case "orgCode":
                ret = x.getOrgCode().compareTo(y.getOrgCode());
                break;
            case "name":
                ret = x.getName().compareTo(y.getName());
                break;
            case "zip":
                ret = x.getZip().compareTo(y.getZip());
                break;
            case "county":
                ret = x.getCounty().compareTo(y.getCounty());
                break;
            case "province":
                ret = x.getProvince().compareTo(y.getProvince());
                break;
            case "city":
                ret = x.getCity().compareTo(y.getCity());
                break;
            case "area":
                ret = x.getArea().compareTo(y.getArea());
                break;
            case "typeCode":
                ret = x.getTypeCode().compareTo(y.getTypeCode());
                break;
            case "classCode":
                ret = x.getClassCode().compareTo(y.getClassCode());
                break;
            case "state":
                ret = x.getState().compareTo(y.getState());
                break;
            case "regDate":
                ret = x.getRegDate().compareTo(y.getRegDate());
                break;
            default:
                throw new RuntimeException("未知的排序字段 " + _sortField);
        }
        // Negation reverses the order: "A" against "B" gives a negative value, which becomes
        // positive, so "B" sorts first.
        if (desc) {
            ret = -ret;
        }
        return ret;
    }
}
