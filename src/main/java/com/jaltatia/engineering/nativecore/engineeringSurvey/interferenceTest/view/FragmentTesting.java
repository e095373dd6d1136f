/*
 * Shows scanned Wi-Fi access points as arch-shaped curves on a line chart, and lets the user pick
 * which ones are drawn through a collapsible grid of names. The host passes the list and a channel
 * as arguments built by newInstance, and onCreateView reads them back. onActivityCreated then
 * sorts the list strongest first, finds the peak level, builds the grid adapter and chart helper,
 * and checks every entry. Selection is kept in two places that must agree: each entry's checked
 * flag and checkedList, which every selection path rebuilds before initLineChartData redraws the
 * chart from it. isOpen and valueAnimator track the grid's expand and collapse animation.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.entity.toolbox.WifiRecord;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterPopupWindowWifiNameGridView;
import com.jaltatia.engineering.entity.ChartWifiInfo;
import com.jaltatia.engineering.entity.SerializableListEntity;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.util.LineChartUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentTesting extends Fragment {
    @BindView(R2.id.line_chart)
    LineChart lineChart;
    @BindView(R2.id.rl_popup_window)
    RelativeLayout rlPopupWindow;  // popupwindow的容器布局
    @BindView(R2.id.tv_popup_window)
    TextView tvPopupWindow;  // popupwindow的内容：显示ap的个数
    @BindView(R2.id.iv_popup_window)
    ImageView ivPopupWindow;  // popupwindow的内容：展开和收缩图标
    @BindView(R2.id.rl_grid_view)
    RelativeLayout rlGridView;  // gridview的容器布局
    @BindView(R2.id.wifi_grid_view)
    GridView gvWifiName;  // 显示popupwindow的内容
    @BindView(R2.id.line)
    View line;
    @BindView(R2.id.btn_select_all)
    TextView btnSelectAll;
    @BindView(R2.id.btn_cancel_selected)
    TextView btnCancelSelected;
    @BindView(R2.id.iv_no_signal)
    ImageView ivNoSignal;
    @BindView(R2.id.tv_no_signal)
    TextView tvNoSignal;
    @BindView(R2.id.ll_bottom_button)
    LinearLayout llBottButton;

    private Unbinder unbinder;
    /**
     * Host activity, cast in onAttach and used as the context for the long-press name popup.
     */
    private InterferUnConnActivity activity;
    /**
     * Entries to show. Replaced by the list from the arguments when one is present, sorted
     * strongest first in initData, and shared with the grid adapter, so adapter positions index
     * straight into it.
     */
    private List<ChartWifiInfo> wifiInfoList = new ArrayList<>();
    private AdapterPopupWindowWifiNameGridView adapterPopupWindowWifiNameGridView;
    private LineChartUtil lineChartUtil;
    private boolean isOpen = false;     // 控制展开和收缩
    private ValueAnimator valueAnimator; // 展开和收缩的动画
    /**
     * Entries currently drawn, in wifiInfoList order, rebuilt from the checked flags after each
     * change.
     */
    private List<ChartWifiInfo> checkedList = new ArrayList<>();
    private boolean allSelected = false;
    /**
     * Starts at -100, so an empty list or only weaker signals leave it at -100; it is passed to
     * LineChartUtil.
     */
    private int maxLevel = -100;
    /**
     * Channel string from the arguments, handed to LineChartUtil.
     */
    private String channel;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        activity = (InterferUnConnActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_engineeringsurvey_wifi_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance or be given the same two keys.
        Bundle bundle = getArguments();
        SerializableListEntity listEntity = (SerializableListEntity) bundle.getSerializable("listEntity");
        // Without a list in the arguments the field keeps its empty list, and initView then shows
        // the no-signal views.
        if (listEntity != null) {
            if (listEntity.getWifiInfoList() != null) {
                this.wifiInfoList = listEntity.getWifiInfoList();
            }
        }
        channel = bundle.getString("channel");
        return view;
    }

    /**
     * Stores the list and channel under the keys that onCreateView reads back.
     */
    public static FragmentTesting newInstance(SerializableListEntity serializableListEntity, String channel) {
        FragmentTesting fragmentTesting = new FragmentTesting();
        Bundle bundle = new Bundle();
        bundle.putSerializable("listEntity", serializableListEntity);
        bundle.putString("channel", channel);
        fragmentTesting.setArguments(bundle);
        return fragmentTesting;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData must run first, because initView passes the maxLevel it computes to
        // LineChartUtil and builds the adapter over the list it sorts.
        initData();
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancel before unbinding: the update listener writes gvWifiName's layout params, and
        // unbind nulls that field, so an animation still running would reach a null view.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R2.id.rl_popup_window)
    public void toShowChartPopupWindow() {
        // Each branch flips isOpen, so repeated clicks alternate between opening and closing.
        if (isOpen) {
            closeGridView();
        } else {
            openGridView();
        }
    }

    @OnClick(R2.id.btn_select_all)
    public void selectAll() {
        // Colors are assigned by list position and wrap every 30 entries, so entry 31 reuses the
        // first color.
        checkedList.clear();
        int index = 0;
        for (ChartWifiInfo chartWifiInfo : wifiInfoList) {
            chartWifiInfo.setChecked(true);
            chartWifiInfo.setColor(Constants.CHART_COLORS[index%30]);
            index++;
        }
        allSelected = true;
        checkedList.addAll(wifiInfoList);
        tvPopupWindow.setText(String.format(getString(R.string.engineering_show_signals), wifiInfoList.size(), wifiInfoList.size()));
        adapterPopupWindowWifiNameGridView.notifyDataSetChanged();
        // Button states are not refreshed here; openGridView recomputes them the next time the
        // grid opens.
        closeGridView();
        initLineChartData();
        lineChart.invalidate();
    }

    @OnClick(R2.id.btn_cancel_selected)
    public void cancelSelected() {
        // Only the flags are cleared and the colors stay stored; a later tap recolors an entry by
        // its position anyway.
        checkedList.clear();
        for (ChartWifiInfo chartWifiInfo : wifiInfoList) {
            chartWifiInfo.setChecked(false);
        }
        allSelected = false;
        tvPopupWindow.setText(String.format(getString(R.string.engineering_show_signals), checkedList.size(), wifiInfoList.size()));
        adapterPopupWindowWifiNameGridView.notifyDataSetChanged();
        closeGridView();
        initLineChartData();
        lineChart.invalidate();
    }


    private void initData() {
        checkedList.clear();
        List<WifiRecord> wifiRecordList = new ArrayList<>();
        for(ChartWifiInfo chartWifiInfoTemp : wifiInfoList) {
            wifiRecordList.add(new WifiRecord(chartWifiInfoTemp.getScanResult().SSID, chartWifiInfoTemp.getScanResult().level, chartWifiInfoTemp.getStartPoint(), chartWifiInfoTemp.getEndPoint(), chartWifiInfoTemp.getColor()));
            // Records the strongest level before the sort; the order of the list does not affect
            // the maximum.
            if (chartWifiInfoTemp.getScanResult().level > maxLevel) {
                maxLevel = chartWifiInfoTemp.getScanResult().level;
            }
        }
        // 按照信号强度排序
        Collections.sort(wifiInfoList, (item1, item2) -> {
            // Descending by level, so the strongest signal comes first in the grid and in
            // checkedList; equal levels return 0 and, because Collections.sort is stable, keep
            // their input order.
            int result;
            if (item1.getScanResult().level > item2.getScanResult().level) {
                result = -1;  // 等于-1，item1在前；等于1，item2在前；等于0，取决于整个过程中的其他项目
            } else if (item1.getScanResult().level == item2.getScanResult().level) {
                result = 0;
            } else {
                result = 1;
            }
            return result;
        });
    }


    private void initView() {
        // An empty list hides the grid and its header and shows the no-signal image and text; the
        // rest still runs, giving an empty adapter and a chart with no curves.
        if (wifiInfoList.size() == 0) {
            rlGridView.setVisibility(View.GONE);
            rlPopupWindow.setVisibility(View.GONE);
            ivNoSignal.setVisibility(View.VISIBLE);
            tvNoSignal.setVisibility(View.VISIBLE);
        }
        tvPopupWindow.setText(String.format(getString(R.string.engineering_show_signals), wifiInfoList.size(), wifiInfoList.size()));
        adapterPopupWindowWifiNameGridView = new AdapterPopupWindowWifiNameGridView(getContext(), R.layout.engineering_entity_show_chart_grid_view_item, wifiInfoList);
        // A tap flips one entry; a newly checked entry takes the color for its position, the same
        // one select-all would give it.
        adapterPopupWindowWifiNameGridView.setOnItemClickListener((itemView, position) -> {
            if (wifiInfoList.get(position).getChecked()) {
                wifiInfoList.get(position).setChecked(false);
            } else {
                wifiInfoList.get(position).setChecked(true);
                wifiInfoList.get(position).setColor(Constants.CHART_COLORS[position%30]);
            }
            // Rebuilt from the flags rather than patched, so checkedList stays in sorted list
            // order.
            checkedList.clear();
            for (ChartWifiInfo chartWifiInfo:wifiInfoList) {
                if (chartWifiInfo.getChecked()) {
                    checkedList.add(chartWifiInfo);
                }
            }
            initButtonState();
            tvPopupWindow.setText(String.format(getString(R.string.engineering_show_signals), checkedList.size(), wifiInfoList.size()));
            adapterPopupWindowWifiNameGridView.notifyDataSetChanged();
            initLineChartData();
            lineChart.invalidate();
        });
        // A long press shows the full SSID above the item and dims the item until the popup is
        // dismissed.
        adapterPopupWindowWifiNameGridView.setOnItemLongClickListener((itemView, position) -> {
            showTotalName(itemView, position);
            itemView.setAlpha(0.5f);
            return false;
        });
        gvWifiName.setAdapter(adapterPopupWindowWifiNameGridView);

        // 图形
        lineChartUtil = new LineChartUtil(getContext(), lineChart, maxLevel, channel);
        // Starts with every entry checked, using the same steps as selectAll but without
        // collapsing the grid.
        checkedList.clear();
        int index = 0;
        for (ChartWifiInfo chartWifiInfo : wifiInfoList) {
            chartWifiInfo.setChecked(true);
            chartWifiInfo.setColor(Constants.CHART_COLORS[index%30]);
            index++;
        }
        allSelected = true;
        checkedList.addAll(wifiInfoList);
        tvPopupWindow.setText(String.format(getString(R.string.engineering_show_signals), wifiInfoList.size(), wifiInfoList.size()));
        adapterPopupWindowWifiNameGridView.notifyDataSetChanged();
        // lineChartUtil must already exist at this point, and every later redraw depends on it
        // too.
        initLineChartData();

    }

    /**
     * Rebuilds every curve from checkedList into four parallel lists, one element per checked
     * entry in checkedList order: sampled x values, sampled y values, the SSID label and the
     * stored color. These go to LineChartUtil; with nothing checked, it receives empty lists.
     */
    private void initLineChartData() {
        List<List<Float>> listX = new ArrayList<>();
        List<List<Float>> listY = new ArrayList<>();
        List<String> ssidList = new ArrayList<>();
        List<Integer> curveColors = new ArrayList<>();
        for(ChartWifiInfo chartWifiInfoTemp : checkedList) {
            float x0 = chartWifiInfoTemp.getStartPoint();
            float x3 = chartWifiInfoTemp.getEndPoint();
            // Scaled peak height for the control points, computed in int arithmetic: level -60
            // gives (-35*4)/3 = -46. For a standard cubic Bézier, the height at t = 0.5 is y0/4 +
            // 3*y1/4 = 3*y1/4 - 25, which undoes the scaling and places the apex near the level
            // itself, here -59.5.
            float y1 = (chartWifiInfoTemp.getScanResult().level + 25) * 4 / 3;
            // Both ends sit on the -100 floor at the start and end points, so each curve rises
            // from the axis between those two x positions.
            float y0 = -100;
            float y2 = (chartWifiInfoTemp.getScanResult().level + 25) * 4 / 3;
            float y3 = -100;
            ArrayList<Float> lineX = new ArrayList<>();
            ArrayList<Float> lineY = new ArrayList<>();
            // Samples t from 0 in float steps of 0.1 while t stays at or below 1.1, so the step
            // near t = 1, the end point on the floor, is included.
            for(float t=0f; t<=1.1;t+=0.1) {
                Entry entry = InnerUtil.getBezierPoint(x0, y0, x0, y1, x3, y1, x3, y0, t);
                lineX.add(entry.getX());
                lineY.add(entry.getY());
            }
            listX.add(lineX);
            listY.add(lineY);
            ssidList.add(chartWifiInfoTemp.getScanResult().SSID);
            curveColors.add(chartWifiInfoTemp.getColor());
        }
        lineChartUtil.showLineChart(listX, listY, ssidList, curveColors);
    }


    /**
     * Shows the divider and bottom buttons, then animates the grid from its current layout height
     * to a height that fits its rows.
     */
    private void openGridView() {
        line.setVisibility(View.VISIBLE);
        llBottButton.setVisibility(View.VISIBLE);
        if (wifiInfoList.size() <= 20) {
            // 计算列表条目的高度(采用的是GridView)
            int height;
            if (wifiInfoList.size() % 2 == 0) {
                // Rows of two at 40dp each, minus 8dp: 6 entries give 3*40-8 = 112dp and 7 entries
                // give 4*40-8 = 152dp, which is converted from dp to pixels below.
                height = wifiInfoList.size() / 2 * 40 - 8;
            } else {
                height = (wifiInfoList.size() / 2 + 1) * 40 - 8;
            }
            // 动画实现wifi名称列表的展开
            valueAnimator = ValueAnimator.ofInt(gvWifiName.getLayoutParams().height, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics()));
        } else {
            // With more than 20 entries, the grid grows to the screen height minus 230dp instead
            // of fitting every row.
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            valueAnimator = ValueAnimator.ofInt(gvWifiName.getLayoutParams().height, wm.getDefaultDisplay().getHeight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, getResources().getDisplayMetrics()));
        }
        // Button states come from checkedList, which selectAll and cancelSelected change without
        // refreshing the buttons.
        initButtonState();
        ivPopupWindow.setImageResource(R.drawable.dropup_nomal);
        isOpen = true;
        valueAnimator.setDuration(200);
        // On each frame, writes the animated pixel height into the grid's layout params and
        // requests a layout pass.
        valueAnimator.addUpdateListener((animation) -> {
            gvWifiName.getLayoutParams().height = (int) animation.getAnimatedValue();
            gvWifiName.requestLayout();
        });
        valueAnimator.start();
    }


    /**
     * Collapses the grid to 72dp, hides the divider and bottom buttons, and switches back to the
     * dropdown icon.
     */
    private void closeGridView() {
        line.setVisibility(View.GONE);
        llBottButton.setVisibility(View.GONE);
        valueAnimator = ValueAnimator.ofInt((gvWifiName.getLayoutParams().height), (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, getResources().getDisplayMetrics())));
        ivPopupWindow.setImageResource(R.drawable.dropdown_nomal);
        isOpen = false;
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener((animation) -> {
            gvWifiName.getLayoutParams().height = (int) animation.getAnimatedValue();
            gvWifiName.requestLayout();
        });
        valueAnimator.start();
    }


    /**
     * No entries checked disables cancel, all checked disables select-all, and anything in between
     * enables both; a disabled button is dimmed to 0.3 alpha. allSelected follows the same three
     * cases.
     */
    private void initButtonState() {
        if (checkedList.size() == 0) {
            btnCancelSelected.setEnabled(false);
            btnCancelSelected.setAlpha(0.3f);
            btnSelectAll.setEnabled(true);
            btnSelectAll.setAlpha(1f);
            allSelected = false;
        } else if(checkedList.size() == wifiInfoList.size()){
            btnSelectAll.setEnabled(false);
            btnSelectAll.setAlpha(0.3f);
            btnCancelSelected.setEnabled(true);
            btnCancelSelected.setAlpha(1f);
            allSelected = true;
        } else {
            btnCancelSelected.setEnabled(true);
            btnCancelSelected.setAlpha(1f);
            btnSelectAll.setEnabled(true);
            btnSelectAll.setAlpha(1f);
            allSelected = false;
        }
    }

    /**
     * Shows the full SSID of the entry at index in a focusable popup above the pressed item;
     * dismissing it restores the item's alpha, undoing the dimming from the long-press listener.
     */
    private void showTotalName(View itemView, int index) {
        View view = LayoutInflater.from(activity).inflate(R.layout.engineering_entity_wifi_total_name_big, null, false);
        GradientDrawable gradientDrawable = (GradientDrawable) view.getBackground();
        gradientDrawable.setColor(ContextCompat.getColor(activity, R.color.base_FFFFFFFF));
        TextView tvWifiSsid = view.findViewById(R.id.tv_wifi_ssid);
        tvWifiSsid.setText(wifiInfoList.get(index).getScanResult().SSID);

        // 弹框
        PopupWindow popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setBackgroundDrawable(activity.getDrawable(R.drawable.wifi_name_grid_view_cell_background));
        popupWindow.setElevation(10);

        popupWindow.setOnDismissListener(() -> {
            itemView.setAlpha(1f);
        });

        int xOff = 0;// 可以自己调整偏移
        // measure(0, 0) passes UNSPECIFIED specs, which gives the content's natural height before
        // the popup is shown.
        view.measure(0, 0);
        int windowHeight = view.getMeasuredHeight();
        int[] location = new int[2];
        itemView.getLocationOnScreen(location);
        // A negative offset from the item's top edge on screen, so the popup's bottom sits 8dp
        // above the item.
        int yOff = - windowHeight - (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));// 可以自己调整偏移
        popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, location[0] + xOff, location[1] + yOff);
    }

}
