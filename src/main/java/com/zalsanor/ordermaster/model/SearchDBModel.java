/*
 * Maps one row of the search_history table through xUtils column annotations. Callers build an
 * entry with the text and kind, set user_id, org_id and the one id that matches the kind, then
 * store it. Entries read back give their kind, name and ids through the getters.
 */
package com.zalsanor.ordermaster.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One entry of the search history (see db.SearchDB). type says what was searched; only the id
 * field of that kind (gid, customer_id, member_id or product_template_id) is filled.
 */
@Table(name = "search_history")
public class SearchDBModel {

    // Auto-increment, so a larger id is a newer entry.
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "type")
    private String type;

    @Column(name = "name")
    private String name;

    /**
     * Only a setter is defined for this column.
     */
    @Column(name = "user_id")
    private String user_id;

    /**
     * Like user_id, this is only set from Java; no getter exists.
     */
    @Column(name = "org_id")
    private String org_id;

    @Column(name = "gid")
    private String gid;

    @Column(name = "customer_id")
    private String customer_id;

    @Column(name = "member_id")
    private String member_id;

    @Column(name = "product_template_id")
    private String product_template_id;

    /**
     * The no-argument constructor lets the database layer create instances when it reads rows.
     */
    public SearchDBModel() {
    }

    /**
     * Leaves user_id, org_id and every id column null, and leaves id at 0, so the auto-increment
     * assigns it when the entry is saved.
     */
    public SearchDBModel(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getProduct_template_id() {
        return product_template_id;
    }

    public void setProduct_template_id(String product_template_id) {
        this.product_template_id = product_template_id;
    }
}
