/*
 * Wraps the NotificationsService calls in one shared instance. Each method adds the token from
 * getAuthorization, maps the response through HttpResultFunc or SuccessResultFunc, and passes the
 * result to toSubscribe together with the caller's subscriber.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.NoticeEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import rx.Observable;
import rx.Subscriber;

public class NotificationsServiceImp extends HttpMethods {

    /**
     * Holder idiom: INSTANCE is built once, on the first call, when SingletonHolder is loaded.
     */
    public static NotificationsServiceImp getInstance() {
        return NotificationsServiceImp.SingletonHolder.INSTANCE;
    }

    /**
     * 单例对象实例
     */
    private static class SingletonHolder {
        private static final NotificationsServiceImp INSTANCE = new NotificationsServiceImp();
    }

    /**
     * 历史消息
     */
    public void historyNotify( Subscriber<NoticeEntity> subscriber) {
        // The subscriber's type argument, NoticeEntity, matches the mapper's type argument.
        Observable observable = notificationsService.historyNotify(getAuthorization())
                .map(new HttpResultFunc<NoticeEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 标记所有通知为已读
     */
    public void markAllReaded( Subscriber subscriber) {
        // The mark-as-read calls map with SuccessResultFunc; the list fetches use HttpResultFunc.
        Observable observable = notificationsService.markAllReaded(getAuthorization())
                .map(new SuccessResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 标记某条通知为已读
     */
    public void markReaded( Subscriber subscriber,  String id) {
        // id is passed unchanged into the URL path.
        Observable observable = notificationsService.markReaded(getAuthorization(),id)
                .map(new SuccessResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取我的消息列表
     */
    public void getNotices( Subscriber<NoticeEntity> subscriber,  int page,  String notice_type) {
        // page and notice_type are passed unchanged, in the interface's order.
        Observable observable = notificationsService.getNotices(getAuthorization(),page,notice_type)
                .map(new HttpResultFunc<NoticeEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取系统通知消息列表
     */
    public void getSysNotices( Subscriber<NoticeEntity> subscriber,  int page) {
        // Uses the same mapper and subscriber type as getNotices, but a different endpoint.
        Observable observable = notificationsService.getSysNotices(getAuthorization(),page)
                .map(new HttpResultFunc<NoticeEntity>());
        toSubscribe(observable, subscriber);
    }


}
