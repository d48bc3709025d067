package com.zalsanor.ordermaster.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The gesture password remembered for a user (see db.PasswordTable).
 */
@Table(name = "password")
public class Password {

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "uid")
    private String uid;

    @Column(name = "password")
    private String password;

    // Whether the gesture lock is switched on for this user.
    @Column(name = "open")
    private boolean open;

    public Password() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
