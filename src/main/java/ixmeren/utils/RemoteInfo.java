package ixmeren.utils;

public class RemoteInfo
{
    /// <summary>
    /// IP地址
    /// </summary>
    public  String IP;
    /// <summary>
    /// 主机地址
    /// </summary>
    public  String Host;
}
