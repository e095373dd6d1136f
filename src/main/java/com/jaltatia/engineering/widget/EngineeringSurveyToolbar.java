/*
 * Inflates the toolbar layout into itself and connects each control to one of two listener
 * interfaces. Cancel, save, add point and the two checkboxes go to ToolbarOperateListener, and
 * help goes to IntoHelpPageListener. Each handler reads its listener field when it fires and does
 * nothing while that field is null, so listeners can be set late or replaced. Only the area name
 * and the add-point text are kept as fields, because they are the only controls changed after
 * construction.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.engineering.R;

/**
 * The toolbar of a survey drawing: cancel, the drawing's name, help, switches that show the point
 * names and the APs, add point and save. Each action goes to its listener.
 */
public class EngineeringSurveyToolbar extends LinearLayout {

    private final TextView tvAreaName;
    private final TextView tvAddPoint;
    /**
     * Null until set; taps and checkbox changes that arrive while it is null are dropped, not
     * queued.
     */
    private ToolbarOperateListener toolbarOperateListener;
    private IntoHelpPageListener intoHelpPageListener;

    public EngineeringSurveyToolbar(Context context) {
        this(context, null);
    }

    public EngineeringSurveyToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringSurveyToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.engineering_toolbar_survey, this);
        tvAreaName = rootView.findViewById(R.id.tv_area_name);
        tvAddPoint = rootView.findViewById(R.id.tv_add_point);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (toolbarOperateListener != null) {
                toolbarOperateListener.cancel();
            }
        });
        rootView.findViewById(R.id.tv_save).setOnClickListener(v -> {
            if (toolbarOperateListener != null) {
                toolbarOperateListener.save();
            }
        });
        // setAddPointEnable(false) stops this handler from firing, while setAddpointGrey only
        // changes the colour.
        tvAddPoint.setOnClickListener(v -> {
            if (toolbarOperateListener != null) {
                toolbarOperateListener.addPoint();
            }
        });
        rootView.findViewById(R.id.iv_help).setOnClickListener(v -> {
            if (intoHelpPageListener != null) {
                intoHelpPageListener.toHelpPage();
            }
        });
        CheckBox cbShowName = rootView.findViewById(R.id.cb_show_name);
        // The listener is attached after inflation, so the checked state from the layout is never
        // reported; only later changes reach toggleNameVisibility, with the new state.
        cbShowName.setOnCheckedChangeListener((button, checked) -> {
            if (toolbarOperateListener != null) {
                toolbarOperateListener.toggleNameVisibility(checked);
            }
        });
        CheckBox cbShowAp = rootView.findViewById(R.id.cb_show_ap);
        // Same rule as the name switch: only changes after construction reach toggleApVisibility.
        cbShowAp.setOnCheckedChangeListener((button, checked) -> {
            if (toolbarOperateListener != null) {
                toolbarOperateListener.toggleApVisibility(checked);
            }
        });
    }

    public void setToolbarOperateListener(ToolbarOperateListener listener) {
        this.toolbarOperateListener = listener;
    }

    public void setIntoHelpPageListener(IntoHelpPageListener listener) {
        this.intoHelpPageListener = listener;
    }

    public void setAreaName(String areaName) {
        tvAreaName.setText(areaName);
    }

    public void setAddPointEnable(boolean enable) {
        // A disabled TextView does not deliver clicks, so this is the way to block addPoint.
        tvAddPoint.setEnabled(enable);
    }

    /**
     * Greys the add-point text; it stays tappable.
     */
    public void setAddpointGrey(boolean grey) {
        tvAddPoint.setTextColor(ContextCompat.getColor(getContext(), grey ? R.color.base_000000_28 : R.color.base_1994FF));
    }

    public interface ToolbarOperateListener {
        void cancel();

        void save();

        void addPoint();

        void toggleNameVisibility(boolean toggleValue);

        void toggleApVisibility(boolean toggleValue);
    }

    public interface IntoHelpPageListener {
        void toHelpPage();
    }
}
