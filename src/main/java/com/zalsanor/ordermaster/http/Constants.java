/*
 * Builds absolute endpoint URLs for the server API by appending fixed paths, and for some
 * endpoints an id, to IApplication.BASE_URL. BASE_URL is read on every call rather than stored, so
 * each URL reflects its value at the moment of the call. Three equivalent styles are mixed: the
 * getBaseUrl() helper, an explicit StringBuffer and String concatenation. All of them produce
 * BASE_URL followed directly by a path that begins with a slash. Methods taking an id place it
 * between a collection segment and an action segment, for example BASE_URL + /api/v3/trackings/ +
 * id + /detail.
 */
package com.zalsanor.ordermaster.http;

import com.zalsanor.ordermaster.app.IApplication;
import com.zalsanor.ordermaster.utils.StringUtils;

public class Constants {

    /**
     * Appends the path to the fresh buffer from getBaseUrl(), so the call leaves no state behind.
     */
    public static String getChangePasswordUrl() {
        return getBaseUrl().append("/api/v3/auth/change_password.json").toString();
    }

    /**
     * Returns a new buffer seeded with BASE_URL on every call; a shared buffer would keep earlier
     * paths appended and corrupt later URLs.
     */
    private static StringBuffer getBaseUrl() {
        return new StringBuffer(IApplication.BASE_URL);
    }

    //获取登录地址
    public static String getLoginUrl() {
        // Same shape as the getBaseUrl() form: BASE_URL followed by /api/v3/auth/login.json.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/auth/login.json");
        return buffer.toString();
    }

    /**
     * The auth endpoints from here to getDeviceUrl differ only in their fixed path, and all of
     * them sit under /api/v3/auth/.
     */
    public static String getTextKeyUrl() {
        return getBaseUrl().append("/api/v3/auth/check_login.json").toString();
    }

    public static String getVoKeyUrl() {
        return getBaseUrl().append("/api/v3/auth/check_voice.json").toString();
    }

    public static String getCheckKeyUrl() {
        return getBaseUrl().append("/api/v3/auth/check_verify_code.json").toString();
    }

    public static String getDeviceUrl() {
        return getBaseUrl().append("/api/v3/auth/device.json").toString();
    }

    //获取已完成订单列表
    public static String getCompletedOrderListUrl() {
        // Unlike the auth paths, these tracking list paths carry no .json suffix.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/completed_trackings");
        return buffer.toString();
    }

    //获取订单拒绝状态
    public static String getReasonOrderListUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/reason_trackings");
        return buffer.toString();
    }

    //获取任务统计详情
    public static String getTaskStatusShowUrl(String trackingId) {
        // The id is appended only when StringUtils.strIsEmpty reports it non-empty, while both
        // slashes are always added. So id 42 gives BASE_URL/api/v3/trackings/42/task_status_show,
        // and an empty id gives BASE_URL/api/v3/trackings//task_status_show.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        if (!StringUtils.strIsEmpty(trackingId)) {
            buffer.append(trackingId);
        }
        buffer.append("/task_status_show");
        return buffer.toString();
    }

    //获取资金统计详情
    public static String getPaymentStatusShowUrl(String trackingId) {
        // Same id handling as getTaskStatusShowUrl, but ending in /payment_status_show.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        if (!StringUtils.strIsEmpty(trackingId)) {
            buffer.append(trackingId);
        }
        buffer.append("/payment_status_show");
        return buffer.toString();
    }

    //获取发货统计详情
    public static String getInvoiceStatusShowUrl(String trackingId) {
        // Same id handling again, ending in /invoice_status_show.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        if (!StringUtils.strIsEmpty(trackingId)) {
            buffer.append(trackingId);
        }
        buffer.append("/invoice_status_show");
        return buffer.toString();
    }

    //获取新版活动流
    public static String getNewOrderActivityesUrl(String orderId) {
        // Here the id check also guards the action segment: order 42 gives
        // BASE_URL/api/v3/trackings/42/new_activities, while an empty id returns just
        // BASE_URL/api/v3/trackings/.
        String url = IApplication.BASE_URL + "/api/v3/trackings/";
        if (!StringUtils.strIsEmpty(orderId)) {
            url += orderId;
            url += "/new_activities";
        }
        return url;
    }

    //获取财务审核列表
    public static String getApproveStatusUrl(String orderId) {
        // The id is appended with no emptiness check, and StringBuffer.append writes a null String
        // as the four characters null. So a null id yields
        // BASE_URL/api/v3/trackings/null/approve_status.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        buffer.append(orderId);
        buffer.append("/approve_status");
        return buffer.toString();
    }

    //请求资金审核
    public static String getPriceApproveStatusUrl(String orderId) {
        // Same unchecked id insertion as getApproveStatusUrl, ending in /price_approve_status.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        buffer.append(orderId);
        buffer.append("/price_approve_status");
        return buffer.toString();
    }

    //消息已读地址
    public static String getNoticeMarkUrl_v3(String notifaId) {
        // String concatenation renders a null notifaId as null in the path, just as the
        // StringBuffer methods do.
        String url = IApplication.BASE_URL + "/api/v3/notifications/";
        url = url + notifaId + "/mark_as_read";
        return url;
    }

    public static String getNoticeMarkAllUrl_v3() {
        // Marks every notification at once, so unlike getNoticeMarkUrl_v3 it takes no id.
        String url = IApplication.BASE_URL + "/api/v3/notifications/mark_all_as_read";
        return url;
    }

    //选择主体
    public static String getChooseOrgUrl() {
        return getBaseUrl().append("/api/v3/auth/choose_org").toString();
    }

    public static String getProgressTasksUrl() {
        return getBaseUrl().append("/api/v3/activities/progress_tasks").toString();
    }

    public static String getAttachmentUrl() {
        return getBaseUrl().append("/api/v3/activities/attachment").toString();
    }

    /**
     * This path sits under trackings but takes no id, unlike the tracking endpoints built around
     * an order id.
     */
    public static final String getGainMembersUrl() {
        return getBaseUrl().append("/api/v3/trackings/gain_members").toString();
    }

    public static String getDetail(String orderId) {
        // The id is unchecked, as in getApproveStatusUrl: order 42 gives
        // BASE_URL/api/v3/trackings/42/detail.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        buffer.append(orderId);
        buffer.append("/detail");
        return buffer.toString();
    }

    /**
     * The path check.json differs from the check_login.json used by getTextKeyUrl; both sit under
     * /api/v3/auth/.
     */
    public static String getUpdateInfoApiUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/auth/check.json");
        return buffer.toString();
    }

    public static String getConditionTrackingsUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/condition_trackings");
        return buffer.toString();
    }

    public static String getSearchTrackingsUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/search_trackings");
        return buffer.toString();
    }

    public static String getReviseInformationUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/users/revise_information");
        return buffer.toString();
    }

    public static String getAvatarUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/users/avatar");
        return buffer.toString();
    }

    public static String getCompletingTasks() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/users/completing_tasks");
        return buffer.toString();
    }

    /**
     * The tracking-scoped endpoints from here on insert the id unchecked between trackings/ and
     * the action segment.
     */
    public static String getAloneTaskStatusUrl(String orderId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        buffer.append(orderId);
        buffer.append("/alone_task_status");
        return buffer.toString();
    }

    //生产进度页
    public static String getProduceProgressUrl(String orderId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        buffer.append(orderId);
        buffer.append("/produce_progress");
        return buffer.toString();
    }

    /**
     * The id and /delete are joined before appending, so id 7 gives
     * BASE_URL/api/v3/produce_schedules/7/delete, and a null id becomes null/delete.
     */
    public static String deleteProduceSchedulesUrl(String id) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/produce_schedules/");
        buffer.append(id + "/delete");
        return buffer.toString();
    }

    //任务动态
    public static String getTaskActivitiesUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/activities/task_activities");
        return buffer.toString();
    }

    public static String getPaymentProgressUrl(String orderId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        buffer.append(orderId);
        buffer.append("/payment_progress");
        return buffer.toString();
    }

    public static String getInvoiceProgressUrl(String orderId) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/trackings/");
        buffer.append(orderId);
        buffer.append("/invoice_progress");
        return buffer.toString();
    }

    /**
     * Same delete pattern as deleteProduceSchedulesUrl, under payment_schedules.
     */
    public static String deletePaymentSchedulesUrl(String id) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/payment_schedules/");
        buffer.append(id + "/delete");
        return buffer.toString();
    }

    /**
     * Same delete pattern, under invoice_schedules.
     */
    public static String deleteInvoiceSchedulesUrl(String id) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/invoice_schedules/");
        buffer.append(id + "/delete");
        return buffer.toString();
    }

    //设置权限
    public static String getAccessRightsUrl() {
        // Reading and setting access rights use two separate endpoints: access_rights here and
        // set_access in getSetAccessUrl.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/activities/access_rights");
        return buffer.toString();
    }

    public static String getSetAccessUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/activities/set_access");
        return buffer.toString();
    }

    /**
     * Distinct from getChangePasswordUrl: this path sits under /api/v3/users/, while that one sits
     * under /api/v3/auth/.
     */
    public static String getUpdatePassword() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/users/update_password");
        return buffer.toString();
    }

    public static String getVerifyCode() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/users/get_verify_code");
        return buffer.toString();
    }

    public static String getChangePhone() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/users/change_phone");
        return buffer.toString();
    }

    /**
     * search_customers sits under /api/v3/customers/, the only builder here that uses that
     * collection.
     */
    public static String getSearchCustomers() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/customers/search_customers");
        return buffer.toString();
    }

    //选择联系人
    public static String chooseContact() {
        // The remaining builders take no id and differ only in their path, under orders and
        // products.
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/orders/choose_contact");
        return buffer.toString();
    }

    //搜索产品PSI
    public static String searchProductTemplates() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/products/search_product_templates");
        return buffer.toString();
    }

    //获取品类PSI
    public static String chooseProductType() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(IApplication.BASE_URL);
        buffer.append("/api/v3/products/choose_product_type");
        return buffer.toString();
    }

}
