/*
 * Shows one statistics group as a title plus up to three value and label slots, and opens a report
 * screen when a slot is tapped. The group arrives through the constructor or setFirstEntity.
 * onCreateView binds the views through ButterKnife, then fills the slots and attaches click
 * handlers, while setFirstEntity only refreshes the text of views that are already bound.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.ReportOrderActivity;
import com.zalsanor.ordermaster.activity.ReportTaskActivity;
import com.zalsanor.ordermaster.entity.ConditionFirstEntity;
import com.zalsanor.ordermaster.entity.ConditionLastEntity;

public class TaskStatisticsFragment extends BaseFragment {

    TextView titleView;
    /**
     * Each array holds three slots, bound by position from the layout's part, value and label
     * views.
     */
    LinearLayout[] partLayouts;
    TextView[] valueViews;
    TextView[] labelViews;

    private ConditionFirstEntity firstEntity;
    private boolean isPrepared;

    public TaskStatisticsFragment() {
        super();
    }

    public TaskStatisticsFragment(ConditionFirstEntity firstEntity) {
        this.firstEntity = firstEntity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_statistics, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        if (firstEntity != null) {
            titleView.setText(firstEntity.label);
            // Entries map index for index onto the three bound slots, so the value list must hold
            // at most three entries.
            for (int i = 0; i < firstEntity.value.size(); i++) {
                // Declared final so that the click handler below captures this slot's entry.
                final ConditionLastEntity lastEntity = firstEntity.value.get(i);
                valueViews[i].setText(lastEntity.value);
                labelViews[i].setText(lastEntity.label);
                partLayouts[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = null;
                        // The group key picks the report screen, and the tapped entry's own key
                        // travels as the "key" extra.
                        if (firstEntity.key.equals("task_reports")){
                            intent = new Intent(getActivity(),ReportTaskActivity.class);
                        }else if (firstEntity.key.equals("order_reports")){
                            intent = new Intent(getActivity(),ReportOrderActivity.class);
                        }
                        intent.putExtra("key", lastEntity.key);
                        startActivity(intent);
                    }
                });

            }
        }

        return view;
    }

    @Override
    public void requestDatas() {
    }

    /**
     * Must run after onCreateView because it writes to the bound views. It sets no click
     * listeners, so the slots keep the ones from onCreateView.
     */
    public void setFirstEntity(ConditionFirstEntity firstEntity) {
        this.firstEntity = firstEntity;
        titleView.setText(firstEntity.label);
        for (int i = 0; i < firstEntity.value.size(); i++) {
            ConditionLastEntity lastEntity = firstEntity.value.get(i);
            valueViews[i].setText(lastEntity.value);
            labelViews[i].setText(lastEntity.label);
        }
    }
}
