/*
 * Declares one JPush permission-name constant, shaped like Android's generated Manifest class.
 */
package com.dorlatix.yydang.app;

public final class Manifest {
     public static final class permission {
         public static final String JPUSH_MESSAGE="com.dorlatix.yydang.app.permission.JPUSH_MESSAGE";
     }
}
