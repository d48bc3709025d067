/*
 * Shows a payment plan's amount and planned amount and, when the loaded model grants it, an update
 * link that opens a dialog for a new planned amount. The listener created in onCreateView stores
 * the PaymentPlanModel and fills the views through initView. showPlanUpdate builds a fresh input
 * with initEditText and shows it in a dialog whose message uses the task status name.
 * setTaskStatusEntity must therefore be called before the dialog can open. The input's watcher
 * cuts the typed text back to the money limit on every edit.
 */
package com.zalsanor.ordermaster.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.DensityUtils;
import com.zalsanor.ordermaster.common.DialogUtils;
import com.zalsanor.ordermaster.entity.AloneTaskStatusEntity;
import com.zalsanor.ordermaster.event.RefreshTrackingEvent;
import com.zalsanor.ordermaster.event.TaskPaymentEvent;
import com.zalsanor.ordermaster.model.PaymentPlanModel;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;
import com.zalsanor.ordermaster.utils.CommonUtils;
import com.zalsanor.ordermaster.utils.KeyboardUtils;
import com.zalsanor.ordermaster.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class TaskPaymentPlanFragment extends BaseListFragment {

    TextView amountView;
    TextView planAmountView;
    TextView updateView;

    /**
     * Set only by the onNext callbacks; initView and showPlanUpdate both dereference it, so they
     * need a loaded model.
     */
    private PaymentPlanModel planModel;
    /**
     * Supplied through setTaskStatusEntity; read for the dialog message and for the gid in the
     * refresh event.
     */
    private AloneTaskStatusEntity taskStatusEntity;

    private boolean isPrepared;//标记ui资源是否初始化完毕

    /**
     * Assigned in onCreateView with a callback that stores the model and redraws the views.
     */
    private SubscriberOnNextListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_payment_plan, container, false);
        ButterKnife.bind(this,view);

        isPrepared = true;


        listener = new SubscriberOnNextListener<PaymentPlanModel>() {
            @Override
            public void onNext(PaymentPlanModel s) {
                planModel = s;
                initView();


            }
        };


        return view;
    }


    private void initView() {
        amountView.setText(planModel.amount);
        planAmountView.setText(planModel.plan_amount);

        // popedom equal to 1 shows the update link and attaches its handler; any other value hides
        // it.
        if (planModel.popedom == 1) {
            updateView.setVisibility(View.VISIBLE);
            updateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPlanUpdate();
                }
            });
        } else {
            updateView.setVisibility(View.GONE);
        }
    }



    /**
     * 加载数据，状态加载完成
     */
    @Override
    public void requestDatas() {
        // Same load guards as the list fragments: views prepared, fragment visible and added,
        // nothing loaded yet.
        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {
            if (taskStatusEntity != null && taskStatusEntity.task_status != null) {
                String task_type = taskStatusEntity.task_status.task_type;

                StringUtils.strIsEmpty(task_type);


            }

        }
    }


    private void showPlanUpdate() {
        // The input is rebuilt on every open and prefilled with compute_amount, not with
        // plan_amount.
        initEditText(planModel.compute_amount);

        // The edit text is passed as the dialog content, followed by the confirm listener and the
        // cancel label.
        DialogUtils.showDialog(getActivity(), "任务计划", "请填写 " + taskStatusEntity.task_status.name + "的计划金额", editText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText().toString();
                // An empty input leaves the plan unchanged.
                if (!StringUtils.strIsEmpty(s)) {
                    SubscriberOnNextListener<PaymentPlanModel> nextListener = new SubscriberOnNextListener<PaymentPlanModel>() {
                        @Override
                        public void onNext(PaymentPlanModel s) {
                            // On success a refresh event keyed by the task's gid and a payment
                            // event are posted, then the views are redrawn from the new model.
                            EventBus.getDefault().post(new RefreshTrackingEvent(taskStatusEntity.gid));
                            EventBus.getDefault().post(new TaskPaymentEvent(true));
                            planModel = s;
                            initView();

                        }
                    };
                }
            }
        }, "取消");
        // The keyboard is opened after the dialog is shown, so the user can type at once.
        KeyboardUtils.openKeybord(getActivity());
    }



    /**
     * Replaced each time initEditText runs; the confirm handler reads whichever instance was built
     * last.
     */
    private EditText editText;

    private void initEditText(String amount) {
        editText = new EditText(getActivity());
        editText.setHint("计划金额");
        editText.setText(amount);
        // The phone input type gives a numeric keypad; the watcher below still filters what is
        // typed.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);

        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        editText.setPadding(0, DensityUtils.dp2px(getActivity(), 8), 0, DensityUtils.dp2px(getActivity(), 8));
        // Removes the default background so that only the bottom line drawable set below is drawn.
        editText.setBackgroundDrawable(null);

        Drawable drawable = getResources().getDrawable(R.drawable.shape_line);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables uses the bounds exactly as given, which is why they are set on the
        // line above.
        editText.setCompoundDrawables(null, null, null, drawable);//只放下边
        editText.setCompoundDrawablePadding(DensityUtils.dp2px(getActivity(), 2));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String toString = editText.getText().toString();
                // 清理非法字符，超出金额限制时逐位截掉末尾
                String cutChar = CommonUtils.clearWrongChar1(toString);
                // Trailing characters are dropped one at a time while the amount is over the
                // limit, e.g. if 123456 is over it and 12345 is not, the result is 12345.
                while (CommonUtils.isMoreThan_Money(cutChar)) {
                    cutChar = cutChar.substring(0, cutChar.length() - 1);
                }

                // setText fires afterTextChanged again; that second pass finds the text unchanged
                // and stops, which prevents an endless loop.
                if (!cutChar.equals(toString)) {
                    editText.setText(cutChar);
                    // setText moves the cursor to the start, so it is put back at the end.
                    editText.setSelection(cutChar.length());
                }

            }
        });
    }


    public void setTaskStatusEntity(AloneTaskStatusEntity taskStatusEntity) {
        this.taskStatusEntity = taskStatusEntity;
    }
}
