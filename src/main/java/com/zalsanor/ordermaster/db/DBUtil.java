/*
 * Builds the xUtils database configuration for documentary.db once and returns that same object on
 * every later call. The database version is the app's version code, so a build with a different
 * version code triggers the upgrade listener. That listener drops the whole database instead of
 * migrating it.
 */
package com.zalsanor.ordermaster.db;

import android.content.Context;

import com.zalsanor.ordermaster.utils.PackageUtils;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

public class DBUtil {
    static DbManager.DaoConfig daoConfig;

    public static DbManager.DaoConfig getDaoConfig(Context context) {
        // Resolves the platform database folder on every call, but the value is used only when the
        // config is first built.
        File dir = context.getDatabasePath("documentary.db").getParentFile();
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("documentary.db")
                    .setDbDir(dir)
                    .setDbVersion(PackageUtils.getVersionCode(context))
                    .setAllowTransaction(true)
                            //数据库更新操作
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {

                        @Override
                        public void onUpgrade(DbManager dbManager, int oldVersion, int newVersion) {
                            // No migration is done; all tables are dropped through the open connection.
                            try {
                                dbManager.dropDb();
                            } catch (DbException ex) {
                                // A failed drop is logged and not rethrown, so onUpgrade returns
                                // normally.
                                LogUtil.e(ex.getMessage(), ex);
                            }
                        }

                    });
        }
        return daoConfig;
    }

}
