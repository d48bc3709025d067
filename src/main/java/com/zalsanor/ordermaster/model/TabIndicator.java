package com.zalsanor.ordermaster.model;

/**
 * State of one tab in a view pager; type is the tab's position.
 */
public class TabIndicator {

    public int type;
}
