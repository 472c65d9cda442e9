/*
 * Shared constants of the account service: the root department id, a verify limit, scope and key
 * strings, component names and one error code.
 */
package ixmeren.account;

public class AccountServiceConst {
    /**
     * Department 1 is the root; AccountManager maps non-positive department ids to it and treats
     * its admins as admins of everything.
     */
    public final static int RootNodeId=1;
    public final static int MobMaxVerifyCount =5;

    public static final String AuthScope_Login="login";
    public static final String AuthScope_base="base";
    public static final String PersonKey_BindDevices ="Sys_BindDevices";
    public static final String PersonKey_OrgInfo ="Key_OrgInfo";

    public static final String Component_PersonManager="Account.PersonManager";
    public static final String Component_AccountManager="Account.AccountManager";
    public static final String Component_OrgManager="Account.OrgManager";
    public static final String Component_DepartmentManager="Account.DepartmentManager";
    public static final String Component_DeviceManager="Account.DeviceManager";
    public static final String Component_IdCardManager="Account.IdCardManager";

    public static final String Component_Authorize="Account.Authorize";
    public static final String Component_AuthorizeSSO="Account.AuthorizeSSO";

    /**
     * Returned by DeleteDepartment when users remain and option bit 0 is clear.
     */
    public static final int ERR_DepartmentHaveUsers=-41001;


}
