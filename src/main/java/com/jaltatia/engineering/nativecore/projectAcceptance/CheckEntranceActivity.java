/*
 * Entry screen for acceptance checks with two cards: one starts a project from imported drawings
 * and one starts without drawings, and each also has a history shortcut. Starting either path
 * opens a name dialog. Confirming it creates a project through StorageUtil and stores its id under
 * the shared-preference key "engineeringProjectId", which the merge methods later read back. The
 * drawing path then opens the LocalMatisse picker with REQUEST_CODE_CHOOSE, and onActivityResult
 * copies the picked images or the captured photo into app storage, records them as draws in a new
 * group and opens DrawListActivity. Storage permission is checked on every onStart and again
 * before the drawing path.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.ValidatorUtil;
import com.jaltatia.base.util.statusBar.StatusBarUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.nativecore.EngineeringHistoryActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.AcceptanceConfigActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.DrawListActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.PointListActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.RecordListNoDrawActivity;
import com.jaltatia.engineering.util.EngineeringUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.EngineeringAcceptanceEntranceCard;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;
import com.jaltatia.matisse.MimeType;
import com.jaltatia.matisse.custom.LocalMatisse;
import com.jaltatia.matisse.custom.engine.LocalGlideEngine;
import com.jaltatia.matisse.custom.internal.entity.Drawing;
import com.jaltatia.matisse.custom.internal.entity.Photo;
import com.jaltatia.matisse.internal.entity.CaptureStrategy;
import com.jaltatia.tool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route rather
 * than by class.
 */
@Route(path = "/engineering/checkEntrance")
public class CheckEntranceActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    EngineeringCustomTitleView toolbar;
    /**
     * Filled in by ButterKnife.bind in onCreate; hasDrawCard drives the drawing-import flow and
     * noDrawCard the flow without drawings.
     */
    @BindView(R.id.card_has_draw)
    EngineeringAcceptanceEntranceCard hasDrawCard;
    @BindView(R.id.card_no_draw)
    EngineeringAcceptanceEntranceCard noDrawCard;

    /**
     * Passed to the picker in jumpToSelectDraw and matched in onActivityResult; results with any
     * other request code are ignored there.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Kept so onDestroy can release the bindings; it stays null until onCreate reaches the bind
     * call.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_acceptance_entrance);
        final View content = findViewById(android.R.id.content);
        // Posting defers the status bar colour change until the content view runs its queued work,
        // after setContentView has attached it.
        content.post(new Runnable() {
            @Override
            public void run() {
                StatusBarUtil.setStatusBarColor(CheckEntranceActivity.this, getResources().getColor(R.color.base_F2F2F2));
            }
        });
        // Binding must follow setContentView, because it looks up the cards and title views in the
        // window's decor view; the listener calls below would hit null fields otherwise.
        unbinder = ButterKnife.bind(this);
        // Paired with the NativeEndEvent sent from onBackPressed.
        EngineeringUtil.sendEvent("Acceptance", "NativeBeginEvent");

        hasDrawCard.setOnItemClickListener(new EngineeringAcceptanceEntranceCard.OnItemClickListener() {
            @Override
            public void onHistoryClick() {
                // A rapid second tap on the history icon returns here without opening another
                // history screen.
                if(isDoubleClick(findViewById(R.id.iv_history))) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("engineeringHistoryType", "acceptanceCheck");
                startActivity(EngineeringHistoryActivity.class, bundle);
            }

            @Override
            public void onStartClick() {
                if(isDoubleClick(findViewById(R.id.btn_start))) {
                    return;
                }

                // Below Android M, storage permission is granted at install time, so the dialog
                // opens directly. From M on, it is checked at runtime, and if it is missing the
                // permission dialog is shown instead of the project dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (PermissionUtil.hasPermission(CheckEntranceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                        showCreateProjectDialog(true);
                    }else {
                        InnerUtil.permissionDialogShow(CheckEntranceActivity.this, getString(R.string.engineering_ask_for_storage_permission), getString(R.string.engineering_ask_for_storage_permission),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }else {
                    showCreateProjectDialog(true);
                }
            }
        });

        // Flow without drawings: history opens the record list, and start opens the name dialog
        // with showSlective false, which skips both the picker and the permission check.
        noDrawCard.setOnItemClickListener(new EngineeringAcceptanceEntranceCard.OnItemClickListener() {
            @Override
            public void onHistoryClick() {
                if(isDoubleClick(findViewById(R.id.iv_history))) {
                    return;
                }
                startActivity(RecordListNoDrawActivity.class);
            }

            @Override
            public void onStartClick() {
                if(isDoubleClick(findViewById(R.id.btn_start))) {
                    return;
                }
                showCreateProjectDialog(false);
            }
        });

        // When isScreenShort reports true, meaning a height of exactly 1920, both cards switch to
        // the tighter margins.
        if (isScreenShort()) {
            hasDrawCard.setShortMargin();
            noDrawCard.setShortMargin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including returns from other screens, so the permission dialog
        // reappears until storage access is granted.
        if(!PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            InnerUtil.permissionDialogShow(this, getString(R.string.engineering_ask_for_storage_permission), getString(R.string.engineering_ask_for_storage_permission),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers a destroy that happens before onCreate reached the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker can return drawings under "extra_result_selection", a captured photo in the
        // "extra_result_takephoto" bundle, or both. Each part that is present is stored, and
        // DrawListActivity opens once if either was present.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            ArrayList<Drawing> drawingList = data.getParcelableArrayListExtra("extra_result_selection");
            Bundle bundle = data.getBundleExtra("extra_result_takephoto");
            if (drawingList != null && !drawingList.isEmpty()) {
                mergeDrawList(drawingList);
            }
            if (bundle != null) {
                Photo photo = (Photo) bundle.getSerializable("photo");
                mergePhotoList(photo);
            }
            if ((drawingList != null && !drawingList.isEmpty()) || bundle != null) {
                startActivity(DrawListActivity.class);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EngineeringUtil.sendEvent("Acceptance", "NativeEndEvent");
        // Clears the static listener on BaseApplication so it does not outlive this screen.
        if (BaseApplication.permissionAskListener != null)
            BaseApplication.permissionAskListener = null;
    }

    @OnClick(R.id.btn_titleView_left)
    public void back() {
        onBackPressed();
    }

    @OnClick(R.id.tv_titleView_right)
    public void toHelp() {
        if(isDoubleClick(findViewById(R.id.tv_titleView_right))) {
            return;
        }
        startActivity(CheckHelpActivity.class);
    }

    @OnClick(R.id.tv_set_config)
    public void toAcceptanceConfig() {
        if(isDoubleClick(findViewById(R.id.btn_titleView_right))) {
            return;
        }
        startActivity(AcceptanceConfigActivity.class);
    }

    /**
     * Creates one group under the current project and adds a draw for each drawing whose image
     * copies successfully. Ids are the current time in milliseconds plus the drawing's list
     * position, so a base of 5000 gives three drawings the ids 5000, 5001 and 5002. A drawing that
     * fails to copy is skipped, but its position is still used up, and the group is added even if
     * every copy fails.
     */
    private void mergeDrawList(ArrayList<Drawing> drawingList) {
        Long groupId = 0L;
        if (!drawingList.isEmpty()){
            groupId = StorageUtil.addGroup(StorageUtil.getSPLong("engineeringProjectId"), 0L, getString(R.string.engineering_acceptance_check), 0, false);
        }
        Long baseId = new Date().getTime();
        for (int i = 0; i < drawingList.size(); i++) {
            Drawing drawing = drawingList.get(i);
            String path = saveImageToAppPath(drawing.uri);
            if (path != null){
                StorageUtil.addDraw(baseId + drawingList.indexOf(drawing), drawing.getName(), path, getString(R.string.engineering_no_test_record), StorageUtil.getSPLong("engineeringProjectId"), groupId, false, false);
            }
        }
    }

    /**
     * Unlike mergeDrawList, the group is created only after the copy succeeds, and the draw id is
     * passed as null.
     */
    private void mergePhotoList(Photo photo) {
        String path = saveImageToAppPath(Uri.parse(photo.getUriStr()));
        if (path != null){
            Long groupId = StorageUtil.addGroup(StorageUtil.getSPLong("engineeringProjectId"),
                    0L, getString(R.string.engineering_acceptance_check),
                    0, false);
            StorageUtil.addDraw(null, photo.getName(), path, getString(R.string.engineering_no_test_record), StorageUtil.getSPLong("engineeringProjectId"), groupId, false, false);
        }
    }

    /**
     * Does nothing if storage permission is missing on M or later. Otherwise it allows up to 9
     * JPEG, PNG, BMP or WEBP images with camera capture off, and the selection comes back to
     * onActivityResult under REQUEST_CODE_CHOOSE.
     */
    private void jumpToSelectDraw() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            LocalMatisse.from(this)
                    .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP
                            , MimeType.WEBP))
                    .maxSelectable(9)
                    .capture(false)
                    .countable(true)
                    .isDrawing(false)
                    .theme(R.style.Matisse_Zhihu)
                    .captureStrategy(
                            new CaptureStrategy(true, "com.jaltatia.tool.fileprovider"))
                    .authority("com.jaltatia.tool.fileprovider")
                    .imageEngine(new LocalGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    /**
     * Copies the content at uri into a new file under the app root path, named with a random UUID
     * and a .png suffix whatever the source format. It returns what FileUtil.copyFile returns, and
     * the callers skip the entry when that value is null.
     */
    private String saveImageToAppPath(Uri uri){
        String fileName = UUID.randomUUID().toString() + ".png";
        File imageFile = new File(FileUtil.createFileIfNotExist(FileUtil.getRootPath(this), fileName));
        return FileUtil.copyFile(this, uri, imageFile);
    }

    /**
     * True only for a height of exactly 1920 as reported by DensityUtil; any other height, larger
     * or smaller, keeps the normal margins.
     */
    private boolean isScreenShort() {
        return DensityUtil.getHeight(this) == 1920;
    }

    /**
     * Shows the project-name dialog; with showSlective true the confirmation continues to the
     * image picker, and with false it opens PointListActivity.
     */
    private void showCreateProjectDialog(boolean showSlective) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_edit, null);
        final EditTextWithClearBtn etProjectName = view.findViewById(R.id.edit_name);
        etProjectName.setHint(R.string.engineering_hint_enter_project_name);
        AlertDialog alertDialog = DialogUtil.initEditDialog(this, R.string.engineering_create_project, view);
        alertDialog.show();

        CommonUtil.showKeyBoard(etProjectName);

        Button cancelBtn = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        cancelBtn.setTextColor(ContextCompat.getColor(this, R.color.base_000000_80));
        final Button confirmBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirmBtn.setTextColor(ContextCompat.getColor(this, R.color.base_801A94FF));
        // Confirm starts disabled. The text watcher below enables it only for a non-empty name
        // that passes the 32-length check, and it switches between the dimmed and the full blue
        // colour to match.
        confirmBtn.setEnabled(false);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before validation, so an invalid name closes it without
                // creating a project; the checks repeat the watcher's rule.
                alertDialog.dismiss();
                if(etProjectName.getText() == null) {
                    return;
                }
                String projectName = etProjectName.getText().toString();
                if (TextUtils.isEmpty(projectName) || !ValidatorUtil.checkLengthContainChinese(etProjectName, 32)) {
                    return;
                }

                // The new id becomes the current project in shared preferences, and mergeDrawList
                // and mergePhotoList read it when attaching images.
                Long id = StorageUtil.addEngineeringProject(projectName, "", "");
                StorageUtil.setSPLong("engineeringProjectId", id);
                if (showSlective) {
                    jumpToSelectDraw();
                } else {
                    startActivity(PointListActivity.class);
                }
            }
        });
        etProjectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etProjectName.getText() == null) {
                    return;
                }
                String projectName = etProjectName.getText().toString();
                if(TextUtils.isEmpty(projectName) || !ValidatorUtil.checkLengthContainChinese(etProjectName, 32)) {
                    confirmBtn.setEnabled(false);
                    confirmBtn.setTextColor(ContextCompat.getColor(CheckEntranceActivity.this, R.color.base_801A94FF));
                } else {
                    confirmBtn.setEnabled(true);
                    confirmBtn.setTextColor(ContextCompat.getColor(CheckEntranceActivity.this, R.color.base_1A94FF));
                }
            }
        });
    }

}
