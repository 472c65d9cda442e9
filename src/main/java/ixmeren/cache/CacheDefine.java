/*
 * Carries the settings of one cache as a DataPacket whose getters are marked XmlAttrib: name,
 * service id, eternal flag, time to live, time to idle, eviction policy and element limit.
 * ICacheFactory.CreateCache takes one to build an ICache. clear and assignFrom extend the base
 * versions so these fields are reset and copied along with the base data.
 */
package ixmeren.cache;

import ixmeren.data.DataPacket;
import ixmeren.data.XmlAttrib;

public class CacheDefine extends DataPacket {

    private String _Name;

    @XmlAttrib
    public final String getName() {
        return _Name;
    }
    public final void setName(String value) {
        _Name = value;
    }
    private String _ServiceId;

    @XmlAttrib
    public final String getServiceId() {
        return _ServiceId;
    }

    public final void setServiceId(String value) {
        _ServiceId = value;
    }
    private boolean _Eternal;

    @XmlAttrib
    public final boolean getEternal() {
        return _Eternal;
    }

    public final void setEternal(boolean value) {
        _Eternal = value;
    }
    private int _TimeToLive;

    @XmlAttrib
    public final int getTimeToLive() {
        return _TimeToLive;
    }

    public final void setTimeToLive(int value) {
        _TimeToLive = value;
    }
    private int _TimeToIdle;

    @XmlAttrib
    public final int getTimeToIdle() {
        return _TimeToIdle;
    }

    public final void setTimeToIdle(int value) {
        _TimeToIdle = value;
    }
    private String _EvictionPolicy;

    @XmlAttrib
    public final String getEvictionPolicy() {
        return _EvictionPolicy;
    }

    public final void setEvictionPolicy(String value) {
        _EvictionPolicy = value;
    }
    private int _MaxElement;
    @XmlAttrib
    public final int getMaxElement() {
        return _MaxElement;
    }

    public final void setMaxElement(int value) {
        _MaxElement = value;
    }


    /**
     * The base clear runs first, then each field returns to its Java default: null strings, false
     * and zero.
     */
    @Override public void clear(){
        super.clear();
        _Name = null;
        _ServiceId = null;
        _Eternal = false;
        _TimeToLive = 0;
        _TimeToIdle = 0;
        _EvictionPolicy = null;
        _MaxElement = 0;
    }

    @Override public void assignFrom(DataPacket sou) {
        super.assignFrom(sou);
        // A source of another DataPacket type copies only the base data, and these fields keep
        // their current values.
        CacheDefine s = sou instanceof CacheDefine ? (CacheDefine) sou : null;
        if (s != null) {
            _Name = s._Name;
            _ServiceId = s._ServiceId;
            _Eternal = s._Eternal;
            _TimeToLive = s._TimeToLive;
            _TimeToIdle = s._TimeToIdle;
            _EvictionPolicy = s._EvictionPolicy;
            _MaxElement = s._MaxElement;
        }
    }

}
