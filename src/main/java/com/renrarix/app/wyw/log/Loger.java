package com.renrarix.app.wyw.log;

import android.util.Log;

/**
 * 描述：正式版上线时请将 isDebug改字段false
 */
public class Loger {
    /**
     * 标签
     */
    private static final String TAG = "_log";
    /**
     * 调试开关(true 测试版、 false 正式版)，可通过 setIsDebug 动态设置
     */
    private static boolean isDebug = true;


    /**
     * 错误级别
     */
    public static final int ERROR = 1000;
    /**
     * 测试级别
     */
    public static final int DEBUG = 1002;
    /**
     * 资料级别
     */
    public static final int INFO = 1004;

    public static final int ALL = INFO;

    private static int debugRange = ALL;//默认为最大级别

    public static void setIsDebug(boolean isDebug) {
        Loger.isDebug = isDebug;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * @param debugRange 调试的范围
     *                   Loger.ERROR 只显示 ERROR 级别的东西
     *                   <p/>
     *                   Loger.DEBUG 显示 DEBUG 级别 和ERROR 级别的东西
     *                   <p/>
     *                   Loger.INFO 显示 INFO、DEBUG 和ERROR 级别的东西
     */
    public static void setDebugRange(int debugRange) {
        Loger.debugRange = debugRange >= INFO ? INFO : debugRange == DEBUG ? DEBUG : ERROR;
        if (debugRange > ALL || debugRange < ERROR)
            Log.e(TAG, "请在setDebugRange（）方法 设置正确的debugRange");
        Log.i(TAG, "当前调试信息输出等级: " + (Loger.debugRange == INFO ? "INFO" : Loger.debugRange == DEBUG ? "DEBUG" : "ERROR"));

    }


    /**
     * Log.d 调试信息
     */
    public static void d(String msg) {
        if (isDebug && debugRange >= DEBUG)
            Log.d(TAG, "" + msg);
    }

    /**
     * Log.e 错误信息
     */
    public static void e(String msg) {
        if (isDebug && debugRange >= ERROR)
            Log.e(TAG, "" + msg);
    }

    /**
     * Log.i 资料信息
     */
    public static void i(String msg) {
        if (isDebug && debugRange >= ALL)
            Log.i(TAG, "" + msg);
    }


    /**
     * Log.d 调试信息
     */
    public static void d(String tag, Object msg) { // 调试信息
        if (isDebug && debugRange >= DEBUG)
            Log.d(TAG, tag + ":  " + msg);
    }

    /**
     * Log.e 错误信息
     */
    public static void e(String tag, Object msg) { // 错误信息
        if (isDebug && debugRange >= ERROR)
            Log.e(TAG, tag + ": " + msg);
    }

    /**
     * Log.i 资料信息
     */
    public static void i(String tag, Object msg) {
        if (isDebug && debugRange >= ALL)
            Log.i(TAG, tag + ":  " + msg);
    }
}
