package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Header data of a tracking: the documents it holds (one tab each) and what the user may do.
 */
public class SpTabBean {

    public List<TabItem> trackable_ids;
    public boolean popedom;
    public boolean can_destroy;
    public boolean urgented;
    public String share_url;

    /**
     * A document of the tracking; type is "order", "price" or "sample".
     */
    public static class TabItem {
        public int id;
        public String name;
        public String type;
    }
}
