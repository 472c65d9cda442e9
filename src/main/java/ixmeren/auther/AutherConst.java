/*
 * Holds the constants of the authorization layer: right values, the built-in administrator id and
 * name, built-in group ids and names, and the option words passed to user, group, permission-table
 * and lookup queries. Right values combine as bits: read 1 plus write 2 gives the read-write value
 * 3, while admin stands alone at 8. Built-in group ids are 0x40000000 plus 1 to 5, well apart from
 * user group ids, which start at 100.
 */
package ixmeren.auther;

/**
 * Most option words split into a low byte holding a level, read through the matching LEVELMASK
 * value 0xFF, and higher bits that act as independent flags. For example UATL_MID |
 * UATL_ONLINESTAT | UATL_INCLUDEHIDE is 0x2 + 0x100 + 0x400 = 0x502; masking with UTAL_LEVELMASK
 * gives back level 0x2, and testing 0x100 finds the online-state flag. Level values count 1, 2, 3
 * rather than taking one bit each, so UATL_LITTLE 0x3 shares bits with DETAIL and MID and is read
 * as a whole masked value. The UACT_ and ModifyGroup_ values are plain numbers starting at 0.
 */
public final class AutherConst {
    //用户或组权力定义
    //读权限
    public static final int RIGHT_READ = 1;
    //写权限
    public static final int RIGHT_WRITE = 2;
    //读写权限
    public static final int RIGHT_READWRITE = 3;
    //管理权限
    public static final int RIGHT_ADMIN = 8;
    //系统缺省的内置用户
    //管理员用户的UserId
    public static final int UserId_Admini = 1;
    //管理员用户的用户名称
    public static final String UserName_Admini = "Administrator";

    //内置用户组的id
    //系统内置用户组-ID
    public static final int GROUP_ID = 0x40000000;
    //系统内置用户组-Admi
    public static final int GROUP_ADMI = 0x40000001;
    //系统内置用户组-Servers
    public static final int GROUP_SVR = 0x40000002;
    //系统内置用户组-Powers
    public static final int GROUP_POWER = 0x40000003;
    //系统内置用户组-Users
    public static final int GROUP_USER = 0x40000004;
    //系统内置用户组-Guests
    public static final int GROUP_GUEST = 0x40000005;
    //用户组id的起始值
    public static final int GROUP_USERSTART = 100;

    //内置用户组的名称
    //系统内置用户组-Name-系统
    public static final String GPName_Admi = "Administrators";
    //系统内置用户组-Name-Servers
    public static final String GPName_Servers = "Servers";
    //系统内置用户组-Name-Powers
    public static final String GPName_Powers = "Powers";
    //系统内置用户组-Name-Users
    public static final String GPName_Users = "Users";
    //系统内置用户组-Name-Guests
    public static final String GPName_Guests = "Guests";

    //返回用户信息的详细定义--用户信息详细程序掩码
    public static final int UATL_DETAIL = 0x1;
    //返回用户信息的详细定义--用户信息普通级别掩码
    public static final int UATL_MID = 0x2;
    //返回用户信息的详细定义--用户信息最小级别程序掩码
    public static final int UATL_LITTLE = 0x3;
    //返回用户信息的详细定义--用户信息只包含用户Id
    public static final int UTAL_ONLYID = 0x4;

    //返回用户信息的详细定义掩码--用户信息详细程序掩码
    public static final int UTAL_LEVELMASK = 0xFF;
    //返回用户信息的详细定义掩码--是否包含在线状态
    public static final int UATL_ONLINESTAT = 0x100;
    //返回用户信息的详细定义掩码--是否包含DeptId
    public static final int UATL_INCLUDESID = 512;
    //返回用户信息的详细定义掩码--是否包含被禁用的用户对象
    public static final int UATL_INCLUDEHIDE = 1024;

    //返回用户组信息的详细定义--用户组信息详细程序掩码
    public static final int GATL_DETAIL = 0x1;
    //返回用户信息的详细定义--用户组信息最小级别程序掩码
    public static final int GATL_LITTLE = 0x2;

    //返回用户组信息的详细定义--用户组信息详细程序掩码
    public static final int GATL_LEVELMASK = 0xFF;
    //返回用户组信息的详细定义--是否返回用户组Id关联的Department的详细信息
    public static final int GATL_GETDEPT = 256;
    //返回用户组的限制条件--根据用户组Id获取用户组信息
    public static final int GATL_GETByID = 512;
    //返回用户组的限制条件--GroupPara 中的限制用户组Id列表是否包含系统用户组和内置用户组
    public static final int GATL_IncludeUID = 1024;
    //返回用户组的限制条件--GroupPara 中的限制用户组Id列表是否包含所有下级用户组
    public static final int GATL_IncludeChilds = 2048;
    //#4096 GroupPara 中的限制用户组Id列表是否仅包含下级用户组（不包含指定的用户组范围）
    public static final int GATL_OnlyChilds = 0x1000;
    //#8192 GroupPara 中的限制用户组Id列表是查询的范围是所有子级（包含浅层的所有子级）
    public static final int GATL_AllChilds = 0x2000;
    //#16384 GroupPara 中的限制用户组Id列表是否包含群组
    public static final int GATL_IncludeSys = 0x4000;

    //权限表返回结果详细程度定义--权限表返回结果详细程度掩码
    public static final int ACTL_DETAIL = 0x1;
    //权限表返回结果详细程度定义--权限表返回结果详细程度掩码
    public static final int ACTL_LITTLE = 0x2;

    //权限表返回结果详细程度定义--权限表返回结果详细程度掩码
    public static final int ACTL_LEVELMASK = 0xFF;
    //权限表返回结果详细程度定义--返回权限表的指定限制范围的节点数据，数据结果的详细程度由ACTL_LEVELMASK值定义。
    public static final int ACTL_GETBYNODE = 256;
    //权限表返回结果详细程度定义--返回权限表的指定限制范围的节点下属叶子数据，数据结果的详细程度由ACTL_LEVELMASK值定义。
    public static final int ACTL_INPARNODE = 512;

    //定义返回自定义用户组的关联数据的详细程度--无关联数据
    public static final int GURT_NORMAL = 0;
    //定义返回自定义用户组的关联数据的详细程度--包含用户组的所有用户
    public static final int GURT_GROUP = 1;
    //定义返回自定义用户组的关联数据的详细程度--包含用户组及权限模块等详细信息
    public static final int GURT_DETAIL = 2;


    //数据同步定义-用户状态-在线状态
    public static final int UST_ONLINE=1;

    //采集列表查询结果的自动执行注销
    public static final int ISAS_AUTOLOGOUT=0;

    //GetUserPowerObjects 的入参定义--UserExclusive
    public static final int GUPOP_UserExclusive = 0x1;
    //GetUserPowerObjects 的入参定义--UseUserIds
    public static final int GUPOP_UseUserIds = 0x2;


    //获取用户组权限的时候的通用配置标志定义--考量用户组的继承
    public static final int ACTGR_Inherited=0x1;
    //获取用户组权限的时候的通用配置标志定义--使用权限掩码最大值组合,不使用逻辑“或”运算
    public static final int ACTGR_GetRightMask =0x2;

    //字典转换的类型定义--Id
    public static final int GSID_ID=1;
    //字典转换的类型定义-- Name
    public static final int GSID_NAME=2;

    //用户组权限添加对话方式--AddSub
    public static final int DTAO_AddSub = 0x1;
    //用户组权限添加对话方式--Insert
    public static final int DTAO_Insert = 0x2;

    //获取用户关联组的Name的默认输出详细层级定义-掩码
    public static final int GGUL_LEVELMASK = 0xFF;
    //获取用户关联组的Name的默认输出详细层级定义-默认只输出关联组的Id
    public static final int GGUL_ONLYID = 0x00;
    //获取用户关联组的Name的默认输出详细层级定义-默认只输出关联组的简码
    public static final int GGUL_ONLYSID = 0x01;
    //获取用户关联组的Name的默认输出详细层级定义-默认只输出关联组的Name
    public static final int GGUL_ONLYNAME = 0x02;
    //获取用户关联组的Name的默认输出详细层级定义-默认只输出关联组手机
    public static final int GGUL_ONLYMOB = 0x03;
    //获取用户关联组的Name的默认输出详细层级定义-默认只输出关联组Eml
    public static final int GGUL_ONLYMAIL = 0x04;
    //获取用户关联组的Name的默认输出详细层级定义-只输出最小集
    public static final int GGUL_TINY = 0x05;
    //获取用户关联组的Name的默认输出详细层级定义-少量的集
    public static final int GGUL_LITTLE = 0x06;
    //获取用户关联组的Name的默认输出详细层级定义-中等集合
    public static final int GGUL_MID = 0x07;
    //获取用户关联组的Name的默认输出详细层级定义-获取用户或组的详细信息
    public static final int GGUL_DETAIL = 0x08;

    //获取用户关联组的Name的默认输出其他层级定义-是否输出关联系统组的简码（如Administrators/Guests/Powers等)
    public static final int GGUL_INCLUDESID = 0x100;
    //获取用户关联组的Name的默认输出其他层级定义-用户的多个组的简码（如Administrators/Guests/Powers等)
    public static final int GGUL_MIXNAMES = 0x200;
    //获取用户关联组的Name的默认输出其他层级定义-用户的多个组是否经过继承:自定义用户组操作
    public static final int GGUL_GroupInherited = 0x400;

    //用户的组操作定义-添加
    public static final int ModifyGroup_Add = 0;
    //用户的组操作定义-删除
    public static final int ModifyGroup_Remove = 1;

    //对象的操作定义-未修改
    public static final int UACT_None = 0;
    //对象的操作定义-添加
    public static final int UACT_Add = 1;
    //对象的操作定义-修改
    public static final int UACT_Modify = 2;
    //对象的操作定义-删除
    public static final int UACT_Delete = 3;

}
