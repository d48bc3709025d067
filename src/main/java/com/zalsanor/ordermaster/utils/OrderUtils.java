package com.zalsanor.ordermaster.utils;

import android.content.Context;
import android.content.Intent;

import com.zalsanor.ordermaster.activity.TaskApproveActivity;
import com.zalsanor.ordermaster.activity.TaskCompleteActivity;
import com.zalsanor.ordermaster.activity.TaskPaymentScheduleActivity;
import com.zalsanor.ordermaster.activity.TaskPriceResultActivity;
import com.zalsanor.ordermaster.activity.TaskProduceScheduleActivity;
import com.zalsanor.ordermaster.activity.TaskSampleResultActivity;
import com.zalsanor.ordermaster.activity.TaskStatusRecordingActivity;
import com.zalsanor.ordermaster.activity.TaskToPriceActivity;
import com.zalsanor.ordermaster.entity.TaskEntity;

import java.util.List;

/**
 * Task helpers shared by the task lists and the tracking lists.
 */
public class OrderUtils {

    private OrderUtils() {
    }

    /**
     * Intent for the screen that handles a task of the given task_type, or null for a type no
     * screen handles. Every task screen reads the same extras: "taskId" (the task status id),
     * "gid" (the tracking), "leftText" (the title of the screen to go back to) and "task_type".
     * Callers add "itemTaskId" themselves.
     */
    public static Intent getIntentByTaskType(Context context, String taskType, String id, String gid, String title) {
        Class<?> screen;
        if ("order_approve".equals(taskType) || "sample_approve".equals(taskType) || "price_approve".equals(taskType)) {
            // 审批
            screen = TaskApproveActivity.class;
        } else if ("payment_schedule".equals(taskType) || "invoice_schedule".equals(taskType)) {
            // 收款/开票进度
            screen = TaskPaymentScheduleActivity.class;
        } else if ("produce_schedule".equals(taskType)) {
            // 生产进度
            screen = TaskProduceScheduleActivity.class;
        } else if ("to_price".equals(taskType)) {
            // 报价
            screen = TaskToPriceActivity.class;
        } else if ("price_result".equals(taskType)) {
            // 报价结果
            screen = TaskPriceResultActivity.class;
        } else if ("sample_result".equals(taskType)) {
            // 打样结果
            screen = TaskSampleResultActivity.class;
        } else if ("normal".equals(taskType)) {
            // 普通任务: status is recorded step by step
            screen = TaskStatusRecordingActivity.class;
        } else if ("complete".equals(taskType)) {
            // 实施: archive, abort or resume the tracking
            screen = TaskCompleteActivity.class;
        } else {
            return null;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra("taskId", id);
        intent.putExtra("gid", gid);
        intent.putExtra("leftText", title);
        intent.putExtra("task_type", taskType);
        return intent;
    }

    /**
     * Index of the first task that is not completed, i.e. the current step of the tracking;
     * the last task when all are completed.
     */
    public static int getGalleryPosition(List<TaskEntity> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            if (!"completed".equals(tasks.get(i).status)) {
                return i;
            }
        }
        return tasks.size() - 1;
    }

    /**
     * Name of the document a task belongs to, from its taskable_type: 报价单, 打样单 or 订单;
     * "" for any other type.
     */
    public static String getTypeName(TaskEntity task) {
        if ("price".equalsIgnoreCase(task.taskable_type)) {
            return "报价单";
        } else if ("sample".equalsIgnoreCase(task.taskable_type)) {
            return "打样单";
        } else if ("order".equalsIgnoreCase(task.taskable_type)) {
            return "订单";
        }
        return "";
    }
}
