/*
 * Holds the name of the custom push-message permission as a string constant.
 */
package com.cyreria.sy4399;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cyreria.sy4399.permission.JPUSH_MESSAGE";
    }
}
