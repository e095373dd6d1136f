/*
 * Builds a toolbar from an inflated layout and forwards its clicks to one ToolbarOperateListener.
 * ButterKnife.bind fills the view fields and wires the upload, divide-group and edit clicks to
 * importDraw, devideGroup and edit. The title view's own callbacks route its right text to
 * onExportReport and its left icon to onCloseClick. The listener is the only shared state.
 * setEditButtonEnable and setGroupButtonEnable toggle the two icons, and setTitleStr passes text
 * through to the title view.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;

public class ModuleMainToolbar extends LinearLayout {
    @BindView(R2.id.ctv_toolbar)
    CustomTitleView titleView;
    @BindView(R2.id.iv_devide_group)
    ImageView ivDevideGroup;
    @BindView(R2.id.iv_edit)
    ImageView ivEdit;
    @BindView(R2.id.btn_upload_drawing)
    Button btnUploadDrawing;

    /**
     * Single receiver for all five toolbar actions; each setter call replaces it rather than
     * adding another.
     */
    private ToolbarOperateListener toolbarOperateListener;

    public void setToolbarOperateListener(ToolbarOperateListener toolbarOperateListener) {
        this.toolbarOperateListener = toolbarOperateListener;
    }

    public ModuleMainToolbar(Context context) {
        this(context, null);
    }

    public ModuleMainToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModuleMainToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into this view must come before bind, because binding looks up the ids among
        // the children this call adds.
        inflater.inflate(R.layout.engineering_entity_module_main_toolbar, this);
        ButterKnife.bind(this);

        // The listener field is read when a click happens, not here, so setToolbarOperateListener
        // may be called after construction.
        titleView.setToolbarOperateListener(new CustomTitleView.ToolbarOperateListener() {
            @Override
            public void onLeftTextClicked() {

            }

            @Override
            public void onRightTextClicked() {
                toolbarOperateListener.onExportReport();
            }

            @Override
            public void onLeftIconClicked() {
                toolbarOperateListener.onCloseClick();
            }

            @Override
            public void onRightIconClicked() {

            }
        });
    }

    public void setEditButtonEnable(boolean enable) {
        ivEdit.setEnabled(enable);
    }

    public void setGroupButtonEnable(boolean enable) {
        ivDevideGroup.setEnabled(enable);
    }

    public void setTitleStr(String title) {
        titleView.setTitle(title);
    }

    @OnClick(R2.id.btn_upload_drawing)
    public void importDraw() {
        // A click that arrives before any listener is set is dropped.
        if (toolbarOperateListener != null) {
            toolbarOperateListener.onImportDraw();
        }
    }

    @OnClick(R2.id.iv_devide_group)
    public void devideGroup() {
        if (toolbarOperateListener != null) {
            toolbarOperateListener.onDevideGroup();
        }
    }

    @OnClick(R2.id.iv_edit)
    public void edit() {
        if (toolbarOperateListener != null) {
            toolbarOperateListener.onEdit();
        }
    }

    public interface ToolbarOperateListener {
        void onEdit();

        void onDevideGroup();

        void onImportDraw();

        void onCloseClick();

        void onExportReport();
    }


}
