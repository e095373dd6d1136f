/*
 * Shows a bottom panel of module entries, forwards each tap to an OnModuleChooseListener and
 * usually hides itself afterwards. The constructor inflates the layout, binds the views, reads
 * three boolean XML attributes and then sets up draw-content mode, in that order. setDrawAndFolder
 * supplies the item that the delete entry passes on. A press outside the entry strip closes the
 * panel, except in draw-content mode, where the panel never hides itself.
 */
package com.jaltatia.engineering.widget.bottomDialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;

/**
 * @description 模块选择
 */
public class BottomModuleChoose extends RelativeLayout {


    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.ll_module_choose)
    LinearLayout llModuleChoose;
    @BindView(R.id.rl_draw_name)
    RelativeLayout rlDrawName;
    @BindView(R.id.tv_dfname)
    TextView tvDFName;
    @BindView(R.id.scrollView)
    HorizontalScrollView scrollView;
    @BindView(R.id.rl_requirement)
    RelativeLayout rlRequirement;
    @BindView(R.id.rl_attren)
    RelativeLayout rlAttren;
    @BindView(R.id.rl_interference)
    RelativeLayout rlInterference;
    @BindView(R.id.rl_ap_distribution)
    RelativeLayout rlApDistribution;
    @BindView(R.id.rl_draw_info)
    RelativeLayout rlDrawInfo;
    @BindView(R.id.rl_delete_draw)
    RelativeLayout rlDeleteDraw;


    /**
     * All three flags come from XML in getConfig and default to false; survey mode is what lets
     * the requirement, attenuation and interference taps reach the listener.
     */
    private boolean isEngineeringSurvey = false; //工程勘测模式
    private boolean isAcceptanceCheck = false;   //验收检查模式
    /**
     * In draw-content mode the name row and mask are hidden, and neither an outside press nor an
     * entry tap hides the panel.
     */
    private boolean isDrawContent = false;   //图纸内容模式
    /**
     * Stays null until setDrawAndFolder runs; until then deleteDrawing notifies no one.
     */
    private DrawAndFolder drawAndFolder;
    private OnModuleChooseListener onModuleChooseListener;

    public void setOnModuleChooseListener(OnModuleChooseListener onModuleChooseListener) {
        this.onModuleChooseListener = onModuleChooseListener;
    }


    /**
     * Only ACTION_DOWN is checked; the event is always passed on to super afterwards, so a press
     * that closes the panel still reaches its children.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != llModuleChoose && llModuleChoose.getVisibility() == View.VISIBLE) {
                Rect rect = new Rect();
                llModuleChoose.getGlobalVisibleRect(rect);
                // Example: if the strip's visible rect is (0,1500)-(1080,1920) and the press lands
                // at y=800, the point is outside, so the whole panel hides and the scroll returns
                // to its start.
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY()) && !isDrawContent) {
                    setVisibility(View.GONE);
                    scrollView.scrollTo(0, 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public BottomModuleChoose(Context context) {
        this(context, null);
    }

    public BottomModuleChoose(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Binding must follow inflation because it looks up views inside this layout, and
     * initContentView must follow both because it touches rlDrawName and mask; the finally block
     * recycles the TypedArray even when reading it fails.
     */
    public BottomModuleChoose(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.engineering_dialog_modules_choose, this);
        ButterKnife.bind(this);
        //解析
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BottomModuleChoose);
        try {
            getConfig(typedArray);
        } finally {
            typedArray.recycle();
        }
        initContentView();
    }


    /**
     * The bean must not be null because its name is read straight away.
     */
    public void setDrawAndFolder(DrawAndFolder drawAndFolderBean) {
        this.drawAndFolder = drawAndFolderBean;
        tvDFName.setText(drawAndFolderBean.getName());
    }

    /**
     * 获取View 的样式
     *
     * @param typedArray
     */
    private void getConfig(TypedArray typedArray) {
        isEngineeringSurvey = typedArray.getBoolean(R.styleable.BottomModuleChoose_is_engineering_survey, false);
        isAcceptanceCheck = typedArray.getBoolean(R.styleable.BottomModuleChoose_is_acceptance_check, false);
        isDrawContent = typedArray.getBoolean(R.styleable.BottomModuleChoose_is_drawcontent, false);
    }

    /**
     * 初始化 样式
     */
    private void initContentView() {
        if (isDrawContent) {
            rlDrawName.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
        }
    }

    /**
     * Without survey mode or a listener, the tap only hides the panel; the scroll is reset only
     * when the listener is called.
     */
    @OnClick(R.id.rl_requirement)
    public void jump2Requirement() {
        if (onModuleChooseListener != null && isEngineeringSurvey) {
            onModuleChooseListener.jump2Requirement();
            scrollView.scrollTo(0, 0);
        }
        if (!isDrawContent) {
            setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_attren)
    public void jump2Attenuation() {
        if (onModuleChooseListener != null && isEngineeringSurvey) {
            onModuleChooseListener.jump2Attenuation();
            scrollView.scrollTo(0, 0);
        }
        if (!isDrawContent) {
            setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_interference)
    public void jump2Interference() {
        if (onModuleChooseListener != null && isEngineeringSurvey) {
            onModuleChooseListener.jump2Interference();
            scrollView.scrollTo(0, 0);
        }
        if (!isDrawContent) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the first three entries, this one and draw info need only a listener, whatever the
     * mode.
     */
    @OnClick(R.id.rl_ap_distribution)
    public void jump2ApDistribution() {
        if (onModuleChooseListener != null) {
            onModuleChooseListener.jump2ApDistribution();
            scrollView.scrollTo(0, 0);
        }
        if (!isDrawContent) {
            setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_draw_info)
    public void jump2DrawInfo() {
        if (onModuleChooseListener != null) {
            onModuleChooseListener.jump2DrawInfo();
            scrollView.scrollTo(0, 0);
        }
        if (!isDrawContent) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Needs both a listener and a prior setDrawAndFolder; otherwise it only hides the panel.
     */
    @OnClick(R.id.rl_delete_draw)
    public void deleteDrawing() {
        if (onModuleChooseListener != null && drawAndFolder != null) {
            onModuleChooseListener.deleteDraw(drawAndFolder);
            scrollView.scrollTo(0, 0);
        }
        if (!isDrawContent) {
            setVisibility(View.GONE);
        }
    }


    /**
     * One callback per entry; only deleteDraw carries data, the item given to setDrawAndFolder.
     */
    public interface OnModuleChooseListener {

        void jump2Requirement();

        void jump2Attenuation();

        void jump2Interference();

        void jump2ApDistribution();

        void jump2DrawInfo();

        void deleteDraw(DrawAndFolder drawAndFolder);
    }

}
