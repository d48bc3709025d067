package com.zalsanor.ordermaster.entity;

/**
 * Document details reply; only the part matching the document type is set.
 */
public class DocuDetails_p {

    public DocuDetailsInfo order;
    public DocuDetailsInfo price;
    public DocuDetailsInfo sample;
}
