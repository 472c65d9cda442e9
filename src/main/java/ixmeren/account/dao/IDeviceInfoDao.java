/*
 * Adds a device state update to the generic DeviceInfo data provider contract.
 */
package ixmeren.account.dao;

import ixmeren.account.DeviceInfo;
import ixmeren.db.IDataProvider;

public interface IDeviceInfoDao extends IDataProvider<DeviceInfo> {
    int UpdateState(String deviceId, String state);
}
