package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * A tracking as shown in the tracking list.
 */
public class DocumentBean {

    public String customer_name;
    public String gid;
    public String no;
    public boolean popedom;
    public String product_names;
    public List<DocuTaskBean> task_statuses;
    public boolean urgented;
}
