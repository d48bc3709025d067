package com.zalsanor.ordermaster.entity;

import java.util.List;

/**
 * Summary of one tracking: its tasks, its prices and the fields shown in the brief.
 */
public class DocuBreifBean {

    public String note_format;
    public List<DocuTaskBean> task_statuses;
    public List<DocuPrice> prices;
    public List<TrackBean> trackable;

    public static class DocuPrice {
        public String no;
        public String time_label;
    }

    /**
     * One label/value line of the tracking; for_breif marks the lines shown in the short view.
     */
    public static class TrackBean {
        public String label;
        public String value;
        public boolean for_breif;
    }
}
