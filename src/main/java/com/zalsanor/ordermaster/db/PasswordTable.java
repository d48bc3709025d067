/*
 * Stores remembered login passwords through the shared xUtils DbManager in IApplication.db, keyed
 * by user id.
 */
package com.zalsanor.ordermaster.db;

import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.model.Password;

import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 记住的密码
 */
public class PasswordTable {

    public static void insertPassword(Password password) throws DbException {
        // Removes the rows of the current AppConfig.userId, not those of the password's own uid,
        // so a password saved for the signed-in user replaces any earlier one.
        deleteUserPassword(AppConfig.userId);
        IApplication.db.saveOrUpdate(password);
    }

    // 查询记住的的密码
    public static Password queryPassword(String uid) {
        List<Password> passwords;
        try {
            // Loads every row and matches in memory. Any failure, including a null uid throwing on
            // equals, is printed and yields null.
            passwords = IApplication.db.findAll(Password.class);
            if (passwords != null && !passwords.isEmpty()) {
                for (Password password : passwords) {
                    // Concatenating with an empty string compares the stored uid as text, whatever
                    // its type.
                    if (uid.equals("" + password.getUid())) {
                        return password;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // 删除用户记住的密码
    public static void deleteUserPassword(String uid) throws DbException {
        IApplication.db.delete(Password.class, WhereBuilder.b("uid", "=", uid));
    }

    // 删除密码表
    public static void clearPasswordTable() {
        try {
            // Drops the entire table rather than deleting rows; errors are printed and swallowed.
            IApplication.db.dropTable(Password.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
