/*
 * Builds a bottom-anchored dialog in two phases. builder() inflates the sheet and creates the
 * Dialog, and addSheetItem only records items. show() then turns the recorded items into rows.
 * setCancelable, setCanceledOnTouchOutside, show and the click handlers all use the dialog that
 * builder() creates, so builder() must run before any of them.
 */
package com.zalsanor.ordermaster.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalsanor.ordermaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of choices with a cancel button. Items are numbered from 1 in the order they were
 * added, and a tap passes that number to the item's listener and closes the sheet. Call builder()
 * first, then the setters and addSheetItem, then show().
 */
public class ActionSheetDialog {
    /**
     * Host activity; it supplies the inflater, the colour and density resources, and the Dialog's
     * context.
     */
    private Activity mActivity;
    /**
     * Null until builder() runs.
     */
    private Dialog dialog;
    /**
     * Container that the rows are rebuilt into on each show().
     */
    private LinearLayout itemsLayout;
    /**
     * Items kept in the order they were added; the list is never cleared, so a second show()
     * builds the same rows again.
     */
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Activity activity) {
        mActivity = activity;
    }

    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.view_action_sheet, null);
        itemsLayout = (LinearLayout) view.findViewById(R.id.ll_view);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the sheet without calling any item listener.
                dialog.dismiss();
            }
        });
        dialog = new Dialog(mActivity);
        // The title feature has to be switched off before setContentView, because Android rejects
        // window feature requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // Replaces the default window background with a transparent one.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Bottom gravity with full width and wrapped height anchors the sheet along the bottom
            // edge.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Only records the item; rows are created in show(), so items added after a show() appear on
     * the next show().
     */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(text, color, listener));
        return this;
    }

    public void show() {
        // Clears the rows of an earlier show() so that repeated calls do not duplicate them.
        itemsLayout.removeAllViews();
        // Pixels per dp, used to make each row 50 dp tall; for example, density 3.0 gives 150 px.
        float density = mActivity.getResources().getDisplayMetrics().density;
        for (int i = 0; i < sheetItemList.size(); i++) {
            final int index = i + 1;
            final SheetItem item = sheetItemList.get(i);
            // A 1 px divider goes before every row but the first, so n items get n - 1 dividers.
            if (i > 0) {
                View line = new View(mActivity);
                line.setBackgroundColor(mActivity.getResources().getColor(R.color.main_line));
                itemsLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = new TextView(mActivity);
            textView.setText(item.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            // The enum stores a hex string, which parseColor turns into a colour int.
            textView.setTextColor(Color.parseColor(item.color.getName()));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the tap then only closes the sheet.
                    if (item.itemClickListener != null) {
                        item.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            itemsLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        }
        dialog.show();
    }

    /**
     * Receives the one-based number of the tapped item.
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Holds one item's text, colour and listener until show() builds its row.
     */
    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener itemClickListener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * Text colours that items can use, each stored as a #RRGGBB string.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Black("#333333");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
