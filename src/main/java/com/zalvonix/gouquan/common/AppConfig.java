/*
 * Holds compile-time configuration flags and server strings; as constants they are copied into
 * callers, so changing one means rebuilding those callers.
 */
package com.zalvonix.gouquan.common;

public class AppConfig {
    public static final boolean LOG_DEBUG = true;

    private final static boolean SERVER_DEBUG = true;

    // 测试服务器地址，正式服务器地址
    public final static String TEST_SERVER = "http://192.168.1.28/";
    public final static String SERVER = "";
    public final static String URL = "http://192.168.1.28/broadking_v3.0/index.php?app=api&mod=Oauth";

    public final static String NAMESPACE = "";

}
