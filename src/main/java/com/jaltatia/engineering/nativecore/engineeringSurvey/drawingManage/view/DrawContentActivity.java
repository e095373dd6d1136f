/*
 * Pages through a project's drawings, one preview per page, and hands the chosen drawing to the
 * survey modules. The selected drawing lives both in mdf and in shared preferences. onCreate reads
 * it from there, and every page change, edit return or deletion writes it back; DrawInfoActivity
 * reads the same preference. The bottom module card starts the other screens with the current
 * drawing id and project id. The info screen is started for a result so that edits are reloaded on
 * return. Deleting removes the drawing from storage and from the list, and closes the page when
 * none remain.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.PreviewDrawPagerAdapter;
import com.jaltatia.engineering.entity.SerializableListEntity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view.ApDistributionActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.view.EngineeringSurveyAttenuationActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.InterferDistributionActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view.EngineeringSurveyRequirementActivity;
import com.jaltatia.engineering.widget.DrawContentNoteCard;
import com.jaltatia.engineering.widget.FixedPreviewViewPager;
import com.jaltatia.engineering.widget.bottomDialog.BottomModuleChoose;

import java.util.ArrayList;
import java.util.List;

public class DrawContentActivity extends BaseActivity{
    /**
     * Request code for DrawInfoActivity, matched in onActivityResult.
     */
    public static final int REQUEST_CODE = 12345;
    private Unbinder unbinder;
    @BindView(R.id.toolbar)
    CustomTitleView toolbar;

    @BindView(R.id.pager)
    FixedPreviewViewPager mPager;

    /**pager的适配器*/
    private PreviewDrawPagerAdapter mAdapter;

    @BindView(R.id.draw_content_note)
    DrawContentNoteCard drawContentNote;

    @BindView(R.id.bottom_module_choose)
    BottomModuleChoose bottomModuleChoose;

    //当前选择的图纸
    private DrawAndFolder mdf = null;
    /**
     * Backing list of the pager. A drawing's index here is its page position, which getJumpBundle,
     * deleteDraw and onActivityResult rely on.
     */
    private List<DrawAndFolder> drawAndFolders = new ArrayList<>();
    /**
     * Defaults to 0 when the intent carries no project id, and is forwarded unchanged to every
     * module screen.
     */
    private Long projectId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_engineeringsurvey_draw_content);
        unbinder = ButterKnife.bind(this);

        // Reads the current selection from shared preferences, the same store DrawInfoActivity
        // loads from.
        mdf = SharePreferenceUtil.getAreaMes(DrawContentActivity.this);
        SerializableListEntity serializableListEntity = (SerializableListEntity) getIntent().getSerializableExtra("extraSerializableListEntity");
        projectId = getIntent().getLongExtra("projectId", 0L);
        drawAndFolders = serializableListEntity.getDrawAndFolders();

        // Without a stored selection, neither the listeners nor the pager are set up, so the page
        // stays blank.
        if(mdf != null) {
            initListener();
            initView();
        }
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
        super.onDestroy();

        unbinder.unbind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DrawInfoActivity returns an Intent only when it saves. Cancelling finishes without a
        // result, so data is null and nothing is reloaded.
        if(requestCode == REQUEST_CODE) {
            if(data != null) {
                // Reloads the saved drawing from storage by the current page's id. It then copies
                // the name and note into mdf and stores mdf again, so the title, note card and
                // preferences match the edit.
                DrawEntity de = StorageUtil.getDrawById(drawAndFolders.get(mPager.getCurrentItem())
                        .getId());

                toolbar.setTitle(de.getDrawName());
                mdf.setNote(de.getNote());
                mdf.setName(de.getDrawName());
                SharePreferenceUtil.setAreaMes(DrawContentActivity.this, mdf);
                initNoteCard();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns result code 24 to the caller, while the toolbar's left icon finishes
        // without setting a result.
        setResult(24,new Intent());
        finish();
    }

    private void initView() {
        bottomModuleChoose.setDrawAndFolder(mdf);
        toolbar.setTitle(mdf.getName());
        initNoteCard();

        mAdapter = new PreviewDrawPagerAdapter(getSupportFragmentManager());
        mAdapter.addAll(drawAndFolders);
        mAdapter.notifyDataSetChanged();
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs on each scroll state change of a swipe, not only on selection. Each time,
                // it refreshes the title, note card and stored selection from whatever page is
                // current.
                mdf = drawAndFolders.get(mPager.getCurrentItem());
                SharePreferenceUtil.setAreaMes(DrawContentActivity.this, mdf);
                toolbar.setTitle(mdf.getName());
                // An open note belongs to the drawing shown before, so it is closed before the
                // card is refreshed.
                if(drawContentNote.isShowNote()) {
                    drawContentNote.closeNote();
                }
                initNoteCard();
            }
        });
        mPager.setAdapter(mAdapter);
        // Opens on the stored selection's page; getIndex falls back to page 0 when that id is not
        // in the list.
        mPager.setCurrentItem(getIndex());
    }

    private void initListener(){
        bottomModuleChoose.setOnModuleChooseListener(new BottomModuleChoose.OnModuleChooseListener() {
            @Override
            public void jump2Requirement() {
                // Each module jump passes the current page's drawing id and the project id, then
                // closes an open note.
                startActivity(EngineeringSurveyRequirementActivity.class,getJumpBundle());

                if(drawContentNote.isShowNote()) {
                    drawContentNote.closeNote();
                }
            }

            @Override
            public void jump2Attenuation() {
                startActivity(EngineeringSurveyAttenuationActivity.class,getJumpBundle());
                if(drawContentNote.isShowNote()) {
                    drawContentNote.closeNote();
                }
            }

            @Override
            public void jump2Interference() {
                startActivity(InterferDistributionActivity.class,getJumpBundle());
                if(drawContentNote.isShowNote()) {
                    drawContentNote.closeNote();
                }
            }

            @Override
            public void jump2ApDistribution() {
                startActivity(ApDistributionActivity.class,getJumpBundle());
                if(drawContentNote.isShowNote()) {
                    drawContentNote.closeNote();
                }
            }

            @Override
            public void jump2DrawInfo() {
                // Started for a result so that onActivityResult can reload the edited name and
                // note.
                startActivityForResult(DrawInfoActivity.class,getJumpBundle(),REQUEST_CODE);
                if(drawContentNote.isShowNote()) {
                    drawContentNote.closeNote();
                }
            }

            @Override
            public void deleteDraw(DrawAndFolder drawAndFolder) {
                // The passed drawing is not used; on confirmation, the dialog deletes whichever
                // page is current.
                showDeleteDrawingConfirmDialog();
                if(drawContentNote.isShowNote()) {
                    drawContentNote.closeNote();
                }
            }
        });

        toolbar.setToolbarOperateListener(new CustomTitleView.ToolbarOperateListener() {
            @Override
            public void onLeftIconClicked() {
                finish();
            }

            @Override
            public void onLeftTextClicked() {

            }

            @Override
            public void onRightIconClicked() {

            }

            @Override
            public void onRightTextClicked() {

            }
        });
    }

    /**
     * 删除图纸确认弹窗
     */
    private void showDeleteDrawingConfirmDialog() {
        final AlertDialog alertDialog = DialogUtil.initMakeSureDialog(DrawContentActivity.this,
                -1, getString(R.string.engineering_deleteSelectedDrawingConfirm),
                R.string.base_delete, true).create();
        // AlertDialog buttons exist only once the dialog is shown, so the colors and click
        // listener are set after show().
        alertDialog.show();
        //确定删除
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFFF3B30"));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
        // Replacing the positive listener stops the dialog from dismissing itself on that button,
        // so it is dismissed here before deleting.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            alertDialog.dismiss();
            deleteDraw(mPager.getCurrentItem());
        });
    }

    private void initNoteCard() {
        // The note card shows only for a non-empty note; otherwise it is removed from the layout
        // with GONE.
        if(mdf.getNote() != null && !TextUtils.isEmpty(mdf.getNote())) {
            drawContentNote.setVisibility(View.VISIBLE);
            drawContentNote.setDrawNote(mdf.getNote());
        } else {
             drawContentNote.setVisibility(View.GONE);
        }
    }

    /**
     * 获取起始显示的图纸
     */
    private int getIndex(){
        // Linear search by id. For ids [7, 9, 12] and a selection with id 9 it returns 1; an id
        // not in the list gives 0.
        int index = 0;
        //遍历image查找当前选择的
        for(DrawAndFolder drawAndFolder : drawAndFolders){
            if(drawAndFolder.getId().equals(mdf.getId())){
                //找到当前选择的项
                return index;
            }
            index++;
        }
        return 0;
    }

    /**
     * 获取跳转额外信息
     */
    private Bundle getJumpBundle(){
        Bundle bundle = new Bundle();
        // Takes the drawing id from the page the pager shows, not from mdf.
        bundle.putLong("extraDrawingId",drawAndFolders.get(mPager.getCurrentItem()).getId());
        bundle.putLong("projectId",projectId);
        return bundle;
    }

    private void deleteDraw(int index) {
        List<DrawAndFolder> dfs = new ArrayList<>();
        Long delDraw = drawAndFolders.get(index).getId();
        // Removes the drawing from storage first, then rebuilds the list without any entry
        // carrying that id.
        StorageUtil.deleteSelectedDraw(delDraw);

        for(DrawAndFolder df : drawAndFolders) {
            if(!df.getId().equals(delDraw)) {
                dfs.add(df);
            }
        }
        drawAndFolders.clear();
        drawAndFolders.addAll(dfs);

        // With no drawings left, the page closes.
        if(drawAndFolders.isEmpty()) {
            finish();
        } else {
            mAdapter.addAll(drawAndFolders);
            mAdapter.notifyDataSetChanged();
            // 如果删除的是最后一个，读当前上一个，如果不是读当前
            if(index < drawAndFolders.size()) {
                mdf = drawAndFolders.get(index);
                mPager.setCurrentItem(index);
            } else {
                mdf = drawAndFolders.get(index - 1);
                mPager.setCurrentItem(index - 1);
            }

            // Brings the title, note card and stored selection in line with the newly selected
            // drawing.
            toolbar.setTitle(mdf.getName());
            initNoteCard();
            SharePreferenceUtil.setAreaMes(DrawContentActivity.this, mdf);
        }


    }
}
