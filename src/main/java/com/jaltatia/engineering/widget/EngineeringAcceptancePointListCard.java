/*
 * Inflates the card layout into itself and shows display strings built from PointEntity objects in
 * a ListView, through an ArrayAdapter that wraps the same list. setContentView rebuilds that list
 * and the count text, and the adapter learns of the change only through notifyDataSetChanged. Item
 * clicks, the add button and the expand button are passed to one optional listener. Each handler
 * reads the listener field when it fires, so the listener may be set or replaced at any time.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom card of an acceptance drawing: the number of points, a button to add one, and the
 * list of the points ("index name"), which the expand button slides up and down.
 */
public class EngineeringAcceptancePointListCard extends LinearLayout {

    private final TextView tvPointNum;
    private final ListView lvPoint;
    private final ArrayAdapter<String> adapter;
    /**
     * The adapter reads this list directly, so it is cleared and refilled in place rather than
     * replaced; a new list would leave the adapter showing the old one.
     */
    private final List<String> pointNames = new ArrayList<>();
    /**
     * Starts false to match the ListView being hidden at construction, and each expand tap flips
     * it.
     */
    private boolean isExpanded = false;
    private PointListCardListener pointListCardListener;

    public EngineeringAcceptancePointListCard(Context context) {
        this(context, null);
    }

    public EngineeringAcceptancePointListCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringAcceptancePointListCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.engineering_widget_acceptance_point_list_card, this);
        tvPointNum = rootView.findViewById(R.id.tv_point_num);
        lvPoint = rootView.findViewById(R.id.lv_point);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, pointNames);
        lvPoint.setAdapter(adapter);
        // Hidden so the card starts collapsed, in step with isExpanded being false.
        lvPoint.setVisibility(GONE);
        lvPoint.setOnItemClickListener((parent, view, position, id) -> {
            if (pointListCardListener != null) {
                // The position indexes pointNames, which keeps the order in which setContentView
                // received the points.
                pointListCardListener.OnPointListItemClick(position);
            }
        });
        rootView.findViewById(R.id.btn_add_point).setOnClickListener(v -> {
            if (pointListCardListener != null) {
                pointListCardListener.OnAddPoint();
            }
        });
        rootView.findViewById(R.id.btn_expand).setOnClickListener(v -> {
            // The visibility changes before the listener is told, so the listener sees the list
            // already shown or hidden.
            isExpanded = !isExpanded;
            lvPoint.setVisibility(isExpanded ? VISIBLE : GONE);
            if (pointListCardListener != null) {
                if (isExpanded) {
                    pointListCardListener.OnCardSlideUp();
                } else {
                    pointListCardListener.OnCardSlideDown();
                }
            }
        });
    }

    public void setPointListCardListener(PointListCardListener listener) {
        this.pointListCardListener = listener;
    }

    public void setCardVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setContentView(List<PointEntity> points) {
        pointNames.clear();
        if (points != null) {
            for (PointEntity point : points) {
                // A point with index 3 and name "A" becomes "3 A"; a null element in points would
                // throw here.
                pointNames.add(point.getIndex() + " " + point.getName());
            }
        }
        // The count shown is the number of entries built, so a null or empty list shows 0.
        tvPointNum.setText(String.valueOf(pointNames.size()));
        // Needed because the list was changed in place; without it the ListView can keep drawing
        // stale rows.
        adapter.notifyDataSetChanged();
    }

    public interface PointListCardListener {
        void OnAddPoint();

        void OnPointListItemClick(int position);

        void OnCardSlideUp();

        void OnCardSlideDown();
    }
}
