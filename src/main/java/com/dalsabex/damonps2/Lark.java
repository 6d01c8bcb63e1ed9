/*
 * Declares three static methods implemented in the native library lark, which the static
 * initializer loads when the class is first initialized.
 */
package com.dalsabex.damonps2;

import android.content.Context;

public abstract class Lark
{
    native public static String a(Context ctx, String str);
    native public static String x(Context ctx, String str,String str2,Object obj);
    native public static String c(Context ctx, String str,String str2,String str3,Object obj);


    static{
        System.loadLibrary("lark");
    }


}
