package com.zalsanor.ordermaster.utils;

import android.content.Context;

import com.zalsanor.ordermaster.APIService.ActivitiesServiceImp;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.progress.ProgressRequestBody;
import com.zalsanor.ordermaster.subscribers.NoProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberNextErrorListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads of local pictures as attachments.
 */
public class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Uploads the local file of entity (its url holds the path) to activities/attachment, with
     * progress reported to progressListener. The server's AttachmentEntity goes to
     * listener.onNext, a failure to listener.onError(). Returns the subscribers of the started
     * uploads, so the caller can cancel them with onCancelProgress().
     */
    public static List<NoProgressSubscriber> uploadImage(Context context, AttachmentEntity entity,
                                                         SubscriberNextErrorListener<AttachmentEntity> listener,
                                                         ProgressRequestBody.OkHttpProgressListener progressListener) {
        List<NoProgressSubscriber> subscribers = new ArrayList<>();
        NoProgressSubscriber<AttachmentEntity> subscriber = new NoProgressSubscriber<>(listener, context);
        ActivitiesServiceImp.getInstance().uploadAttachment(subscriber, new File(entity.url), progressListener);
        subscribers.add(subscriber);
        return subscribers;
    }
}
