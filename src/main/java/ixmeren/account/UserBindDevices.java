/*
 * List of device bindings that holds at most one entry per device type when it is filled through
 * AddDevice.
 */
package ixmeren.account;

import java.util.Collection;

import ixmeren.data.ObjList;

public class UserBindDevices extends ObjList<UserBindDevice> {
	private static final long serialVersionUID = 1L;

	public UserBindDevices() {
		super();
	}
	
	public UserBindDevices(Collection<UserBindDevice> c) {
		super(c);
	}
	
	public final void AddDevice(String devType, String devId) {
		// An existing type only gets its id replaced: adding "Phone" and then "PHONE" leaves one
		// entry holding the second id.
		UserBindDevice dev = FindDevice(devType);
		if(dev==null) {
			dev = new UserBindDevice();				
			dev.setdevId(devId);
			dev.setdevType(devType);
			
			this.add(dev);
		}
		else {
			dev.setdevId(devId);
		}
	}
	
	public final UserBindDevice FindDevice(String devType) {
		UserBindDevice rst = null;
		for(UserBindDevice dev:this) {
			// Types compare case-insensitively, and the first match wins.
			if(dev.getdevType().compareToIgnoreCase(devType)==0) {
				rst=dev;
				break;
			}
		}
		return rst;
	}
}
