package com.zalsanor.ordermaster.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full data of an order, price or sample, as shown and edited in the document screens.
 */
public class DocuDetailsInfo {

    public boolean amount_sensitive;
    public GainMembersEntity approver;
    public List<AttachmentEntity> attachments;
    public String billing_date;
    public boolean can_edit;
    public boolean can_new;
    public String clause_service;
    public ContactEntity contact;
    public CurrencyEntity currency;
    public CustomerEntity customer;
    public String delivery_date;
    public String delivery_type;
    public String expires_date;
    public ArrayList<AdditionalCostsEntity> extra_charges;
    public GainMembersEntity member;
    public boolean need_approve;
    public String note;
    public OrderNumEntity order_num;
    public String payment_type;
    public ArrayList<ProductItemEntity> products;
    public ProgressTemplatesEntity progress_template;
    public String quotation_date;
    public GainMembersEntity saler;
    public String trackable_amount;
    public TrackingRef tracking;

    /**
     * The tracking a document belongs to; its id is sent back as tracking_id when saving.
     */
    public static class TrackingRef {
        public String id;
    }
}
