/*
 * Wraps a single value of any type so that it can travel through JSON together with its type name.
 * The Jackson annotations send it to a custom serializer and deserializer pair.
 */
package ixmeren.data;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

/**
 * 数据容器类，用于包装动态属性
 *
 */
@JsonSerialize(using = DataContainerJsonSerialize.class)
@JsonDeserialize(using = DataContainerJsonDeserialize.class)
public class DataContainer extends DynDataPacketItem {


    public DataContainer() {
        super();
    }

    /**
     * 通过对象来构造容器
     *
     * @param value
     */
    public DataContainer(Object value) {
        super();
        // setValue is inherited from DynDataPacketItem.
        setValue(value);
    }

    @Override
    public String toString() {
        return "DataContainer [toString()=" + super.toString() + "]";
    }


}
