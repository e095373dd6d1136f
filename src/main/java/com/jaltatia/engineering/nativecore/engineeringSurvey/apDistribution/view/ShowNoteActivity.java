/*
 * Shows the read-only details of one AP point, which arrives as a serializable "apPointInfo"
 * intent extra: name and type icon in the toolbar, spec, product, note text and up to two note
 * images. onCreate binds the views before initData reads the extra and initView fills the views,
 * and initView depends on both. onDestroy releases the bindings. The edit action passes the same
 * point on to AddNoteActivity. The close button and a slide-down on the toolbar both finish the
 * screen with its exit transition.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.widget.SlideDownToolbar;

import java.util.List;

public class ShowNoteActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    SlideDownToolbar toolbar;
    @BindView(R.id.rl_product)
    RelativeLayout rlProduct;
    @BindView(R.id.tv_speed)
    TextView tvSpeed;
    @BindView(R.id.tv_product)
    TextView tvProduct;
    @BindView(R.id.tv_note_content)
    TextView tvNoteContent;
    @BindView(R.id.iv_show_note_1)
    ImageView ivNote1;
    @BindView(R.id.iv_show_note_2)
    ImageView ivNote2;

    /**
     * Handle returned by ButterKnife.bind. Calling unbind on it clears the bound view fields and
     * click listeners, and a second call throws.
     */
    private Unbinder unbinder;

    /**
     * Set once from the intent in initData. Both initView and editNote read it afterwards.
     */
    private ApPointInfo mPointInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_show_note);

        // Must follow setContentView because it looks views up in the inflated layout. Must
        // precede initView, which writes to the bound fields.
        unbinder = ButterKnife.bind(this);
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy so that the view fields and listeners are dropped while the
        // activity is still being torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick(R.id.btn_close)
    public void closeNote(){
        //退出后播放的动画
        finishAfterTransition();
    }

    @OnClick(R.id.tv_edit)
    public void editNote(){
        Bundle bundle = new Bundle();
        // Passes the whole point under the same key this screen reads from, so the editor receives
        // the full object and not just an id.
        bundle.putSerializable("apPointInfo", mPointInfo);
        startActivity(AddNoteActivity.class,bundle);
    }

    private void initData(){
        mPointInfo = (ApPointInfo) getIntent().getSerializableExtra("apPointInfo");
    }

    private void initView(){
        toolbar.setPointName(mPointInfo.getName());
        toolbar.setApIcon(getPointIcon(mPointInfo.getApType()));
        // A null or empty spec shows the "unselect" text and hides the product row. The product
        // block below only ever hides that row, so it stays hidden here even when a product is
        // set.
        if(mPointInfo.getApSpec() == null || mPointInfo.getApSpec().isEmpty()) {
            tvSpeed.setText(getString(R.string.unselect));
            rlProduct.setVisibility(View.GONE);
        } else {
            tvSpeed.setText(mPointInfo.getApSpec());
        }

        if(mPointInfo.getProductInfo() != null) {
            tvProduct.setText(mPointInfo.getProductInfo().getName());
        } else {
            rlProduct.setVisibility(View.GONE);
        }

        tvNoteContent.setText(mPointInfo.getNote());
        // These are server image ids. When the list is null, the image views keep whatever
        // visibility the layout gives them.
        List<String> noteImageFileNames = mPointInfo.getImageIds();
        if(noteImageFileNames!=null) {
            initApNoteImageView(noteImageFileNames);
        }
        // Sliding the toolbar down is a second way into closeNote, so both paths play the same
        // exit transition.
        toolbar.setOnSlideDownListener(this::closeNote);
    }

    /**
     * 获取AP Icon
     */
    private int getPointIcon(String type) {
        // Two steps: the type string maps to an index 0–3, then the index maps to a drawable. For
        // example, "WALLJACKAP" gives 1, which gives appoint_panel_s. An unknown type gives -1 and
        // falls back to the ceiling-mount icon.
        int iconType;
        switch (type){
            case "OUTDOORAP":
                iconType = 2;
                break;
            case "WALLJACKAP":
                iconType = 1;
                break;
            case "CEILINGMOUNTAP":
                iconType = 0;
                break;
            case "OTHERAP":
                iconType = 3;
                break;
            default:
                iconType = -1;
                break;
        }
        int iconRes;
        switch (iconType){
            case 0:
                iconRes = R.drawable.appoint_top_s;
                break;
            case 1:
                iconRes = R.drawable.appoint_panel_s;
                break;
            case 2:
                iconRes = R.drawable.appoint_outdoor_s;
                break;
            case 3:
                iconRes = R.drawable.appoint_others_s;
                break;
            default:
                iconRes = R.drawable.appoint_top_s;
        }
        return iconRes;
    }

    /**
     * 设置Ap记录图片
     */
    private void initApNoteImageView(List<String> imageIds){
        // Only lists of one or two ids show images. A list with more than two hides both views
        // instead of showing the first two. Each id is turned into a local id with the
        // "idTypeImage" mapping, then into a file name through StorageUtil, and Glide loads that
        // file.
        switch (imageIds.size()){
            case 0:
                ivNote1.setVisibility(View.GONE);
                ivNote2.setVisibility(View.GONE);
                break;
            case 1:
                ivNote1.setVisibility(View.VISIBLE);
                ivNote2.setVisibility(View.GONE);
                Long id = CompareDataUtil.getLocalIdByServerId(imageIds.get(0),"idTypeImage");
                String noteImageFileName = StorageUtil.getNoteImage(id);
                Glide.with(this).load(noteImageFileName).into(ivNote1);
                break;
            case 2:
                ivNote1.setVisibility(View.VISIBLE);
                ivNote2.setVisibility(View.VISIBLE);
                Long noteImageId1 = CompareDataUtil.getLocalIdByServerId(imageIds.get(0),"idTypeImage");
                Long noteImageId2 = CompareDataUtil.getLocalIdByServerId(imageIds.get(1),"idTypeImage");
                String noteImageFileName1 = StorageUtil.getNoteImage(noteImageId1);
                String noteImageFileName2 = StorageUtil.getNoteImage(noteImageId2);
                Glide.with(this).load(noteImageFileName1).into(ivNote1);
                Glide.with(this).load(noteImageFileName2).into(ivNote2);
                break;
            default:
                ivNote1.setVisibility(View.GONE);
                ivNote2.setVisibility(View.GONE);
        }
    }
}
