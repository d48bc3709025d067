/*
 * Shows a two-choice tax screen and marks the choice passed in the "tax" extra. On a tap it posts
 * a TaxEvent carrying "1" for the taxed row or "0" for the other row, then closes. The view fields
 * must be bound before init runs, since init and setListener use them directly.
 */
package com.zalsanor.ordermaster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;
import com.zalsanor.ordermaster.common.BaseActivity;
import com.zalsanor.ordermaster.event.TaxEvent;
import com.zalsanor.ordermaster.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class SelectTaxActivity  extends BaseActivity
{
	
	RelativeLayout hasTaxRelativeLayout;
	RelativeLayout notHasTaxRelativeLayout;
	TextView hasTaxTextView;
	TextView notHasTaxTextView;
	ImageView hasTaxSelectedImageView;
	ImageView notHasTaxSelectedImageView;
	
	/**
	 * Raw extra value: "1" marks the taxed row, and any other non-empty text marks the untaxed
	 * row.
	 */
	private String tax;
	
	
	@Override
	public void loadLayout()
	{
		setContentView(R.layout.activity_select_tax);
	}
	
	@Override
	public void init()
	{
		tax = getIntent().getStringExtra("tax");


		// A null or empty extra leaves both rows unmarked, with no check icon shown.
		if (!StringUtils.strIsEmpty(tax)) {
			if(tax.equals("1")) {
				hasTaxSelectedImageView.setVisibility(View.VISIBLE);
				hasTaxTextView.setTextColor(getResources().getColor(R.color.main_tone));
			}else{
				notHasTaxSelectedImageView.setVisibility(View.VISIBLE);
				notHasTaxTextView.setTextColor(getResources().getColor(R.color.main_tone));
			}
		}
		setListener();
	}
	
	public void setListener()
	{
		hasTaxRelativeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Both rows are restyled so only one check shows, even though the screen closes
				// right after the event is posted.
				hasTaxSelectedImageView.setVisibility(View.VISIBLE);
				hasTaxTextView.setTextColor(getResources().getColor(R.color.main_tone));
				notHasTaxSelectedImageView.setVisibility(View.GONE);
				notHasTaxTextView.setTextColor(getResources().getColor(R.color.black));
				EventBus.getDefault().post(new TaxEvent("1"));

				finish();
			}
		});
		
		notHasTaxRelativeLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Mirror of the taxed handler with the roles swapped and code "0".
				hasTaxSelectedImageView.setVisibility(View.GONE);
				hasTaxTextView.setTextColor(getResources().getColor(R.color.black));
				notHasTaxSelectedImageView.setVisibility(View.VISIBLE);
				notHasTaxTextView.setTextColor(getResources().getColor(R.color.main_tone));
				EventBus.getDefault().post(new TaxEvent("0"));

				finish();
			}
		});
		
	}
	
}
