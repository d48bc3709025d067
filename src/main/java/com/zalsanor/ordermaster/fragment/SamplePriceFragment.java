/*
 * Builds a sectioned list of sample and price records for one gid by adding views to rootLayout
 * once TrackingsServiceImp returns a list of SamplePriceEntity. onCreateView binds rootLayout,
 * restores gid and hasOrder after recreation, and creates nextListener before any request, because
 * requestDatas passes it to the service. When hasOrder is false, loading starts at once from
 * onCreateView; otherwise it waits for a later requestDatas call made while the fragment is
 * visible. Each record row opens SamplePriceInfoActivity for that record.
 */
package com.zalsanor.ordermaster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zalsanor.ordermaster.APIService.TrackingsServiceImp;
import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.activity.SamplePriceInfoActivity;
import com.zalsanor.ordermaster.common.view.HeaderTextView;
import com.zalsanor.ordermaster.common.view.InformationDisplayView;
import com.zalsanor.ordermaster.common.view.LineView;
import com.zalsanor.ordermaster.entity.SamplePriceEntity;
import com.zalsanor.ordermaster.entity.SamplePriceValueEntity;
import com.zalsanor.ordermaster.subscribers.ProgressSubscriber;
import com.zalsanor.ordermaster.subscribers.SubscriberOnNextListener;

import java.util.List;

@Deprecated
public class SamplePriceFragment extends BaseFragment {
    LinearLayout rootLayout;

    private SubscriberOnNextListener<List<SamplePriceEntity>> nextListener;

    /**
     * Identifies the record set to load and is forwarded to SamplePriceInfoActivity; it is saved
     * together with hasOrder across recreation.
     */
    private String gid;
    private boolean hasOrder;
    private boolean isPrepared;

    public SamplePriceFragment() {
        // Required empty public constructor
    }

    public SamplePriceFragment(String gid, boolean hasOrder) {
        this.gid = gid;
        this.hasOrder = hasOrder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sample_price, container, false);
        ButterKnife.bind(this, view);
        // Both values are restored only when gid is null, as it is after recreation through the
        // no-argument constructor.
        if (gid == null && savedInstanceState != null) {
            gid = savedInstanceState.getString("gid");
            hasOrder = savedInstanceState.getBoolean("hasOrder");
        }
        isPrepared = true;

        nextListener = new SubscriberOnNextListener<List<SamplePriceEntity>>() {
            @Override
            public void onNext(List<SamplePriceEntity> samplePriceEntities) {
                // Set before the empty check, so even a null or empty response counts as loaded
                // and requestDatas will not fetch again.
                hasLoadedOnce = true;
                if (samplePriceEntities != null && samplePriceEntities.size() > 0) {
                    for (int i = 0; i < samplePriceEntities.size(); i++) {
                        final SamplePriceEntity samplePriceEntity = samplePriceEntities.get(i);
                        // A section with no values adds nothing, not even its header.
                        if (samplePriceEntity.value == null || samplePriceEntity.value.size() <= 0) {
                            continue;
                        }
                        HeaderTextView headerTextView = new HeaderTextView(getActivity());
                        headerTextView.setText(samplePriceEntity.name);
                        rootLayout.addView(headerTextView);
                        // Each shown section is a header, a full-width line, then its rows.
                        rootLayout.addView(new LineView(getActivity()));

                        for (int j = 0; j < samplePriceEntity.value.size(); j++) {
                            final SamplePriceValueEntity valueEntity = samplePriceEntity.value.get(j);
                            InformationDisplayView informationDisplayView = new InformationDisplayView(getActivity());
                            informationDisplayView.setTitle(valueEntity.no);
                            informationDisplayView.setContent(valueEntity.date);
                            informationDisplayView.exchangeTitleContent();
                            informationDisplayView.setContentColor(R.color.text_gray);
                            informationDisplayView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), SamplePriceInfoActivity.class);
                                    intent.putExtra("retry_index", valueEntity.retry_index);
                                    // The type extra is Sample or Price for the two recognized
                                    // section names; any other section starts the activity without
                                    // a type extra.
                                    if (samplePriceEntity.name.equals("打样单")) {
                                        intent.putExtra("type", "Sample");
                                    } else if (samplePriceEntity.name.equals("报价单")) {
                                        intent.putExtra("type", "Price");
                                    }
                                    intent.putExtra("gid", gid);
                                    startActivity(intent);
                                }
                            });
                            rootLayout.addView(informationDisplayView);
                            // Indented lines go only between rows, so three values give row, line,
                            // row, line, row, with no line after the last.
                            if (j != samplePriceEntity.value.size() - 1) {
                                LineView lineView = new LineView(getActivity());
                                lineView.setPaddingLeft(16);
                                rootLayout.addView(lineView);
                            }
                        }
                    }
                    // One closing line follows all sections; it is added even when every section
                    // was skipped, as long as the list was non-empty.
                    rootLayout.addView(new LineView(getActivity()));
                }
            }
        };
        // With hasOrder set, loading is left to a later requestDatas call; either way, the request
        // runs only when the guards in requestDatas hold.
        if (!hasOrder) {
            requestDatas();
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("gid", gid);
        outState.putBoolean("hasOrder", hasOrder);
    }

    @Override
    public void requestDatas() {
        // The guards keep requests from running before nextListener exists, while the fragment is
        // hidden or detached, or after a load was handled; a second onNext would append duplicate
        // views to rootLayout.
        if (isPrepared && isVisible && !hasLoadedOnce && isAdded()) {
            TrackingsServiceImp.getInstance().getSamplePrice(new ProgressSubscriber<List<SamplePriceEntity>>(nextListener, getActivity()), gid);
        }
    }


}
