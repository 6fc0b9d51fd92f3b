/*
 * Compile-time constants for the app: its display name, logging and update switches, a web address
 * prefix, four extra string slots and a cache directory path.
 */
package com.telnotix.consts;

public class AppConfig {
    public static final String appName = "示例店铺助手";
    public static final boolean logEnabled = true;
    public static final String webUrlPrefix = "https://shop.example/app/?url=";
    public static final String extraOne = "";
    public static final String extraTwo = "";
    public static final String extraThree = "";
    public static final String extraFour = "";

    public static final boolean updateEnabled = true;
    /**
     * The path has no leading slash, so it is relative; because it is built only from literals,
     * Java folds it into one constant string.
     */
    public static final String cachePath = "sdcard/Android/data/" + "com.example.storeapp" + "/cache";



}
