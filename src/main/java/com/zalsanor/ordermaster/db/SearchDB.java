/*
 * Keeps recent search entries per search type, scoped to the signed-in AppConfig.userId and orgId.
 * insert trims the oldest entry before saving, and queryList returns entries newest first.
 * queryCount lets callers check for an existing name before inserting. The two delete methods
 * remove either one entry or a type's whole history.
 */
package com.zalsanor.ordermaster.db;

import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.model.SearchDBModel;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class SearchDB {

    /**
     * Values for the type column; each one keeps its own separate history.
     */
    public static final String TYPE_DOCUMENTARY = "Documentary";
    public static final String TYPE_CUSTOMER = "Customer";
    public static final String TYPE_PRODUCT = "Product";
    public static final String TYPE_SALER = "Saler";
    public static final String TYPE_TASK = "Task";
    public static final String TYPE_TASKASSIGN = "TaskAssign";
    public static final String TYPE_HEAD = "head";

    public static void insert(SearchDBModel searchDBModel) {
        try {
            // Reads this type's entries newest first, so the last element is the oldest.
            List<SearchDBModel> searchDBModels = queryList(searchDBModel.getType());
            if (searchDBModels != null) {
                // Only one entry is removed per insert, so a type settles at eleven rows. With 11
                // stored, one is removed and the new entry makes 11 again; with 10 stored, nothing
                // is removed.
                if (searchDBModels.size() > 10) {
                    delete(searchDBModels.get(searchDBModels.size() - 1));
                }
            }
            // Stamps the entry with the current user and organization so that the scoped queries
            // find it.
            searchDBModel.setUser_id(AppConfig.userId);
            searchDBModel.setOrg_id(AppConfig.orgId);
            IApplication.db.saveOrUpdate(searchDBModel);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static List<SearchDBModel> queryList(String type) {
        try {
            // orderBy with true sorts by id descending, which puts the latest insert first.
            List<SearchDBModel> list = IApplication.db.selector(SearchDBModel.class)
                    .where("type", "=", type)
                    .and("user_id", "=", AppConfig.userId)
                    .and("org_id", "=", AppConfig.orgId)
                    .orderBy("id", true)
                    .findAll();
            return list;
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Null is returned only when the query throws; insert then skips trimming.
        return null;
    }

    public static int queryCount(String type, String name) {
        int num = 0;
        try {
            long l = IApplication.db.selector(SearchDBModel.class)
                    .where("type", "=", type)
                    .and("user_id", "=", AppConfig.userId)
                    .and("org_id", "=", AppConfig.orgId)
                    .and("name", "=", name)
                    .count();
            // Any failure leaves the count at zero, the same result as no match.
            num = (int) l;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return num;
    }

    public static void delete(SearchDBModel searchDBModel) {
        try {
            IApplication.db.delete(searchDBModel);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String type) {
        try {
            IApplication.db.delete(SearchDBModel.class, WhereBuilder.b("type", "=", type)
                    .and("user_id", "=", AppConfig.userId)
                    .and("org_id", "=", AppConfig.orgId));

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
