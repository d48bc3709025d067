package com.zalsanor.ordermaster.db;

import android.content.Context;

import com.zalsanor.ordermaster.utils.PackageUtils;

import java.io.File;

import org.xutils.DbManager;

public class DBUtil {
    static DbManager.DaoConfig daoConfig;

    /**
     * Built once and cached; later calls ignore their context. The version follows the app version
     * code, so every new version code triggers onUpgrade.
     */
    public static DbManager.DaoConfig getDaoConfig(Context context) {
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
                            // No migration is done; the database file is deleted if present.
                            File dir = new File(daoConfig.getDbDir(), "documentary.db");
                            if (dir.exists()) {
                                dir.delete();
                            }
                        }

                    });
        }
        return daoConfig;
    }

}
