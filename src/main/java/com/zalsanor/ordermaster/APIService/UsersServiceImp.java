/*
 * Turns the usersService calls, inherited from HttpMethods, into subscriber-based methods for
 * profile data, email and phone changes, verification codes, passwords, supplyIgetui and the task
 * lists. Each method passes getAuthorization() as the token and maps the service Observable
 * through AnyResultFunc, SuccessResultFunc or HttpResultFunc. It then gives the mapped Observable
 * to toSubscribe. uploadUserPhoto builds a multipart map before the call, and updateUserInfo
 * chooses among three endpoints by an int code. Like TrackingsServiceImp, it is reached through a
 * lazily built singleton and holds no fields of its own.
 */
package com.zalsanor.ordermaster.APIService;

import com.zalsanor.ordermaster.entity.CommonDataEntity;
import com.zalsanor.ordermaster.entity.TaskCateEntity;
import com.zalsanor.ordermaster.entity.TaskInfoEntity;
import com.zalsanor.ordermaster.entity.UserInfoEntity;
import com.zalsanor.ordermaster.http.HttpMethods;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;

public class UsersServiceImp extends HttpMethods {
    private static class SingletonHolder {
        /**
         * Created once, when getInstance first triggers initialization of SingletonHolder.
         */
        private static final UsersServiceImp INSTANCE = new UsersServiceImp();
    }

    public static UsersServiceImp getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void supplyIgetui(Subscriber subscriber, String clientId, String appVersion, String devicePlatform) {
        // Only this call maps through AnyResultFunc, and its subscriber is raw, so the compiler
        // does not check the element type it receives.
        Observable observable = usersService.supplyIgetui(getAuthorization(), clientId, appVersion, devicePlatform)
                .map(new AnyResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //获取已完成任务列表
    public void completedTasks(Subscriber<CommonDataEntity<List<TaskInfoEntity>>> subscriber, int page) {
        // Sends only page; completedTasksList below adds a filter map and emits the same result
        // type.
        Observable observable = usersService.completedTasks(getAuthorization(), page)
                .map(new HttpResultFunc<CommonDataEntity<List<TaskInfoEntity>>>());
        toSubscribe(observable, subscriber);

    }
    //获取正在进行中的任务列表
    public void completingTasks(Subscriber<CommonDataEntity<List<TaskCateEntity>>> subscriber, int page) {
        Observable observable = usersService.completingTasks(getAuthorization(), page)
                .map(new HttpResultFunc<CommonDataEntity<List<TaskCateEntity>>>());
        toSubscribe(observable, subscriber);

    }

    //更换绑定邮箱的验证码
    public void getEmailVerifyCode(Subscriber subscriber, String newEmail) {
        // Requests a code for newEmail; changeEmail then sends that address together with the
        // code.
        Observable observable = usersService.getEmailVerifyCode(getAuthorization(), newEmail)
                .map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //移动邮箱绑定验证
    public void changeEmail(Subscriber<UserInfoEntity> subscriber, String newEmail, String verifyCode) {
        Observable<UserInfoEntity> observable =
                usersService.changeEmail(getAuthorization(), newEmail, verifyCode)
                        .map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    //获取用户信息接口
    public void getUserInfo(Subscriber<UserInfoEntity> subscriber) {
        Observable observable =
                usersService.getUserInfo(getAuthorization()).map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    //更新头像
    public void uploadUserPhoto(Subscriber<UserInfoEntity> subscriber, File file) {
        // Built per call and handed to Retrofit, which turns the single entry into one multipart
        // part.
        Map<String, RequestBody> map = new HashMap<>();
        // OkHttp reads the file when the request body is written, not here, so the file must still
        // exist when the request is sent.
        RequestBody image = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        map.put("avatar\"; filename=\"" + file.getName(), image);
        Observable<UserInfoEntity> observable = usersService.uploadAttachment(getAuthorization(), map)
                .map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    //更新姓名/邮箱/性别 (1:姓名 2:邮箱 3:性别)
    public void updateUserInfo(Subscriber<UserInfoEntity> subscriber, String info, int modify) {
        // Stays null for any modify other than 1, 2 or 3, and in that case null is what reaches
        // toSubscribe.
        Observable<UserInfoEntity> observable = null;
        // modify picks the service method: 1 sends info as name, 2 as email and 3 as gender, each
        // to revise_information; for example, modify 3 sends info as the gender field.
        switch (modify) {
            case 1:
                observable = usersService.updateUserInfoName(getAuthorization(), info)
                        .map(new HttpResultFunc<UserInfoEntity>());
                break;
            case 2:
                observable = usersService.updateUserInfoEmail(getAuthorization(), info)
                        .map(new HttpResultFunc<UserInfoEntity>());
                break;
            case 3:
                observable = usersService.updateUserInfoGender(getAuthorization(), info)
                        .map(new HttpResultFunc<UserInfoEntity>());
                break;
        }
        toSubscribe(observable, subscriber);
    }

    //获取验证码(短信)
    public void getValidateCode(Subscriber subscriber, String newPhone) {
        // Requests the SMS code for newPhone; getVoiceValidateCode below posts the same new_phone
        // field to the voice endpoint.
        Observable observable =
                usersService.getValidateCode(getAuthorization(), newPhone).map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //获取验证码(语音)
    public void getVoiceValidateCode(Subscriber subscriber, String newPhone) {
        Observable observable =
                usersService.getVoiceValidateCode(getAuthorization(), newPhone).map(new SuccessResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //移动手机绑定
    public void changePhone(Subscriber subscriber, String phone, String code) {
        // The Observable is typed but the subscriber is raw, so the compiler does not tie the
        // subscriber to UserInfoEntity.
        Observable<UserInfoEntity> observable =
                usersService.updatePhone(getAuthorization(), phone, code)
                        .map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }

    //修改密码验证
    public void changeUserPassword(Subscriber subscriber, String currentPassword, String newPassword,
                                   String passwordConfirmation) {
        // All three strings go through as given, and this method does not compare newPassword with
        // passwordConfirmation.
        Observable<UserInfoEntity> observable =
                usersService.updatePassword(getAuthorization(), currentPassword, newPassword, passwordConfirmation)
                        .map(new HttpResultFunc<UserInfoEntity>());
        toSubscribe(observable, subscriber);
    }


    //正在进行中列表
    public void completingTasksList(Subscriber<CommonDataEntity<List<TaskInfoEntity>>> subscriber,
                                    int page,
                                    Map<String, String> stringStringMap) {
        // The filter map goes to Retrofit as the caller built it, and each entry becomes a form
        // field next to page.
        Observable observable = usersService.completingTasksList(getAuthorization(),
                page,
                stringStringMap)
                .map(new HttpResultFunc<CommonDataEntity<List<TaskInfoEntity>>>());
        toSubscribe(observable, subscriber);
    }

    //已完成列表
    public void completedTasksList(Subscriber<CommonDataEntity<List<TaskInfoEntity>>> subscriber,
                                   int page,
                                   Map<String, String> stringStringMap) {
        Observable observable = usersService.completedTasksList(getAuthorization(), page, stringStringMap)
                .map(new HttpResultFunc<CommonDataEntity<List<TaskInfoEntity>>>());
        toSubscribe(observable, subscriber);
    }

    //任务搜索
    public void tasksSearch(Subscriber<CommonDataEntity<List<TaskInfoEntity>>> subscriber, int page, String query) {
        // page comes before query here, matching the order of UsersService.tasksSearch.
        Observable observable = usersService.tasksSearch(getAuthorization(), page, query)
                .map(new HttpResultFunc<CommonDataEntity<List<TaskInfoEntity>>>());
        toSubscribe(observable, subscriber);
    }


}
