/*
 * Inflates a card with a state TextView and a container of result lines. The state methods change
 * the text, colour and visibility of the one TextView. setCheckResultListContent and
 * resetCardState both empty the container first, so lines never pile up across calls.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.TwoHeadText;

import java.util.List;

/**
 * One check of an acceptance test point: its state (checking, passed, not passed) and its result
 * lines, each a label and a value.
 */
public class EngineeringCheckResultCard extends LinearLayout {

    private final TextView tvState;
    private final LinearLayout llResults;

    public EngineeringCheckResultCard(Context context) {
        this(context, null);
    }

    public EngineeringCheckResultCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringCheckResultCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.engineering_widget_check_result_card, this);
        tvState = rootView.findViewById(R.id.tv_check_state);
        llResults = rootView.findViewById(R.id.ll_check_results);
    }

    public void setChecking(boolean checking) {
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(ContextCompat.getColor(getContext(), R.color.base_000000_54));
        // False gives blank text but leaves the view visible, unlike hideState, which removes it.
        tvState.setText(checking ? getContext().getString(R.string.engineering_checking) : "");
    }

    public void setIsPassed(boolean passed) {
        tvState.setVisibility(VISIBLE);
        // The colour and the text both follow passed, so the card can never show a pass in the
        // fail colour.
        tvState.setTextColor(ContextCompat.getColor(getContext(), passed ? R.color.base_5ACC69 : R.color.base_FF3B30));
        tvState.setText(passed ? R.string.engineering_pass : R.string.engineering_notPass);
    }

    public void hideState() {
        tvState.setVisibility(GONE);
    }

    /**
     * Back to a card that has not been checked: no state and no result lines.
     */
    public void resetCardState() {
        // Made visible with empty text, so the row keeps its space even after hideState.
        tvState.setVisibility(VISIBLE);
        tvState.setText("");
        llResults.removeAllViews();
    }

    /**
     * Replaces the result lines with the given ones, in order.
     */
    public void setCheckResultListContent(List<TwoHeadText> results) {
        // Cleared before the null check, so a null list leaves an empty container rather than the
        // previous lines.
        llResults.removeAllViews();
        if (results == null) {
            return;
        }
        for (TwoHeadText result : results) {
            // Inflated with llResults as parent but not attached, so the line gets the container's
            // layout params; addView attaches it below.
            View line = LayoutInflater.from(getContext()).inflate(R.layout.engineering_entity_two_head_text, llResults, false);
            ((TextView) line.findViewById(R.id.tv_start_text)).setText(result.getStartText());
            ((TextView) line.findViewById(R.id.tv_end_text)).setText(result.getEndText());
            // Lines are appended, so they appear in the order of the results list.
            llResults.addView(line);
        }
    }
}
