/*
 * Builds the xUtils RequestParams objects the app sends to its server, one static factory per
 * endpoint, with every URL taken from Constants. Most factories start from
 * getRequestParams_Header, which sets a 30-second connect timeout and an Authorization header
 * holding AppConfig.userToken, then add form body fields. The login, update-check, device,
 * ChangePassword and verification-code factories build the request directly, so they carry the
 * timeout but no token. AppConfig.userToken, client_id and userId are only read, at the moment a
 * factory is called, so the token must be set before any authorized request is built. Each call
 * returns a ready request object, and nothing here sends it.
 */
package com.zalsanor.ordermaster.http;

import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.utils.StringUtils;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.xutils.http.RequestParams;

/**
 * All members are static and the class keeps no state of its own, so each call hands back a new,
 * independent RequestParams.
 */
public class DRequestParamsUtils {
    /**
     * 获取头部认证的Requestparames
     */
    public static RequestParams getRequestParams_Header(String url) {
        // A fresh object per call, so headers or fields one caller adds never show up in another
        // caller's request.
        RequestParams params = new RequestParams(url);
        // 30 * 1000 milliseconds, that is 30 seconds; only the connect timeout is set, and the
        // other builders repeat this same value.
        params.setConnectTimeout(30 * 1000);//超时时间
        // The token is read when the request is built, not when it is sent, so a request built
        // before the token changes keeps the old value; build a new one after login or logout.
        params.addHeader("Authorization", AppConfig.userToken);
        return params;
    }

    /**
     * 登录的Requestparames  需要添加机器识别号
     *
     * @param phone
     * @param password
     * @return
     */
    public static RequestParams getRequestParams_Login(String phone, String password) {
        // Built without getRequestParams_Header because the user has no token yet at login.
        RequestParams params = new RequestParams(Constants.getLoginUrl());
        params.setConnectTimeout(30 * 1000);//超时时间
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        // client_id is added only when StringUtils.strIsEmpty says AppConfig.client_id is not
        // empty; otherwise the login body has just phone and password.
        if (!StringUtils.strIsEmpty(AppConfig.client_id)) {
            params.addBodyParameter("client_id", AppConfig.client_id);
        }
        return params;
    }

    /**
     * 获取任务（task）
     *
     * @return Requestparames
     */
    public static RequestParams getRequestParams_ProgressTasks(String gid) {
        // The typical shape of an authorized builder: start from the header helper, then add body
        // fields, here gid.
        RequestParams params = getRequestParams_Header(Constants.getProgressTasksUrl());
        params.addBodyParameter("gid", gid);
        return params;
    }

    /**
     * 修改头像
     *
     * @param file
     * @return
     */
    public static RequestParams getRequestParams_avatar(File file) {
        RequestParams params = getRequestParams_Header(Constants.getAvatarUrl());
        // Multipart is switched on before the File is added, so the image goes out as multipart
        // form data under the field name avatar.
        params.setMultipart(true);
        params.addBodyParameter("avatar", file);
        return params;
    }


    //notice相关接口start
    //notice相关接口start
    //notice相关接口start

    /**
     * 消息全部设为已读
     *
     * @param member_id
     * @return
     */
    public static RequestParams getRequestParams_NoticeMarkAll(String member_id) {
        // The member whose notices are all marked read is named only in the body.
        RequestParams params = getRequestParams_Header(Constants.getNoticeMarkAllUrl_v3());
        params.addBodyParameter("member_id", member_id);
        return params;
    }

    /**
     * 单个消息设为已读
     *
     * @param id
     * @param member_id
     * @return
     */
    public static RequestParams getRequestParams_NoticeMark(String id, String member_id) {
        // The notice id shapes the URL through Constants, while member_id travels in the body.
        RequestParams params = getRequestParams_Header(Constants.getNoticeMarkUrl_v3(id));
        params.addBodyParameter("member_id", member_id);
        return params;
    }
    //notice相关接口end
    //notice相关接口end
    //notice相关接口end

    /**
     * trackings相关接口start
     */
    //trackings相关接口start
    //trackings相关接口start

    /**
     * 表单筛选
     *
     * @return
     */
    public static RequestParams getRequestParams_ConditionTrackings(Map<String, String> params_str, int page) {
        RequestParams params = getRequestParams_Header(Constants.getConditionTrackingsUrl());
        // page is turned into text with page + "", so page 3 is sent as "3"; it is added before
        // any of the filter fields.
        params.addBodyParameter("page", page + "");
        // params_str must not be null, since keySet is called on it directly; an empty map gives a
        // request with page as its only field, and the fields follow the map's own iteration
        // order.
        Set<String> key = params_str.keySet();
        for (String s : key) {
            // Every key is sent even when its value is empty: a value StringUtils.strIsEmpty
            // counts as empty goes out as "", so the server still receives the field name with a
            // blank value.
            if (!StringUtils.strIsEmpty(params_str.get(s))) {
                params.addBodyParameter(s, params_str.get(s));
            } else {
                params.addBodyParameter(s, "");
            }

        }
        return params;
    }

    /**
     * 搜索
     *
     * @return
     */
    public static RequestParams getRequestParams_SearchTrackings(String search, int page) {
        // The search text is sent unchanged as query, next to the page number as a string.
        RequestParams params = getRequestParams_Header(Constants.getSearchTrackingsUrl());
        params.addBodyParameter("query", search);
        params.addBodyParameter("page", page + "");
        return params;
    }
    //trackings相关接口end
    //trackings相关接口end
    //trackings相关接口end

    //修改我的的相关接口start
    //修改我的的相关接口start
    //修改我的的相关接口start

    /**
     * //修改信息
     *
     * @param type  1 表明修改姓名  2 表明修改email  3 表明修改性别
     * @param value 姓名 或者需要修改的内容
     * @return
     */
    public static RequestParams getRequestParams_ReviseInformation(int type, String value) {
        RequestParams params = getRequestParams_Header(Constants.getReviseInformationUrl());
        // type picks the one field to change: 1 sends name, 2 email, 3 gender, each carrying
        // value; for any other type no body field is added and the request carries only the
        // header.
        switch (type) {
            case 1:
                params.addBodyParameter("name", value);
                break;
            case 2:
                params.addBodyParameter("email", value);
                break;
            case 3:
                params.addBodyParameter("gender", value);
                break;
        }
        return params;
    }
    //修改我的的相关接口end
    //修改我的的相关接口end
    //修改我的的相关接口end

    /**
     * completing_tasks相关接口start
     */
    // completing_tasks相关接口start
    // completing_tasks相关接口start
    public static RequestParams getRequestParams_CompletingTasks(int page) {
        // Paged like the other lists: page is the only body field, sent as text.
        RequestParams params = getRequestParams_Header(Constants.getCompletingTasks());
        params.addBodyParameter("page", page + "");
        return params;
    }
    //completing_tasks相关接口end
    //completing_tasks相关接口end
    //completing_tasks相关接口end

    //task_statuses
    //task_statuses
    //task_statuses

    /**
     * 审核通知
     *
     * @return
     */
    public static RequestParams getRequestParams_AloneTaskStatus(String id, String task_id) {
        // id selects the URL through Constants and task_id goes in the body.
        RequestParams params = getRequestParams_Header(Constants.getAloneTaskStatusUrl(id));
        params.addBodyParameter("task_id", task_id);
        return params;
    }

    /**
     * 获取任务状态
     *
     * @return
     */
    public static RequestParams getRequestParams_TaskStatusShow(String id, String task_status_id) {
        // The same id-in-URL pattern, with task_status_id passed through as a string.
        RequestParams params = getRequestParams_Header(Constants.getTaskStatusShowUrl(id));
        params.addBodyParameter("task_status_id", task_status_id);
        return params;
    }

    /**
     * 付款任务状态
     *
     * @param id
     * @param task_status_id
     * @return
     */
    public static RequestParams getRequestParams_PaymentStatusShow(String id, int task_status_id) {
        RequestParams params = getRequestParams_Header(Constants.getPaymentStatusShowUrl(id));
        // task_status_id arrives as an int and is sent as its decimal text, so 12 becomes "12".
        params.addBodyParameter("task_status_id", task_status_id + "");
        return params;
    }

    /**
     * Same shape as getRequestParams_PaymentStatusShow, aimed at the invoice status URL, with the
     * int task_status_id sent as text.
     */
    public static RequestParams getRequestParams_InvoiceStatusShow(String id, int task_status_id) {
        RequestParams params = getRequestParams_Header(Constants.getInvoiceStatusShowUrl(id));
        params.addBodyParameter("task_status_id", task_status_id + "");
        return params;
    }

    /**
     * 打样审核
     *
     * @return
     */
    public static RequestParams getRequestParams_ApproveStatus(String id, String task_id, String status) {
        // task_id and status are both forwarded as given; status is whatever text the caller
        // chose.
        RequestParams params = getRequestParams_Header(Constants.getApproveStatusUrl(id));
        params.addBodyParameter("task_id", task_id);
        params.addBodyParameter("status", status);
        return params;
    }

    /**
     * Mirrors getRequestParams_ApproveStatus field for field, differing only in the URL taken from
     * Constants.
     */
    public static RequestParams getRequestParams_PriceApproveStatus(String id, String task_id, String status) {
        RequestParams params = getRequestParams_Header(Constants.getPriceApproveStatusUrl(id));
        params.addBodyParameter("task_id", task_id);
        params.addBodyParameter("status", status);
        return params;
    }

    /**
     * 获取审核接口的接口
     * 判断是哪种model请求数据
     *
     * @param model_klass 审核类型 order_approve / sample_approve / price_approve
     * @param id
     * @param task_id     任务id
     * @param status      审核状态
     * @return 未知类型时返回null
     */
    public static RequestParams getRequestParams_Approve(String model_klass, String id, String task_id, String status) {
        // Starts as null and stays null when model_klass matches none of the three kinds, so
        // callers must check the result before sending it.
        RequestParams params = null;
        // The literal comes first in each equals call, so a null model_klass throws nothing and
        // falls through to the null result; order_approve and sample_approve share one builder, so
        // "sample_approve" takes this branch.
        if ("order_approve".equals(model_klass) || "sample_approve".equals(model_klass)) {
            params = getRequestParams_ApproveStatus(id, task_id, status);
        }
        else if ("price_approve".equals(model_klass)) {
            // Only price_approve goes to the separate price URL.
            params = getRequestParams_PriceApproveStatus(id, task_id, status);
        }
        return params;
    }

    //重要提醒
    //重要提醒
    //重要提醒

    /**
     * 请求重要提醒的接口
     *
     * @param page
     * @return
     */
    public static RequestParams getRequestParams_GainMembers(int page) {
        // A paged list request with page as its only body field.
        RequestParams params = getRequestParams_Header(Constants.getGainMembersUrl());
        params.addBodyParameter("page", page + "");
        return params;
    }

    /**
     * 检查更新版本接口
     *
     * @return
     */
    public static RequestParams getRequestParams_UpdateInfoApi() {
        // No Authorization header is added, so this request does not depend on
        // AppConfig.userToken.
        RequestParams params = new RequestParams(Constants.getUpdateInfoApiUrl());
        params.setConnectTimeout(30 * 1000);//超时时间
        return params;
    }

    /**
     * 选择公司
     *
     * @param org_id
     * @return
     */
    public static RequestParams getRequestParams_ChooseOrg(int org_id) {
        RequestParams params = getRequestParams_Header(Constants.getChooseOrgUrl());
        // org_id and the numeric AppConfig.userId are turned into text with String.valueOf, so org
        // 7 is sent as "7".
        params.addBodyParameter("org_id", String.valueOf(org_id));
        params.addBodyParameter("user_id", String.valueOf(AppConfig.userId));
        // Unlike login, client_id is added here with no emptiness check.
        params.addBodyParameter("client_id", AppConfig.client_id);
        return params;
    }

    /**
     * 保存设备信息
     * @param client_id 推送客户端id
     * @param app_version 版本型号
     * @return
     */
    public static RequestParams getRequestParams_Device(String client_id, String app_version) {
        // Built without the token header; device_platform is always the fixed text android, and
        // the other two fields come straight from the arguments.
        RequestParams params = new RequestParams(Constants.getDeviceUrl());
        params.setConnectTimeout(30 * 1000);//超时时间
        params.addBodyParameter("client_id",client_id);
        params.addBodyParameter("app_version",app_version);
        params.addBodyParameter("device_platform","android");
        return params;
    }

    /**
     * 上传文件,获取附件信息
     * @param file 文件
     * @return
     */
    public static RequestParams getRequestParams_Attachment(File file) {
            RequestParams params = getRequestParams_Header(Constants.getAttachmentUrl());
            // Multipart is enabled before the file is attached, this time under the field name
            // file rather than avatar.
            params.setMultipart(true);
            params.addBodyParameter("file", file);
            return params;
    }

    /**
     * 发送修改密码请求
     * @param phone 手机号
     * @param password 新密码
     * @return
     */
    public static RequestParams getRequestParams_ChangePassword(String phone,String password) {
        // No token is attached; the phone identifies the account and password carries the new
        // value.
        RequestParams params = new RequestParams(Constants.getChangePasswordUrl());
        params.setConnectTimeout(30 * 1000);//超时时间
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        return params;
    }

    /**
     * 获取订单列表
     *
     * @param type 0 表示代办提醒订单列表  1 表示已完成订单列表
     * @param page
     * @return
     */
    public static RequestParams getRequestParams_CompletedOrderList(int type, int page) {
        String url = "";
        String end = "";
        // type chooses the list: 0 takes the URL from getReasonOrderListUrl, 1 from
        // getCompletedOrderListUrl; for any other type end keeps its initial empty value.
        switch (type) {
            case 0:
                end = Constants.getReasonOrderListUrl();
                break;
            case 1:
                end = Constants.getCompletedOrderListUrl();
                break;
        }
        // url only copies end, so whatever the switch chose becomes the request URL.
        url = end;
        // The chosen URL goes through the header helper, so both lists are authorized requests.
        RequestParams params = getRequestParams_Header(url);
        params.addBodyParameter("page", page + "");
        return params;
    }

    /**
     * 新订单相关接口
     */
    // 新订单相关接口
    // 新订单相关接口

    /**
     * 获取最新状态
     *
     * @param id 任务状态id
     * @param page
     * @return
     */
    public static RequestParams getRequestParams_NewOrderActivityes(String id, int page) {
        // The task status id shapes the URL, and paging goes in the body.
        RequestParams params = getRequestParams_Header(Constants.getNewOrderActivityesUrl(id));
        params.addBodyParameter("page", page + "");
        return params;
    }
    //登录相关接口
    //登录相关接口
    //登录相关接口

    /**
     * 请求验证码的接口
     *
     * @param phone
     * @return
     */
    public static RequestParams getRequestParams_TextKey(String phone) {
        // Code requests happen before authentication, so they skip getRequestParams_Header and set
        // the timeout themselves.
        RequestParams params = new RequestParams(Constants.getTextKeyUrl());
        params.setConnectTimeout(30 * 1000);//超时时间
        params.addBodyParameter("phone", phone);
        return params;
    }

    /**
     * 请求验证接口
     *
     * @param phone
     * @param verify_code
     * @return
     */
    public static RequestParams getRequestParams_CheckKey(String phone, String verify_code) {
        // The code the user typed is sent with the phone it was requested for; no token is
        // attached.
        RequestParams params = new RequestParams(Constants.getCheckKeyUrl());
        params.setConnectTimeout(30 * 1000);//超时时间
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("verify_code", verify_code);
        return params;
    }

    /**
     * 请求语音验证
     *
     * @param phone
     * @return
     */
    public static RequestParams getRequestParams_VoKey(String phone) {
        // Same fields and setup as getRequestParams_TextKey, sent to the voice-code URL instead.
        RequestParams params = new RequestParams(Constants.getVoKeyUrl());
        params.setConnectTimeout(30 * 1000);//超时时间
        params.addBodyParameter("phone", phone);
        return params;
    }

    //获取 某个Task 的详情
    //获取 某个Task 的详情
    //获取 某个Task 的详情

    /**
     * @param id          任务状态id
     * @param retry_index 页数
     * @return
     */
    public static RequestParams getRequestParams_Detail(String id, String model_klass, String retry_index) {
        // id only shapes the URL; retry_index and model_klass are both forwarded as strings with
        // no checks.
        RequestParams params = getRequestParams_Header(Constants.getDetail(id));
        params.addBodyParameter("retry_index", retry_index);
        params.addBodyParameter("model_klass", model_klass);
        return params;
    }

    /**
     * 获取 某个 生产进度接口
     *
     * @param taskId 生产进度id
     * @param id     任务id
     * @return
     */
    public static RequestParams getRequestParams_ProduceProgress(String taskId, String id) {
        // taskId goes into the URL through Constants, and id is sent in the body under the name
        // task_status_id.
        RequestParams params = getRequestParams_Header(Constants.getProduceProgressUrl(taskId));
        params.addBodyParameter("task_status_id", id);
        return params;
    }

    /**
     * 删除某个生产进度
     *
     * @param product_id 产品id
     * @param id         taskid
     * @param gid        生产进度id
     * @return
     */
    public static RequestParams getRequestParams_DeleteProduceSchedules(String gid, String id, String product_id) {
        // The URL is built from id, not gid; gid and product_id both go in the body.
        RequestParams params = getRequestParams_Header(Constants.deleteProduceSchedulesUrl(id));
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("product_id", product_id);
        return params;
    }

    /**
     * 获取 某条TaskStatus 的动态接口
     * gid
     *
     * @param gid 任务id
     * @param id  任务状态id
     */
    public static RequestParams getRequestParams_TaskActivities(String gid, String id, int page) {
        // Unlike the progress lookups, the URL takes no argument: gid, task_status_id and page all
        // go in the body.
        RequestParams params = getRequestParams_Header(Constants.getTaskActivitiesUrl());
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("task_status_id", id);
        params.addBodyParameter("page", page + "");
        return params;
    }

    /**
     * 获取 某个付款进度
     *
     * @param taskId 付款进度id
     * @param id     任务id
     * @return
     */
    public static RequestParams getRequestParams_PaymentProgress(String taskId, String id) {
        // taskId picks the URL and id is sent as task_status_id, the same layout as the production
        // progress lookup.
        RequestParams params = getRequestParams_Header(Constants.getPaymentProgressUrl(taskId));
        params.addBodyParameter("task_status_id", id);
        return params;
    }

    /**
     * 获取 某个发票进度
     *
     * @param taskId 发票进度id
     * @param id     任务id
     * @return
     */
    public static RequestParams getRequestParams_InvoiceProgress(String taskId, String id) {
        // Same layout as getRequestParams_PaymentProgress, against the invoice progress URL.
        RequestParams params = getRequestParams_Header(Constants.getInvoiceProgressUrl(taskId));
        params.addBodyParameter("task_status_id", id);
        return params;
    }

    /**
     * 删除某个付款进度
     *
     * @param order_id 付款id
     * @param id       任务id
     * @param gid      付款进度id
     * @return
     */
    public static RequestParams getRequestParams_DeletePaymentSchedules(String gid, String id, String order_id) {
        // id builds the URL; gid and order_id travel in the body, matching the invoice delete
        // below.
        RequestParams params = getRequestParams_Header(Constants.deletePaymentSchedulesUrl(id));
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("order_id", order_id);
        return params;
    }

    /**
     * 删除某个发票进度
     *
     * @param order_id 付款id
     * @param id       任务id
     * @param gid      付款进度id
     * @return
     */
    public static RequestParams getRequestParams_DeleteInvoiceSchedules(String gid, String id, String order_id) {
        // Shares its field names with the payment delete, gid and order_id, and differs only in
        // the URL.
        RequestParams params = getRequestParams_Header(Constants.deleteInvoiceSchedulesUrl(id));
        params.addBodyParameter("gid", gid);
        params.addBodyParameter("order_id", order_id);
        return params;
    }

    /**
     * 查看权限
     * @param attachment_id 查询权限 附件id
     * @return
     */
    public static RequestParams getRequestParams_AccessRights(String attachment_id) {
        // The URL is fixed, so the attachment is named only by attachment_id in the body.
        RequestParams params = getRequestParams_Header(Constants.getAccessRightsUrl());
        params.addBodyParameter("attachment_id", attachment_id);
        return params;
    }

    /**
     * 设置权限
     * @param attachment_id 附件id
     * @param access_level 权限等级
     * @param access_roles 权限具有者
     * @return
     */
    public static RequestParams getRequestParams_SetAccess(String attachment_id, String access_level, String access_roles) {
        // All three values are sent as given strings; no access level or role list is checked
        // here.
        RequestParams params = getRequestParams_Header(Constants.getSetAccessUrl());
        params.addBodyParameter("attachment_id", attachment_id);
        params.addBodyParameter("access_level", access_level);
        params.addBodyParameter("access_roles", access_roles);
        return params;
    }

    /**
     * 修改密码
     * @param current_password 当前密码
     * @param password 新密码
     * @param password_confirmation 确认密码
     * @return
     */
    public static RequestParams getRequestParams_UpdatePassword(String current_password, String password, String password_confirmation) {
        // The three password fields are forwarded as given; whether password matches
        // password_confirmation is not checked in this builder.
        RequestParams params = getRequestParams_Header(Constants.getUpdatePassword());
        params.addBodyParameter("current_password", current_password);
        params.addBodyParameter("password", password);
        params.addBodyParameter("password_confirmation", password_confirmation);
        return params;
    }

    /**
     * 获取验证码
     * @param new_phone 修改后的手机号
     * @return
     */
    public static RequestParams getRequestParams_GetVerifyCode(String new_phone) {
        // Unlike the login code request, this goes through the header helper, so the user must
        // already hold a token.
        RequestParams params = getRequestParams_Header(Constants.getVerifyCode());
        params.addBodyParameter("new_phone", new_phone);
        return params;
    }


    /**
     * 修改手机信息
     *
     * @param new_phone   修改后的手机号
     * @param verify_code 对应新手机号的验证码
     * @return
     */
    public static RequestParams getRequestParams_ChangePhone(String new_phone, String verify_code) {
        // verify_code must be the code sent to new_phone by getRequestParams_GetVerifyCode, since
        // both fields go out together.
        RequestParams params = getRequestParams_Header(Constants.getChangePhone());
        params.addBodyParameter("new_phone", new_phone);
        params.addBodyParameter("verify_code", verify_code);
        return params;
    }

    /**
     * 搜索客户
     *
     * @param query
     * @param page
     * @return
     */
    public static RequestParams getRequestParams_SearchCustomers(String query, int page) {
        // query and page go in the body, the same pair used by the tracking and product searches.
        RequestParams params = getRequestParams_Header(Constants.getSearchCustomers());
        params.addBodyParameter("query", query);
        params.addBodyParameter("page", page + "");
        return params;
    }

    /**
     * 获取联系人
     *
     * @param customer_id
     * @param page
     * @return
     */
    public static RequestParams getRequestParams_ChooseContact(String customer_id, int page) {
        // customer_id limits the contacts to one customer, with paging as text.
        RequestParams params = getRequestParams_Header(Constants.chooseContact());
        params.addBodyParameter("customer_id", customer_id);
        params.addBodyParameter("page", page + "");
        return params;
    }

    /**
     * 搜索产品
     *
     * @param query
     * @param page
     * @return
     */
    public static RequestParams getRequestParams_SearchProductTemplates(String query, int page) {
        // Same query-plus-page layout as getRequestParams_SearchCustomers, aimed at the product
        // template URL.
        RequestParams params = getRequestParams_Header(Constants.searchProductTemplates());
        params.addBodyParameter("query", query);
        params.addBodyParameter("page", page + "");
        return params;
    }

    /**
     * 产品类型
     *
     * @param page
     * @return
     */
    public static RequestParams getRequestParams_ChooseProductType(int page) {
        // Lists product types one page at a time, with page as the only body field.
        RequestParams params = getRequestParams_Header(Constants.chooseProductType());
        params.addBodyParameter("page", page + "");
        return params;
    }
}
