/*
 * Packet types with fixed integer codes, from PKT_NONE at 0 to PKT_HEAD at 0x1005. Each constant
 * records its code in a shared map when it is constructed, so forValue can turn a code read from a
 * stream back into a constant. For example, forValue(0x1003), which is 4099, returns PKT_SIMPLE.
 * Codes that no constant uses give null.
 */
package ixmeren.net;

    /// <summary>
    ///数据包类型
    /// </summary>
    public enum PKType
    {

	
        PKT_NONE(0), //ID=0,Value="未定义"),
	
        /// <summary>
        /// [DESCRIPTION("命令消息包（含命令下的子数据包）")]
        /// </summary>
        PKT_FULL(0x1001),   // ID=4097,Value="命令消息包（含命令下的子数据包）"
	
        /// <summary>
        /// [DESCRIPTION("命令消息包ACK")]
        /// </summary>
        PKT_ACK(0x1002),  //ID=4098,Value="命令消息包ACK"),
	
        /// <summary>
        /// [DESCRIPTION("简要信息包")]
        /// </summary>
        PKT_SIMPLE(0x1003),   //ID=4099,Value="简要信息包"),
	
        /// <summary>
        /// [DESCRIPTION("数据包")]
        /// </summary>
        PKT_DATA(0x1004),   //ID=4100,Value="数据包"),
	
        /// <summary>
        /// [DESCRIPTION("包头(用于网络快速传送)")]
        /// </summary>
        PKT_HEAD(0x1005);   //ID=4101,Value="包头(用于网络快速传送)");


        /**
         * Integer.SIZE, that is 32 bits.
         */
        public static final int SIZE = java.lang.Integer.SIZE;

        private int intValue;



        /**
         * It has no initializer because the constants are constructed before any static
         * initializer of this field would run; such an initializer would replace the filled map,
         * so getMappings creates it on first use.
         */
        private static java.util.HashMap<Integer, PKType> mappings;

        private static java.util.HashMap<Integer, PKType> getMappings() {
            if (mappings == null) {
                synchronized (PKType.class) {
                    if (mappings == null) {
                        mappings = new java.util.HashMap<>();
                    }
                }
            }
            return mappings;
        }

        /**
         * Registers the constant under its code as it is built; a repeated code would let the
         * later constant replace the earlier one in the map.
         */
        PKType(int value) {
            intValue = value;
            PKType.getMappings().put(value, this);
        }

        public int getValue() {
            return intValue;
        }

        /**
         * Returns null for a code that no constant uses, so callers must check before using the
         * result.
         */
        public static PKType forValue(int value) {
            return getMappings().get(value);
        }

    }
