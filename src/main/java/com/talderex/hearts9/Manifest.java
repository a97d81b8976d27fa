package com.talderex.hearts9;

/**
 * 权限管理
 */
public final class Manifest {

    /**
     * 消息推送
     */
    public static final class permission {
        /**
         * Permission names in the com.talderex.artery namespace used by the push client.
         */
        public static final String CONTROL_SERVICE = "com.talderex.artery.CONTROL_SERVICE";
        public static final String RECEIVE_MESSAGE = "com.talderex.artery.RECEIVE_MESSAGE";
    }

}
