/*
 * Holds shared xUtils request helpers. dealException maps a request failure to a user message,
 * cancelRequest stops a pending request, and get_File runs a download while forwarding progress
 * and results to a DProgressCallback. get_File opens the activity's loading progress before the
 * request and closes it in each of onSuccess, onCancelled and onError. It reports failures through
 * dealException.
 */
package com.zalsanor.ordermaster.http;

import android.content.Context;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.callback.DFinishedCallback;
import com.zalsanor.ordermaster.callback.DProgressCallback;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.common.T;
import com.zalsanor.ordermaster.utils.NetworkUtils;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DHttpUtils {

	/**
	 * 异常处理 NotNull
	 * 
	 * @param context
	 * @param e
	 */
	public static void dealException(final Context context, Throwable e) {
		String errorMsg;
		// Network availability is checked first, so with no connection the no_network message wins
		// over whatever e says.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			errorMsg = context.getResources().getString(
					R.string.no_network);
		} else {
			if (e instanceof HttpException) { // 网络错误
				HttpException httpEx = (HttpException) e;
				int code = httpEx.getCode();
				// msg 如：Network Status Code: 404 or 501 [I/O
				// Exception#ConnectException],
				String msg = httpEx.getMessage();
				// result 如：500:emoji 字符未转换成unicode编码
				String result = httpEx.getResult();
				// Only 408 maps to client_timeout; every other HTTP code, 504 included, shows
				// server_timeout, while throwables that are not HTTP errors show client_timeout.
				if (code == 408) {
					errorMsg = context.getResources().getString(
							R.string.client_timeout);
				} else if (code == 504) {
					errorMsg = context.getResources().getString(
							R.string.server_timeout);
				} else {
					errorMsg = context.getResources().getString(
							R.string.server_timeout);
				}
			} else {
				errorMsg = context.getResources().getString(
						R.string.client_timeout);
			}
		}

		T.showShort(context, errorMsg);
	}

	/**
	 * 取消请求
	 * @param cancelable
	 */
	public static void cancelRequest(Callback.Cancelable cancelable){
		// Null handles and already-cancelled ones are skipped, so repeated calls are harmless.
		if(cancelable != null&& !cancelable.isCancelled()){
			cancelable.cancel();
		}
	}


	/**
	 * 文件下载
	 * @param activity
	 * @param showPro 是否显示进度框
	 * @param fileParam
	 * @param callback T 为下载的文件本地
	 * @return
	 */
	public static Callback.Cancelable get_File(final BaseActivity activity, final boolean showPro, RequestParams fileParam, final DProgressCallback<File> callback) {
		// The progress is shown only when an activity is given and showPro is true; the same test
		// guards each dismissal below, so the calls stay paired.
		if(activity!= null && showPro){
			activity.startLoadingProgress();
		}
		return x.http().get(fileParam, new Callback.ProgressCallback<File>() {

			@Override
			public void onWaiting() {callback.onWaiting();}

			@Override
			public void onStarted() {callback.onStarted();}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				callback.onLoading(total,current,isDownloading);
			}

			@Override
			public void onSuccess(File result) {
				if(activity!= null && showPro){
					activity.dismissLoadingprogress();
				}
				// A null file is not passed on; the failure message uses the activity's context
				// or, when there is no activity, the context from x.app().
				if(result != null){
					callback.onSuccess(result);
				}else{
					Context context = activity != null ? activity : x.app();
					T.showShort(context, context.getResources().getString(R.string.http_download_failed));
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				if(activity!= null && showPro){
					activity.dismissLoadingprogress();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if(activity!= null && showPro){
					activity.dismissLoadingprogress();
				}
				dealException(activity != null ? activity : x.app(),ex);
			}


			@Override
			public void onFinished() {
				// onFinished runs after success, error or cancel, and it is forwarded only when
				// the callback also implements DFinishedCallback.
				if(callback instanceof DFinishedCallback){
					((DFinishedCallback)callback).onFinished();
				}
			}
		});
	}


}
