/*
 * Lists survey points in a plain ArrayAdapter, showing each point's tested-status icon, its name,
 * and a check mark on the point whose id equals selectedPointId. getView inflates a row only when
 * no recycled view is passed and keeps its ViewHolder in the view's tag. It then rebinds the data
 * and the click handler for the current item. A row tap is passed to onPointClickListener with
 * that point, if a listener is set.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;

import java.util.List;

public class AdapterEngineeringSurveyPointList extends ArrayAdapter<EngineeringSurveyPointInfo> {

    private int  resourceId;

    /**
     * It is compared by equals against each point's id, and null marks no point.
     */
    private String selectedPointId;

    public OnPointClickListener onPointClickListener;

    public void setOnPointClickListener(OnPointClickListener onPointClickListener) {
        this.onPointClickListener = onPointClickListener;
    }

    public AdapterEngineeringSurveyPointList(Context context, int textViewResourceId, List<EngineeringSurveyPointInfo> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    public AdapterEngineeringSurveyPointList(Context context, int textViewResourceId, List<EngineeringSurveyPointInfo> objects, String selectedPointId) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.selectedPointId = selectedPointId;
    }

    /**
     * This only changes the stored id. Rows already on screen keep their old check mark until they
     * are bound again, for example after notifyDataSetChanged.
     */
    public void updateSelectedPoint(String selectedPointId) {
        this.selectedPointId = selectedPointId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            holder = new ViewHolder(convertView);

            // The tag lets a recycled row skip inflation and the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EngineeringSurveyPointInfo point = getItem(position);
        holder.setData(point);
        // The click handler is reset on every bind, so a recycled row reports the point it now
        // shows, not the one it was built for.
        holder.setEvent(point);

        return convertView;
    }

    class ViewHolder {
        @BindView(2131427984)
        RelativeLayout rlContent;
        @BindView(2131427655)
        AppCompatImageView imgPointStatus;
        @BindView(2131428273)
        TextView tvPointName;
        @BindView(2131427644)
        AppCompatImageView imgCheck;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void setData(final EngineeringSurveyPointInfo info) {
            // A null type shows no status icon.
            if(info.getType()!=null) {
                switch (info.getType()) {
                    // Attenuation AP points use the AP icon pair, and every other non-null type
                    // uses the test point pair; isTested picks on or off.
                    case "attenuationAp":
                        imgPointStatus.setImageResource(info.isTested() ? R.drawable.appoint_on_s : R.drawable.appoint_off_s);
                        break;
                    default:
                        imgPointStatus.setImageResource(info.isTested() ? R.drawable.testpoint_on_s : R.drawable.testpoint_off_s);
                        break;
                }
            } else {
                imgPointStatus.setImageDrawable(null);
            }

            tvPointName.setText(info.getName());
            // GONE is set explicitly because a recycled row may still show the check mark from
            // another point.
            if(selectedPointId!=null && selectedPointId.equals(info.getId())){
                imgCheck.setVisibility(View.VISIBLE);
            }else {
                imgCheck.setVisibility(View.GONE);
            }
        }

        void setEvent(final EngineeringSurveyPointInfo info) {
            rlContent.setOnClickListener(v -> {
                if (onPointClickListener != null) {
                    onPointClickListener.onPointClick(info);
                }
            });
        }
    }


    public interface OnPointClickListener {
        void onPointClick(EngineeringSurveyPointInfo info);
    }
}
