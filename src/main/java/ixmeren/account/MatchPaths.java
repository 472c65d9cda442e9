/*
 * Matches request paths against configured path prefixes, or matches every path once the
 * configured list contains a bare asterisk.
 */
package ixmeren.account;

import java.util.ArrayList;

import ixmeren.utils.StringHelper;
import ixmeren.utils.SysUtils;

/**
 * 方便快捷匹配地址,例如:"/demo" 可以匹配 "/demo/index.jsp" 和"/demo/test/main.html",但不能匹配"/demos/index.jsp";
 * 匹配也可以使用通配符"*"来减少地址的匹配要求,例如:"/demo-*"可以匹配 "/demo-2/login.jsp"和"/demo-1/module/index.jsp"
 */
public class MatchPaths extends ArrayList<String>{
	private static final long serialVersionUID = 1L;
	
	private boolean _allMatch;
	
	public MatchPaths(){
		_allMatch=false;
	}
	
	public final boolean getIsEnabled(){
		return _allMatch || !isEmpty();
	}
	
	public final boolean IsMatch(String path){
		boolean rst = _allMatch;
		if(!rst){
			for (String pt : this) {
				if(StringHelper.isNullOrEmpty(pt)) continue;
				int n=pt.length();
				// This is a case-insensitive prefix test. Because SetPaths appends a slash, the
				// entry /demo/ matches /demo/index.jsp but not /demos/index.jsp.
				rst = path.regionMatches(true,0,pt,0,n);
				if(!rst && pt.indexOf('*')>=0){
					rst=SysUtils.StrLike(path.toUpperCase(),pt.toUpperCase().replace('*', '%')+"%");
				}
				if(rst) return rst;
			}
		}
		return rst;
	}
	
	public final void SetPaths(String proxyLogin){
		_allMatch=false;
		if(StringHelper.isNullOrEmpty(proxyLogin)) return ;
		// The -1 limit keeps trailing empty items, which are skipped below. Entries already in the
		// list stay, because only _allMatch is reset.
		String[] paths = proxyLogin.split("[,]",-1);
		for (String path : paths) {
			String s = path.trim();
			if(s.equals("*")){
				_allMatch=true;
				this.clear();
				break;
			}
			if(StringHelper.isNullOrEmpty(s)) continue;
			if(s.endsWith("/")){
				this.add(s);
			}else{
				this.add(s+"/");
			}
		}
	}	
}
