/*
 * Wraps the ActivitiesService calls in one shared instance. Each public method builds the request
 * with the token from getAuthorization, maps the HttpResult through a mapper from HttpMethods, and
 * then passes the Observable and the caller's subscriber to toSubscribe. Every method returns
 * void, so results reach the caller only through the subscriber. uploadAttachment is the only
 * method that builds its own request body, and it names the multipart part through the map key.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.AccessRightsEntity;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.HttpResult;
import com.zalsanor.ordermaster.entity.ProgressTaskEntity;
import com.zalsanor.ordermaster.entity.RemindMenEntity;
import com.zalsanor.ordermaster.http.HttpMethods;
import com.zalsanor.ordermaster.progress.ProgressRequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

public class ActivitiesServiceImp extends HttpMethods {


    /**
     * Lazy holder idiom: the JVM initializes SingletonHolder only once, on the first call. Every
     * caller, including concurrent first callers, gets the same instance.
     */
    public static ActivitiesServiceImp getInstance() {
        return ActivitiesServiceImp.SingletonHolder.INSTANCE;
    }

    /**
     * 单例对象实例
     */
    private static class SingletonHolder {
        private static final ActivitiesServiceImp INSTANCE = new ActivitiesServiceImp();
    }

    /**
     * 访问权限
     */
    public void accessRights( Subscriber<AccessRightsEntity> subscriber,  String attachment_id) {
        // The Observable is raw, so toSubscribe accepts the typed subscriber without a
        // compile-time check. The mapper's type argument must therefore match the subscriber's
        // type argument.
        Observable observable = activitiesService.accessRights(getAuthorization(),attachment_id)
                .map(new HttpResultFunc<AccessRightsEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 设置访问权限
     */
    public void setAccess( Subscriber subscriber,  String attachment_id,  String access_level,  String access_roles) {
        // The subscriber is raw, and the mapper's type argument is HttpResult itself, because the
        // interface gives this response no data type.
        Observable observable = activitiesService.setAccess(getAuthorization(),attachment_id,access_level,access_roles)
                .map(new HttpResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 上传附件
     */
    public void uploadAttachment( Subscriber<AttachmentEntity> subscriber,  File file,  ProgressRequestBody.OkHttpProgressListener listener) {
        Map<String,RequestBody> params = new HashMap<>();
        // OkHttp reads the file only when it writes the body, so the file must still exist when
        // the request is sent, not just when this method is called.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The wrapper goes into the map instead of requestBody, so the listener is tied to the
        // body that is actually sent.
        ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestBody, listener);
        // Retrofit builds the part header as form-data; name="<key>", and the quotes in this key
        // close the name early. For a file called a.jpg, the header becomes form-data;
        // name="file"; filename="a.jpg".
        params.put("file\"; filename=\""+file.getName(),progressRequestBody);
        Observable observable = activitiesService.uploadAttachment(getAuthorization(),params)
                .map(new HttpResultFunc<AttachmentEntity>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 进度列表
     */
    public void progressTasks( Subscriber<CommonDataEntity<List<ProgressTaskEntity>>> subscriber,  String gid) {
        Observable observable = activitiesService.progressTasks(getAuthorization(),gid)
                .map(new HttpResultFunc<CommonDataEntity<List<ProgressTaskEntity>>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 任务跟踪
     */
    public void activities( Subscriber subscriber,  String gid,  String description,  String attachment_ids,  String notification_ids,  String progress_task_id) {
        // The arguments are passed in the interface's field order. All of them are Strings, so
        // swapping two would still compile.
        Observable observable = activitiesService.activities(getAuthorization(),gid,description,attachment_ids,notification_ids,progress_task_id)
                .map(new HttpResultFunc<HttpResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 提醒人列表
     */
    public void remindMenList( Subscriber subscriber,  String gid,  int page) {
        // remindMenList calls the remindMen endpoint, which posts to trackings/remind_members with
        // the page number unchanged.
        Observable observable = activitiesService.remindMen(getAuthorization(),gid,page)
                .map(new HttpResultFunc<CommonDataEntity<List<RemindMenEntity>>>());
        toSubscribe(observable, subscriber);
    }



}
