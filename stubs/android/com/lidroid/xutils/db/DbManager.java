/*
 * Stand-in for the xUtils library's database manager (xUtils is not served): hands out the app's
 * DbUtils.
 */
package com.lidroid.xutils.db;

import android.content.Context;

public class DbManager {

    public static DbUtils getCloverDbUtils(Context context) {
        return new DbUtils(context);
    }
}
