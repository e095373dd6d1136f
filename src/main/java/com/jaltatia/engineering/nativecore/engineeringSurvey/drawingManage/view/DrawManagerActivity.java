/*
 * Shows one survey project's drawings and groups as a grid, one group level at a time, and lets
 * the user import images, create, rename, delete and move entries, and export a PDF report.
 * parentGroup picks the level on screen. initData reloads every drawing and group of the project
 * from StorageUtil into drawAndFolderList (the grid) and groupInfoList (the group tree) on each
 * resume and after each change. isEditing switches between the main mode and the select and move
 * modes: intoSelect and intoMove enter them and intoMain leaves them. The check flag on each
 * DrawAndFolder entry is the selection state shared by select-all, delete and move.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.GroupEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.eventbus.EventBusUtil;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportBuilder;
import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.OpenFileUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.componentService.report.interfaces.ReportListener;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterDrawAndFolderGridView;
import com.jaltatia.engineering.adapter.AdapterGroupList;
import com.jaltatia.engineering.entity.GroupInfo;
import com.jaltatia.engineering.entity.SerializableListEntity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view.ApDistributionActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.view.EngineeringSurveyAttenuationActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view.InterferDistributionActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view.EngineeringSurveyRequirementActivity;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.util.EngineeringUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.ModuleMainToolbar;
import com.jaltatia.engineering.widget.bottomDialog.BottomModuleChoose;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomList;
import com.jaltatia.matisse.MimeType;
import com.jaltatia.matisse.custom.LocalMatisse;
import com.jaltatia.matisse.custom.engine.LocalGlideEngine;
import com.jaltatia.matisse.custom.internal.entity.Drawing;
import com.jaltatia.matisse.custom.internal.entity.Photo;
import com.jaltatia.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrawManagerActivity extends BaseActivity {

    /**
     * Request code for the image picker opened by emptyImport; onActivityResult stores the images
     * it returns as drawings.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;
    /**
     * Request code used when a drawing card opens DrawContentActivity; when that result comes back
     * the grid is reloaded.
     */
    public static final int REQUEST_CODE_CONTENT = 24;

    @BindView(2131428153)
    ModuleMainToolbar toolbar;

    @BindView(2131428295)
    TextView tvSelectedTitle;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.gv_draw_and_folder)
    GridView gvDrawAndFolder;
    @BindView(R.id.groupTitle)
    CustomTitleView groupTitle;

    @BindView(R.id.bottom_select_dialog)
    RelativeLayout bottomSelectDialog;
    @BindView(2131428024)
    RelativeLayout rlMove;
    @BindView(2131427985)
    RelativeLayout rlCreateGroup;
    @BindView(2131428025)
    RelativeLayout rlSelect;
    @BindView(R.id.bottom_module_choose)
    BottomModuleChoose bottomModuleChoose;
    @BindView(R.id.bottom_group_dialog)
    RelativeLayout bottomGroupDialog;
    @BindView(R.id.bottom_group_list)
    EngineeringSurveyBottomList bottomGroupList;

    @BindView(2131428249)
    TextView tvMoveTo;
    @BindView(2131428195)
    TextView tvCancel;
    @BindView(2131428207)
    TextView tvDelete;
    @BindView(2131428208)
    TextView tvDeleteAll;
    @BindView(2131428214)
    TextView tvDone;
    @BindView(2131428205)
    TextView tvCreateGroup;

    @BindView(2131427729)
    ImageView ivCreateGroup;

    @BindView(2131427991)
    RelativeLayout btnEmptyImport;

    private Unbinder unbinder;
    /**
     * Number of checked entries. hasSelected recounts it as a side effect, so callers run
     * initBottomButtonState before they write the count into tvSelectedTitle.
     */
    private int selectedNumb = 0;
    /**
     * Depth that the selected groups reach below the current group, set in initGroupListView.
     * Example: the deepest selected group is at level 3 and parentGroup is at level 1, so contains
     * is 2; a target at level 4 then gives 4+2=6 > 5 and is not moveable, while a target at level
     * 3 gives 5 and is allowed.
     */
    private int contains = 0;
    /**
     * True in the select and move modes. It changes what a card tap does, and initDrawAndFolders
     * copies it into each entry it rebuilds.
     */
    private boolean isEditing = false;
    /**
     * Read from the intent. When true, initView skips the root group and title setup and initData
     * loads nothing.
     */
    private boolean isRemote=false;
    /**
     * Local id mapped from the server id in the intent; 0 when the extra is missing.
     */
    private long projectId = 0;

    /**
     * Group whose contents fill the grid; level 0 is the project root. Imports, group creation,
     * intoMain and initDrawAndFolders all read it, so it must be set by initParentGroup before the
     * first initData. It is only set up when isRemote is false.
     */
    private GroupInfo parentGroup = null;

    /**
     * 当前分组下的图纸和分组列表
     */
    List<DrawAndFolder> drawAndFolderList = new ArrayList<>();

    /**
     * 该列表用来保存移动目录的数据
     */
    List<GroupInfo> groupListDataSet = new ArrayList<>();

    /**
     * Group tree of the project, built by initGroupList and merged by EngineeringUtil. Entering a
     * group, going back up, and filling the move list all look groups up in it.
     */
    List<GroupInfo> groupInfoList = new ArrayList<>();

    private AlertDialog operatDialog = null;//创建group或编辑group的弹窗

    /**
     * Entry marked for deletion from a single-item menu; it is unchecked again if the confirm
     * dialog closes without deleting.
     */
    private DrawAndFolder pendingDeleteItem = null;

    AdapterGroupList adapterGroupList;
    AdapterDrawAndFolderGridView adapterDrawAndFolderGridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_draw_manager);
        unbinder = ButterKnife.bind(this);
        // The intent carries the server id of the project, which is turned into the local id
        // through the "idTypeSurveyProject" mapping.
        projectId = CompareDataUtil.getLocalIdByServerId(String.valueOf(
                getIntent().getLongExtra("engineeringProjectId", 0)), "idTypeSurveyProject");
        SharePreferenceUtil.setProjectId(this,String.valueOf(projectId));
        isRemote = getIntent().getBooleanExtra("isRemote",false);
        SharePreferenceUtil.setModuleType(this,"engineeringSurvey");
        // initView must run before initListener and before onResume's initData, because it creates
        // the grid adapter that both of them notify.
        initView();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The grid is reloaded on every resume, so changes made in screens started from here are
        // shown on return.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBusUtil.unregister(this);
    }

    /**
     * Opens the picker for up to 9 JPEG, PNG, BMP or WEBP images, with the camera off. The result
     * comes back to onActivityResult under REQUEST_CODE_CHOOSE. Without both storage permissions
     * the picker is not opened and a permission prompt is shown instead.
     */
    @OnClick(2131427991)
    public void emptyImport(){
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            LocalMatisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                    .maxSelectable(9)
                    .capture(false)
                    .countable(true)
                    .isDrawing(true)
                    .theme(R.style.Matisse_Zhihu)
                    .captureStrategy(new CaptureStrategy(true, "com.jaltatia.tool.fileprovider"))
                    .authority("com.jaltatia.tool.fileprovider")
                    .imageEngine(new LocalGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        } else {
            InnerUtil.permissionDialogShow(this, getString(R.string.engineering_ask_for_storage_permission), getString(R.string.engineering_ask_for_storage_permission), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Cancel and done both leave the select or move mode through intoMain, which rebuilds the grid
     * from storage.
     */
    @OnClick(2131428195)
    public void selectCancel() {
        intoMain();
    }

    @OnClick(2131428214)
    public void moveDone() {
        intoMain();
    }

    /**
     * Both delete buttons open the same confirm dialog, which deletes every checked entry.
     */
    @OnClick({2131428207,2131428208})
    public void deleteSelected() {
        showDeleteDrawingConfirmDialog();
    }

    @OnClick(2131428249)
    public void moveTo() {
        groupListShow();
    }

    /**
     * Creates a child of parentGroup. With no default name the confirm button starts out labelled
     * as skip.
     */
    @OnClick(2131427985)
    public void createGroup() {
        showGroupOperateDialog(R.string.engineering_createGroup, "create", null, null);
    }

    /**
     * Unlike the checkbox's own click listener, this handler flips the checkbox explicitly, then
     * copies the new state to every entry. Example: with 5 entries and the box unchecked, all 5
     * become checked and the title shows 5.
     */
    @OnClick(2131428293)
    public void selectAll() {
        if (cbSelectAll.isChecked()) {
            cbSelectAll.setChecked(false);
        } else {
            cbSelectAll.setChecked(true);
        }
        for (DrawAndFolder drawAndFolder : drawAndFolderList) {
            drawAndFolder.setCheckStatus(cbSelectAll.isChecked());
        }
        initBottomButtonState();
        // initBottomButtonState has already recounted selectedNumb; this assignment sets the same
        // total directly from the checkbox state.
        selectedNumb = cbSelectAll.isChecked() ? drawAndFolderList.size() : 0;
        tvSelectedTitle.setText(String.format(getString(R.string.engineering_numberOfSelected), selectedNumb));
        adapterDrawAndFolderGridView.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            ArrayList<Drawing> arrayList = data.getParcelableArrayListExtra("extra_result_selection");
            Bundle bundle = data.getBundleExtra("extra_result_takephoto");
            if (arrayList != null) {
                mergeDrawList(arrayList);
            }
            if (bundle != null) {
                Photo photo = (Photo) bundle.getSerializable("photo");
                mergePhotoList(photo);
            }
        } else if (requestCode == REQUEST_CODE_CONTENT || requestCode == DrawContentActivity.REQUEST_CODE) {
            initData();
        }
    }

    private void initListener() {
        // By the time this click listener runs, Android has already toggled the checkbox, so its
        // new state is copied to every entry and the count is either all entries or 0.
        cbSelectAll.setOnClickListener(v -> {
            for (DrawAndFolder drawAndFolder : drawAndFolderList) {
                drawAndFolder.setCheckStatus(cbSelectAll.isChecked());
            }
            initBottomButtonState();
            selectedNumb = cbSelectAll.isChecked() ? drawAndFolderList.size() : 0;
            tvSelectedTitle.setText(String.format(getString(R.string.engineering_numberOfSelected), selectedNumb));
            adapterDrawAndFolderGridView.notifyDataSetChanged();
        });

        toolbar.setToolbarOperateListener(new ModuleMainToolbar.ToolbarOperateListener() {
            @Override
            public void onCloseClick() {
                // Closing goes through quitProject, which may delete the project if it holds no
                // drawings.
                quitProject();
            }

            @Override
            public void onEdit() {
                intoSelect();
            }

            @Override
            public void onDevideGroup() {
                intoMove();
            }

            @Override
            public void onImportDraw() {
                emptyImport();
            }

            @Override
            public void onExportReport() {
                // An export needs at least one survey drawing and at least one point that carries
                // survey data (see isPointSurveyed).
                if(!hasSurveyDrawsAndPoints()){
                    ToastUtil.showShortToast(getString(R.string.engineering_no_survey_draw_or_point));
                    return;
                }
                // The progress dialog is created before the export starts, so exportReportDialog
                // exists when the listener reports back.
                showExportReportDialog();
                SurveyReportBuilder builder = new SurveyReportBuilder.Builder().with(DrawManagerActivity.this)
                        .setProjectId(projectId)
                        .setReportType("pdf")
                        .setAppVersion("1.0.1")
                        .setReportListener(new ReportListener() {
                            @Override
                            public void onFinished(String reportPath) {
                                // The path is kept for the dialog's show-report button. The
                                // callbacks may arrive off the UI thread, so the dialog changes
                                // are posted with runOnUiThread.
                                DrawManagerActivity.this.reportPath = reportPath;
                                runOnUiThread(()->{
                                    if(exportReportDialog!=null){
                                        exportReportDialog.setTitle(getString(R.string.engineering_export_survey_report_success));
                                        // Enables the show button that showExportReportDialog
                                        // disabled and greyed out.
                                        exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                                        exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1994FF"));
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String msg) {
                                // On failure the message is shown and the progress dialog is
                                // closed, so the show button never becomes active.
                                runOnUiThread(()->{
                                    ToastUtil.showShortToast(msg);
                                    if(exportReportDialog!=null){
                                        exportReportDialog.dismiss();
                                    }
                                });
                            }
                        })
                        .build();
                // The returned thread is kept so that the dialog's cancel button can interrupt it
                // while it is alive.
                reportThread = builder.export();
            }
        });

        /**
         * 工程测试模块选择点击
         */
        bottomModuleChoose.setOnModuleChooseListener(new BottomModuleChoose.OnModuleChooseListener() {
            @Override
            public void jump2Requirement() {
                // Each module screen receives the project id and the id of the drawing saved as
                // the current area when its option menu was opened.
                startActivity(EngineeringSurveyRequirementActivity.class, getJumpBundle());
            }

            @Override
            public void jump2Attenuation() {
                startActivity(EngineeringSurveyAttenuationActivity.class, getJumpBundle());
            }

            @Override
            public void jump2Interference() {
                startActivity(InterferDistributionActivity.class, getJumpBundle());
            }

            @Override
            public void jump2ApDistribution() {
                startActivity(ApDistributionActivity.class, getJumpBundle());
            }

            @Override
            public void jump2DrawInfo() {
                // Started for a result with DrawContentActivity.REQUEST_CODE, so onActivityResult
                // reloads the grid on return.
                startActivityForResult(DrawInfoActivity.class, null, DrawContentActivity.REQUEST_CODE);
            }

            @Override
            public void deleteDraw(DrawAndFolder drawAndFolder) {
                // Marks this drawing as checked so the shared confirm dialog deletes it. Any
                // entries already checked are deleted with it; cancelling unchecks it again.
                drawAndFolder.setCheckStatus(true);
                pendingDeleteItem = drawAndFolder;
                showDeleteDrawingConfirmDialog();
            }
        });

        groupTitle.setToolbarOperateListener(new CustomTitleView.ToolbarOperateListener() {
            @Override
            public void onLeftIconClicked() {
                // The left title icon behaves exactly like the system back button, moving up one
                // group or leaving a mode.
                onBackPressed();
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
        // Creating a group from the move sheet adds it under parentGroup, the same as the toolbar
        // button.
        bottomGroupList.setCreateGroupListener(() -> showGroupOperateDialog(R.string.engineering_createGroup, "create", null, null));
    }

    private void initView() {
        initBottomButtonState();
        // The edit button stays disabled until initData finds at least one entry.
        toolbar.setEditButtonEnable(false);
        // The title shows the project name, or the module name when the project row is not found.
        if(!isRemote){
            initParentGroup();
            ProjectEntity projectEntity = StorageUtil.getProjectById(projectId);
            if(projectEntity==null){
                toolbar.setTitleStr(getString(R.string.engineering_engineeringSurvey));
            }else{
                toolbar.setTitleStr(projectEntity.getProjectName());
            }
        }
        // The adapter is given drawAndFolderList; initData clears and refills this same list
        // object and then notifies the adapter.
        adapterDrawAndFolderGridView = new AdapterDrawAndFolderGridView(this, R.layout.engineering_entity_draw_and_folder, drawAndFolderList);
        adapterDrawAndFolderGridView.setOnItemClickListener((view, pos) -> {
            // The option icon does nothing while editing. On a drawing it saves that drawing as
            // the current area and opens the module sheet; on a group it opens the rename or
            // delete sheet.
            if (view.getId() == R.id.iv_card_option) {
                if (!isEditing) {
                    if (drawAndFolderList.get(pos).isDrawing()) {
                        SharePreferenceUtil.setAreaMes(this, drawAndFolderList.get(pos));
                        bottomModuleChoose.setDrawAndFolder(drawAndFolderList.get(pos));
                        bottomModuleChoose.setVisibility(View.VISIBLE);
                    } else {
                        updateGroupDialogShow(drawAndFolderList.get(pos));
                    }
                }
            } else if (view.getId() == R.id.ll_draw_and_folder) {
                DrawAndFolder drawAndFolder = drawAndFolderList.get(pos);
                // In select or move mode a tap toggles the check. initBottomButtonState recounts
                // selectedNumb before the title is updated with it.
                if (isEditing) {
                    drawAndFolder.setChecked();
                    adapterDrawAndFolderGridView.notifyDataSetChanged();
                    cbSelectAll.setChecked(isAllSelected());
                    initBottomButtonState();
                    tvSelectedTitle.setText(String.format(getString(R.string.engineering_numberOfSelected), selectedNumb));
                } else {
                    // A drawing opens the content screen with every drawing of the current group.
                    // A group becomes the new parentGroup, looked up by id in groupInfoList.
                    if (drawAndFolder.isDrawing()) {
                        SharePreferenceUtil.setAreaMes(this, drawAndFolderList.get(pos));
                        SerializableListEntity serializableListEntity = new SerializableListEntity(getDrawings(), null);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("extraSerializableListEntity", serializableListEntity);
                        bundle.putLong("projectId", projectId);
                        startActivityForResult(DrawContentActivity.class, bundle, REQUEST_CODE_CONTENT);
                    } else {
                        parentGroup = EngineeringUtil.getGroupInfoById(String.valueOf(drawAndFolder.getId()), groupInfoList);
                        showGroupContent(parentGroup);
                    }
                }

            } else if (view.getId() == R.id.cb_checked) {
                // A tap on the card's checkbox toggles the same check flag and refreshes
                // select-all, the bottom buttons and the count.
                drawAndFolderList.get(pos).setChecked();
                cbSelectAll.setChecked(isAllSelected());
                initBottomButtonState();
                tvSelectedTitle.setText(String.format(getString(R.string.engineering_numberOfSelected), selectedNumb));
            }
        });
        gvDrawAndFolder.setAdapter(adapterDrawAndFolderGridView);

        adapterGroupList = new AdapterGroupList(this, groupListDataSet);
        adapterGroupList.setOnItemClickListener((view, pos) -> {
            // Level-0 groups and groups that cannot open are never expanded. Expanding or
            // collapsing rebuilds the visible rows through mergeGroupList.
            if (view.getId() == R.id.rl_set_open) {
                GroupInfo groupInfo = groupListDataSet.get(pos);
                if (groupInfo.getLevel() != 0 && groupInfo.isCanOpen()) {
                    groupListDataSet.get(pos).setOpen();
                    mergeGroupList(pos);
                    adapterGroupList.notifyDataSetChanged();
                }
            } else if (view.getId() == R.id.rl_group) {
                // Tapping a group row moves every checked entry into that group, hides the sheet
                // and reloads the grid from storage.
                bottomGroupList.setVisibility(View.GONE);
                EngineeringUtil.moveSelected(this, drawAndFolderList, groupListDataSet.get(pos));
                initData();
                adapterDrawAndFolderGridView.notifyDataSetChanged();
                adapterGroupList.notifyDataSetChanged();
            }
        });
        bottomGroupList.setRecyclerViewAdapter(adapterGroupList);
        bottomGroupList.setGroupList(groupListDataSet);
    }


    /**
     * Bottom sheet for one group with rename and delete actions, stretched to the full screen
     * width.
     */
    private void updateGroupDialogShow(DrawAndFolder drawAndFolder) {
        final Dialog dialog = new Dialog(this, R.style.NormalBottomStyle);
        View root = LayoutInflater.from(this).inflate(R.layout.engineering_dialog_group_more, null);
        TextView tvGroupName = root.findViewById(R.id.tv_group_name);
        tvGroupName.setText(drawAndFolder.getName());
        TextView tvEditName = (TextView) root.findViewById(R.id.tv_edit_name);
        TextView tvDelete = (TextView) root.findViewById(R.id.tv_delete);

        dialog.setContentView(root);
        // The view was inflated without a parent, so it has layout params only after
        // setContentView attaches it; reading the params before that call would return none.
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        root.setLayoutParams(layoutParams);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();

        tvEditName.setOnClickListener(v -> {
            dialog.dismiss();
            showGroupOperateDialog(R.string.engineering_inputGroupName, "edit", drawAndFolder.getName(), drawAndFolder);
        });
        tvDelete.setOnClickListener(v -> {
            dialog.dismiss();
            // Like a drawing's delete, the group is checked and recorded as pending, so cancelling
            // the dialog unchecks it and any entries already checked are deleted with it.
            drawAndFolder.setCheckStatus(true);
            pendingDeleteItem = drawAndFolder;
            showDeleteDrawingConfirmDialog();
        });
    }

    /**
     * With operate "create", adds a child of parentGroup at its level plus one; with "edit",
     * renames the group of drawAndFolder. The dialog is shown before its buttons are looked up,
     * because an AlertDialog creates its buttons on show.
     */
    private void showGroupOperateDialog(int title, String operate, String defaultName, DrawAndFolder drawAndFolder) {
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null);
        EditTextWithClearBtn editText = root.findViewById(R.id.edit_name);
        operatDialog = DialogUtil.initEditDialog(this, title, root);
        operatDialog.show();
        CommonUtil.showKeyBoard(editText);
        operatDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
        Button btnConfirm = operatDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        btnConfirm.setTextColor(Color.parseColor("#1994FF"));
        // The confirm label reads skip while no name is given and OK once there is one, so an
        // empty name is offered as skipping to the default name.
        btnConfirm.setText(defaultName == null ? R.string.engineering_skipOver : R.string.base_ok);
        editText.setHint(getString(R.string.engineering_defaultGroup));
        if (defaultName != null) {
            editText.setText(defaultName);
            editText.setSelection(defaultName.length());
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The confirm button is enabled and coloured from editText.validate(); when the
                // text is invalid it is disabled and drawn at half opacity.
                btnConfirm.setEnabled(editText.validate());
                btnConfirm.setTextColor(Color.parseColor(editText.validate() ? "#1994FF" : "#801A94FF"));
                if (editText.getText() != null) {
                    btnConfirm.setText(TextUtils.isEmpty(editText.getText().toString()) ? R.string.engineering_skipOver : R.string.base_ok);
                } else {
                    btnConfirm.setText(R.string.engineering_skipOver);
                }
            }
        });
        operatDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            operatDialog.dismiss();
        });
        operatDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The dialog closes before the write. A null text skips both the save and the reload.
            operatDialog.dismiss();
            if (editText.getText() != null) {
                String editGroupName = editText.getText().toString();
                if (editGroupName.isEmpty()) {
                    // An empty name is saved as this fixed default group name, which matches the
                    // skip label on the button.
                    editGroupName = "默认组";
                }
                if (operate.equals("create")) {
                    //取对应的parentGroup
                    StorageUtil.addGroup(projectId, Long.valueOf(parentGroup.getId()), editGroupName, parentGroup.getLevel() + 1, true);
                } else if (operate.equals("edit")) {
                    //取对应的drawAndFolder
                    StorageUtil.editGroupNameById(drawAndFolder.getId(), editGroupName);
                }
                // Reloads so that the new or renamed group appears in the grid and in the group
                // tree.
                initData();
            }
        });
        // The field allows at most 64 characters, both through the widget's own limit and through
        // a length filter.
        editText.setMaxCharacters(64);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
    }

    /**
     * pendingDeleteItem is copied and cleared at once, so later dialogs do not inherit it. The
     * dismiss listener unchecks that item unless the delete was confirmed. Example: choosing
     * delete on drawing A and then cancelling leaves A unchecked; confirming sets confirmed before
     * dismiss, so A stays checked and is deleted together with every other checked entry.
     */
    private void showDeleteDrawingConfirmDialog() {
        final AlertDialog.Builder builder = DialogUtil.initMakeSureDialog(this, -1, getString(R.string.engineering_deleteSelected), R.string.base_delete, true);
        AlertDialog alertDialog = builder.create();
        final DrawAndFolder pendingItem = pendingDeleteItem;
        pendingDeleteItem = null;
        final boolean[] confirmed = {false};
        alertDialog.setOnDismissListener(d -> {
            if (!confirmed[0] && pendingItem != null) {
                pendingItem.setCheckStatus(false);
            }
        });
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFFF3B30"));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> {
            confirmed[0] = true;
            alertDialog.dismiss();
            if(drawAndFolderList.isEmpty()){
                return;
            }
            // Checked drawings are removed with deleteSelectedDraw and checked groups with
            // deleteGroupById; afterDelete then reloads and refreshes the counts once, after the
            // loop.
            for(DrawAndFolder drawAndFolder:drawAndFolderList){
                if(drawAndFolder.isChecked()){
                    if(drawAndFolder.isDrawing()){
                        StorageUtil.deleteSelectedDraw(drawAndFolder.getId());
                    }else{
                        StorageUtil.deleteGroupById(drawAndFolder.getId());
                    }
                }
            }
            afterDelete();
        });
    }

    /**
     * Kept so the report listener can retitle or close it; null until the first export.
     */
    private AlertDialog exportReportDialog;

    /**
     * Empty until onFinished sets it; the show button stays disabled until then.
     */
    private String reportPath = "";

    /**
     * The positive button opens the PDF at reportPath, and the negative button interrupts the
     * report thread if it is still alive. The positive button starts disabled and faded, and
     * onFinished re-enables it.
     */
    private void showExportReportDialog() {
        exportReportDialog = DialogUtil.showConfirmDialog(this,getString(R.string.engineering_exporting_survey_report),"",
                false,getString(R.string.engineering_show_report),
                getString(R.string.engineering_cancel),
                Color.parseColor("#1994FF"),getResources().getColor(R.color.base_000000_80),
                (dialog,which)->{
                    OpenFileUtil.openFile(this,new File(reportPath),"application/pdf");
                },
                (dialog,which)->{
                    if(reportThread!=null&&reportThread.isAlive()){
                        reportThread.interrupt();
                    }
                },
                dialog -> {

                });
        exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#801994FF"));
    }

    private Thread reportThread;

    /**
     * Rebuilds the visible move list after the row at position was toggled. Root rows always stay
     * and other rows stay only when their parent is open. The tapped group's children are inserted
     * right after it when it is open. The result is filtered through
     * EngineeringUtil.removeCheckedGroup against the grid entries, and the moveable flags are
     * recomputed.
     */
    private void mergeGroupList(int position) {
        List<GroupInfo> list = new ArrayList<>();
        GroupInfo clickedGroupInfo = groupListDataSet.get(position);
        for (GroupInfo item : groupListDataSet) {
            if (item.getLevel() == 0) {
                list.add(item);
            } else {
                GroupInfo parent = item.getParentGroup();
                if (parent.isOpen() || item.getLevel() == 0) {
                    list.add(item);
                } else {
                    // A hidden group that is still marked open gets setOpen called, the same call
                    // the tap handler uses to flip a group's state.
                    if (item.isOpen()) {
                        item.setOpen();
                    }
                }
            }
            if (item == clickedGroupInfo) {
                //点击项已展开时，添加其子分组
                if (item.getGroupInfos() != null && clickedGroupInfo.isOpen()) {
                    list.addAll(item.getGroupInfos());
                }
            }
        }
        groupListDataSet.clear();
        groupListDataSet.addAll(EngineeringUtil.removeCheckedGroup(drawAndFolderList, list));
        initGroupListMoveableState();
    }

    /**
     * Ids come from the current time plus the index, so a batch of 3 taken at time T gets T, T+1
     * and T+2. All are stored under parentGroup and the grid is reloaded once after the loop; an
     * empty list changes nothing.
     */
    private void mergeDrawList(List<Drawing> list) {
        if (list.size() > 0) {
            Long startId = new Date().getTime();
            for (int i = 0; i < list.size(); i++) {
                Drawing drawing = list.get(i);
                StorageUtil.addDraw(startId + i,drawing.getName(), drawing.uri.toString(), null, projectId,Long.valueOf(parentGroup.getId()), false, true);
            }
            initData();
        }
    }

    private void mergePhotoList(Photo photo) {
        if (photo == null) {
            return;
        }
        // The id is passed as null, leaving it to StorageUtil.addDraw, and the photo is stored
        // under parentGroup.
        StorageUtil.addDraw(null,photo.getName(), photo.getUriStr(), null, projectId, Long.valueOf(parentGroup.getId()), false, true);
        initData();
    }

    private void groupListShow() {
        bottomGroupList.setVisibility(View.VISIBLE);
        initGroupListView();
    }

    /**
     * The move targets are every group minus what removeCheckedGroup filters out. contains is set
     * from the deepest selected group so that initGroupListMoveableState can block targets that
     * would push nesting past level 5.
     */
    private void initGroupListView() {
        groupListDataSet.clear();
        groupListDataSet.addAll(EngineeringUtil.removeCheckedGroup(drawAndFolderList, groupInfoList));
        List<GroupInfo> selectedList = EngineeringUtil.getSelectedGroups(drawAndFolderList, groupInfoList);
        int maxLevelInGroups = EngineeringUtil.getMaxLevelInGroups(selectedList);
        contains = maxLevelInGroups - parentGroup.getLevel();
        initGroupListMoveableState();
        adapterGroupList.notifyDataSetChanged();
    }

    /**
     * A null group returns without reloading. The root hides the title bar. Groups at level 5 or
     * deeper disable every create-group control; at level 4 they stay enabled and a new group
     * lands at level 5.
     */
    private void showGroupContent(GroupInfo groupInfo) {
        if (groupInfo == null) {
            return;
        }
        if (groupInfo.getLevel() == 0) {
            groupTitle.setVisibility(View.GONE);
        } else {
            if (groupInfo.getLevel() >= 5) {//深度已经达到最大值，无法在此分组下创建组
                rlCreateGroup.setEnabled(false);
                ivCreateGroup.setEnabled(false);
                tvCreateGroup.setEnabled(false);
                bottomGroupList.setCreateGroupButtonEnable(false);
            } else {
                rlCreateGroup.setEnabled(true);
                ivCreateGroup.setEnabled(true);
                tvCreateGroup.setEnabled(true);
                bottomGroupList.setCreateGroupButtonEnable(true);
            }
            groupTitle.setVisibility(View.VISIBLE);
            groupTitle.setTitle(groupInfo.getGroupName());
        }
        initData();
    }

    /**
     * An empty grid counts as not all selected, so select-all is never checked with no entries.
     */
    private boolean isAllSelected() {
        if (drawAndFolderList.size() > 0) {
            for (DrawAndFolder drawAndFolder : drawAndFolderList) {
                if (!drawAndFolder.isChecked()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Through hasSelected this also recounts selectedNumb, which callers read right afterwards.
     */
    private void initBottomButtonState() {
        boolean isSelected = hasSelected();
        tvDelete.setEnabled(isSelected);
        tvDeleteAll.setEnabled(isSelected);
        tvMoveTo.setEnabled(isSelected);
    }

    private boolean hasSelected() {
        selectedNumb = 0;
        if (drawAndFolderList.size() > 0) {
            for (DrawAndFolder drawAndFolder : drawAndFolderList) {
                if (drawAndFolder.isChecked()) {
                    selectedNumb++;
                }
            }
            if (selectedNumb > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Select mode swaps the toolbar for the selection header and the delete bar, and marks every
     * entry as editing so the cards show their check state.
     */
    private void intoSelect() {
        isEditing = true;
        toolbar.setVisibility(View.GONE);
        groupTitle.setVisibility(View.GONE);
        tvSelectedTitle.setText(String.format(getString(R.string.engineering_numberOfSelected), selectedNumb));
        rlMove.setVisibility(View.GONE);
        rlSelect.setVisibility(View.VISIBLE);
        bottomSelectDialog.setVisibility(View.VISIBLE);
        cbSelectAll.setChecked(isAllSelected());
        for (DrawAndFolder drawAndFolder : drawAndFolderList) {
            drawAndFolder.setEditing(true);
        }
        adapterDrawAndFolderGridView.notifyDataSetChanged();
    }

    /**
     * Move mode shows the move header and the group bottom bar, marks every entry as editing and
     * hides the empty-import button.
     */
    private void intoMove() {
        isEditing = true;
        toolbar.setVisibility(View.GONE);
        groupTitle.setVisibility(View.GONE);
        rlSelect.setVisibility(View.GONE);
        rlMove.setVisibility(View.VISIBLE);
        bottomGroupDialog.setVisibility(View.VISIBLE);
        for (DrawAndFolder drawAndFolder : drawAndFolderList) {
            drawAndFolder.setEditing(true);
        }
        adapterDrawAndFolderGridView.notifyDataSetChanged();
        btnEmptyImport.setVisibility(View.GONE);
    }

    /**
     * The group title shows only below the root. initData rebuilds the entries with isEditing
     * false, and the buttons are recounted from the rebuilt list.
     */
    private void intoMain() {
        isEditing = false;
        toolbar.setVisibility(View.VISIBLE);
        if (parentGroup.getLevel() == 0) {
            groupTitle.setVisibility(View.GONE);
        } else {
            groupTitle.setVisibility(View.VISIBLE);
        }
        rlSelect.setVisibility(View.GONE);
        rlMove.setVisibility(View.GONE);
        bottomGroupDialog.setVisibility(View.GONE);
        bottomSelectDialog.setVisibility(View.GONE);
        initData();
        selectedNumb = 0;
        initBottomButtonState();
    }

    /**
     * Back closes things in this priority: the module sheet, then the group list (shrunk first
     * when it is at full size, otherwise hidden and reset), then the select or move mode, then one
     * group level up. At the root, or when parentGroup is null, it quits the project.
     */
    private void back() {
        if (bottomModuleChoose.getVisibility() == View.VISIBLE) {
            bottomModuleChoose.setVisibility(View.GONE);
        } else if (bottomGroupList.getVisibility() == View.VISIBLE) {
            if (bottomGroupList.isMax()) {
                bottomGroupList.changeDialogState();
            } else {
                bottomGroupList.setVisibility(View.GONE);
                bottomGroupList.initGroupState();
            }
        } else if (isEditing) {
            intoMain();
        } else {
            if(parentGroup!=null) {
                if (parentGroup.getLevel() == 0) {
                    quitProject();
                } else {
                    // The parent is found by parentId in groupInfoList, and showGroupContent
                    // reloads the grid for it.
                    parentGroup = EngineeringUtil.getGroupInfoById(parentGroup.getParentId(), groupInfoList);
                    showGroupContent(parentGroup);
                }
            }else{
                quitProject();
            }
        }
    }

    /**
     * Only drawings of the current group, in grid order; this is the list passed to
     * DrawContentActivity.
     */
    private List<DrawAndFolder> getDrawings() {
        List<DrawAndFolder> drawningList = new ArrayList<>();
        if (drawAndFolderList.size() > 0) {
            for (DrawAndFolder drawAndFolder : drawAndFolderList) {
                if (drawAndFolder.isDrawing()) {
                    drawningList.add(drawAndFolder);
                }
            }
        }
        return drawningList;
    }

    /**
     * After a delete the screen reloads, recounts, and refreshes the title and select-all. It
     * leaves the editing mode when the group is now empty.
     */
    private void afterDelete() {
        initData();
        initBottomButtonState();
        ToastUtil.showShortToast(getString(R.string.base_deleted));
        tvSelectedTitle.setText(String.format(getString(R.string.engineering_numberOfSelected), selectedNumb));
        cbSelectAll.setChecked(isAllSelected());
        if (isEditing && drawAndFolderList.isEmpty()) {
            intoMain();
        }
    }

    /**
     * A target is moveable only if its level plus contains is at most 5, so a moved subtree never
     * goes deeper than level 5.
     */
    private void initGroupListMoveableState() {
        for (GroupInfo groupInfo : groupListDataSet) {
            if (groupInfo.getLevel() + contains > 5) {
                groupInfo.setMoveable(false);
            } else {
                groupInfo.setMoveable(true);
            }
        }
    }

    /**
     * Loads all drawings and groups of the project, rebuilds the grid entries for parentGroup and
     * the group tree, enables edit only when the grid is not empty, and shows the empty-import
     * button only for an empty grid outside the editing modes.
     */
    private void initData() {
        if(!isRemote) {
            List<DrawEntity> draws = StorageUtil.getSurveyDrawsByProjectId(projectId);
            List<GroupEntity> groups = StorageUtil.getGroupsByProject(projectId, true);
            initDrawAndFolders(draws, groups);
            initGroupList(groups);
            toolbar.setEditButtonEnable(!drawAndFolderList.isEmpty());
            btnEmptyImport.setVisibility(drawAndFolderList.isEmpty() && !isEditing ? View.VISIBLE : View.GONE);
            adapterDrawAndFolderGridView.notifyDataSetChanged();
        }
    }

    /**
     * Sets the level-0 root group. For a project with no groups it creates one under parent 0,
     * named after the module. Otherwise the last level-0 group in the list wins. If no group has
     * level 0, parentGroup keeps its previous value.
     */
    private void initParentGroup() {
        List<GroupEntity> groups = StorageUtil.getGroupsByProject(projectId, true);
        if (groups.isEmpty()) {
            Long parentId = StorageUtil.addGroup(projectId, 0L, getString(R.string.engineering_engineeringSurvey), 0, true);
            // Seconds since the epoch, cast to int.
            int lastUpdate = (int) (System.currentTimeMillis() / 1000L);
            parentGroup = new GroupInfo(String.valueOf(parentId), "0", getString(R.string.engineering_engineeringSurvey), lastUpdate, 0);
        }else{
            for (GroupEntity groupEntity : groups) {
                if (groupEntity.getLevel() == 0) {
                    parentGroup = new GroupInfo(String.valueOf(groupEntity.getGroupId()), String.valueOf(CompareDataUtil.getLocalIdByServerId(String.valueOf(groupEntity.getParentId()), "idTypeGroup")),
                            groupEntity.getGroupName(), groupEntity.getLastUpdate(), groupEntity.getLevel());
                }
            }
        }
    }

    /**
     * Groups are added before drawings, so folders come first in the grid. A group is shown when
     * its mapped parent id equals the mapped id of parentGroup. A drawing is shown when its mapped
     * group id equals parentGroup's id as a Long.
     */
    private void initDrawAndFolders(List<DrawEntity> surveyDraws, List<GroupEntity> groups) {
        drawAndFolderList.clear();
        if (!groups.isEmpty()) {
            for (GroupEntity groupEntity : groups) {
                // This value is the same on every pass; it maps parentGroup's id through
                // "idTypeGroup".
                Long groupId = CompareDataUtil.getLocalIdByServerId(parentGroup.getId(),"idTypeGroup");
                if (CompareDataUtil.getLocalIdByServerId(TransformUtil.numberSafe2String(groupEntity.getParentId()),"idTypeGroup").equals(groupId)) {
                    DrawAndFolder drawAndFolder = new DrawAndFolder(false,CompareDataUtil.getLocalIdByServerId(String.valueOf(groupEntity.getGroupId()),"idTypeGroup"), null, groupEntity.getGroupName(),
                            Long.valueOf(parentGroup.getId()), false, null);
                    drawAndFolder.setEditing(isEditing);
                    drawAndFolderList.add(drawAndFolder);
                }
            }
        }
        if (!surveyDraws.isEmpty()) {
            for (DrawEntity drawEntity : surveyDraws) {
                if (CompareDataUtil.getLocalIdByServerId(TransformUtil.numberSafe2String(drawEntity.getGroupId()),"idTypeGroup").equals(Long.valueOf(parentGroup.getId()))) {
                    String note = drawEntity.getNote();
                    // hasImg is true exactly when the drawing's note is non-empty.
                    boolean hasImg = TextUtils.isEmpty(note)?false:true;
                    DrawAndFolder drawAndFolder = new DrawAndFolder(true,CompareDataUtil.getLocalIdByServerId(String.valueOf(drawEntity.getId()),"idTypeImage"), drawEntity.getImgSrc(), drawEntity.getDrawName(),
                            drawEntity.getGroupId(), hasImg, note);
                    drawAndFolder.setEditing(isEditing);
                    drawAndFolderList.add(drawAndFolder);
                }
            }
        }
    }

    /**
     * Builds one GroupInfo per stored group with its parent id mapped through "idTypeGroup", marks
     * each one open, then replaces the flat list with the tree returned by
     * EngineeringUtil.mergeGroupInfos. No groups leaves the list empty.
     */
    private void initGroupList(List<GroupEntity> groups) {
        groupInfoList.clear();
        if (groups.isEmpty()) {
            return;
        }
        for (GroupEntity groupEntity : groups) {
            GroupInfo groupInfo = new GroupInfo(String.valueOf(groupEntity.getGroupId()), String.valueOf(CompareDataUtil.getLocalIdByServerId(
                    String.valueOf(groupEntity.getParentId()),"idTypeGroup")), groupEntity.getGroupName(), groupEntity.getLastUpdate(), groupEntity.getLevel());
            groupInfo.setOpenStatus(true);
            groupInfoList.add(groupInfo);
        }
        List<GroupInfo> mergeList = EngineeringUtil.mergeGroupInfos(groupInfoList);
        groupInfoList.clear();
        groupInfoList.addAll(mergeList);
    }

    private Bundle getJumpBundle(){
        Bundle bundle = new Bundle();
        DrawAndFolder drawAndFolder = SharePreferenceUtil.getAreaMes(this);
        bundle.putLong("projectId", projectId);
        // The drawing id is 0 when no current area has been saved.
        bundle.putLong("extraDrawingId",drawAndFolder==null?0:drawAndFolder.getId());
        return bundle;
    }

    /**
     * True only when the project has at least one survey drawing and at least one surveyed point.
     */
    private boolean hasSurveyDrawsAndPoints(){
        boolean hasSurveyDrawsAndPoints = false;
        List<DrawEntity> surveyDraws = StorageUtil.getSurveyDrawsByProjectId(projectId);
        List<PointEntity> points = StorageUtil.getSurveyPointByProjectId(projectId);
        List<PointEntity> surveyedPoints = getSurveyedPointList(points);
        if(!surveyDraws.isEmpty()&&!surveyedPoints.isEmpty()){
            return true;
        }
        return hasSurveyDrawsAndPoints;
    }

    /**
     * Keeps only the points for which isPointSurveyed is true; no points gives an empty list.
     */
    private List<PointEntity> getSurveyedPointList(List<PointEntity> points){
        List<PointEntity> list = new ArrayList<>();
        if(points.isEmpty()){
            return list;
        }
        for(PointEntity pointEntity:points){
            if(isPointSurveyed(pointEntity)){
                list.add(pointEntity);
            }
        }
        return list;
    }

    /**
     * A point counts as surveyed when any of its eight AP, test-result or requirement fields is
     * non-null and non-empty. For example, a point with only an AP note set counts.
     */
    private boolean isPointSurveyed(PointEntity pointEntity){
        boolean isPointSurveyed = false;
        if(pointEntity.getApType()!=null&& !pointEntity.getApType().isEmpty()){
            return true;
        }
        if(pointEntity.getApNote()!=null&&!pointEntity.getApNote().isEmpty()){
            return true;
        }
        if(pointEntity.getApImageIdListJson()!=null&&!pointEntity.getApImageIdListJson().isEmpty()){
            return true;
        }
        if(pointEntity.getApProductInfoJson()!=null&&!pointEntity.getApProductInfoJson().isEmpty()){
            return true;
        }
        if(pointEntity.getApSpec()!=null&&!pointEntity.getApSpec().isEmpty()){
            return true;
        }
        if(pointEntity.getInterferenceTestResultListJson() != null &&!pointEntity.getInterferenceTestResultListJson().isEmpty()){
            return true;
        }
        if(pointEntity.getAttenuationTestResultJson() != null &&!pointEntity.getAttenuationTestResultJson().isEmpty()){
            return true;
        }
        if(pointEntity.getRequirementOptionListJson() != null &&!pointEntity.getRequirementOptionListJson().isEmpty()){
            return true;
        }

        return isPointSurveyed;
    }

    /**
     * 当删除了所有工程测试图纸的时候，点退出要删除工程
     */
    private void quitProject(){
        // When the project has no drawings left in any group, the project and its groups are
        // deleted before the screen closes.
        if(isAllDrawDeleted()){
            StorageUtil.deleteProjectById(projectId);
            StorageUtil.deleteGroupsByProjectId(projectId);
        }
        // The screen closes whether or not the project was deleted.
        finish();
    }

    /**
     * Both the current grid and the stored project must hold no drawings. When the grid already
     * has one, the storage query is skipped.
     */
    private boolean isAllDrawDeleted(){
        boolean isAllDrawDeleted = false;
        int num = 0;
        for(DrawAndFolder drawAndFolder:drawAndFolderList){
            if(drawAndFolder.isDrawing()){
                num++;
            }
        }
        return num == 0 && StorageUtil.getSurveyDrawsByProjectId(projectId).isEmpty();
    }
}
