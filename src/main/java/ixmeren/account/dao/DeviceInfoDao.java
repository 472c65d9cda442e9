/*
 * Writes a device's state through the updateDeviceState statement of the generic data provider.
 */
package ixmeren.account.dao;

import java.util.Date;

import org.springframework.stereotype.Repository;

import ixmeren.account.DeviceInfo;
import ixmeren.db.DataProvider;

@Repository
public class DeviceInfoDao extends DataProvider<DeviceInfo> implements IDeviceInfoDao {

    @Override
    public int UpdateState(String deviceId, String state) {
        DeviceInfo para = new DeviceInfo();
        para.setDevId(deviceId);
        para.setState(state);
        // The report time is the server clock at the moment of the call, so each state write is
        // stamped without the caller passing a time.
        para.setReportTime(new Date());
        return this.update("updateDeviceState", para);
    }
}
