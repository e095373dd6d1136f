/*
 * Collects the free-text "other" requirement with up to two attached images as one step of the
 * requirement wizard, restoring an earlier entry from the "requirementOptionArray" intent extra.
 * onCreate binds the views and builds a RequirementModel keyed "other", then initView restores
 * state before initEvent wires the toolbar and the two image slots. showImages (what the import
 * view draws) and selectedImageIds (stored image ids) are kept index-aligned, so every add and
 * delete changes both. Previous and Back send the model's array to AddRequirementPowerActivity.
 * Done stores the note and ids and, unless the model reports the requirement empty, returns the
 * array to EngineeringSurveyRequirementActivity, while Cancel goes there with no array.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.base.eventbus.EventBusUtil;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.model.RequirementModel;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.EngineeringSurveyImportImageView;
import com.jaltatia.engineering.widget.RequirementToolbar;
import com.jaltatia.matisse.MimeType;
import com.jaltatia.matisse.custom.LocalMatisse;
import com.jaltatia.matisse.custom.engine.LocalGlideEngine;
import com.jaltatia.matisse.custom.internal.entity.Drawing;
import com.jaltatia.matisse.custom.internal.entity.Photo;
import com.jaltatia.matisse.internal.entity.CaptureStrategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AddRequirementCustomActivity extends BaseActivity implements RequirementToolbar.OnCancelListener {

    /**
     * 相机和相册拓展功能 start
     */
    private static final int REQUEST_CODE_CHOOSE = 256;

    /**
     * Image ids as strings, at the same index as their entry in showImages: restored entries hold
     * ids from the incoming option, new picks hold the local id returned by
     * StorageUtil.addNoteImage. Done passes this list as-is into the new RequirementOption.
     */
    List<String> selectedImageIds = new ArrayList();
    /**
     * 相机和相册拓展功能 end
     */

    /**
     * 加载视图 start
     */
    @BindView(R2.id.toolbar)
    RequirementToolbar toolbar;
    @BindView(R2.id.last)
    Button btnLast;
    @BindView(R2.id.next)
    Button btnDone;
    @BindView(R2.id.et_other)
    MaterialEditText etOther;
    @BindView(R2.id.import_image_view)
    EngineeringSurveyImportImageView importImageView;
    /**
     * Index 0 and 1 are the two slots whose click and delete callbacks are set in initEvent.
     */
    List<DrawAndFolder> showImages = new ArrayList<>();// 导入的图片列表
    /**
     * 加载视图 end
     */

    private ModelManager.IRequirementModel requirementModel;

    /**
     * Kept so onDestroy can release the bindings made in onCreate; the binding throws if released
     * twice.
     */
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_add_requirement_custom);
        unbinder = ButterKnife.bind(this);
        // Uses the same "other" key as the RequirementOption built on Done.
        requirementModel = new RequirementModel("other");
        // Draws the empty state first; initView redraws only when it restores images.
        importImageView.refreshView(showImages);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears view fields and click listeners; this must stay the only unbind call, since a
        // second one throws.
        unbinder.unbind();
        EventBusUtil.unregister(this);
    }

    @Override
    protected View[] getClickableViews() {
        return new View[]{btnLast, btnDone};
    }


    @Override
    public void OnCancel() {
        // Returns to the requirement list without a bundle, so nothing from this step is sent
        // along.
        startActivityAndSingleClearTop(EngineeringSurveyRequirementActivity.class);
    }

    /* ********************************
     * 上一步按钮点击监听事件
     * *********************************/
    @OnClick(R2.id.last)
    public void toLast() {
        Bundle bundle = new Bundle();
        // Sends the array as it stands: the note and images on screen are written into it only on
        // Done, not here.
        bundle.putSerializable("requirementOptionArray", (Serializable)requirementModel.getRequirementOptionArray());
        startActivityAndClearTop(AddRequirementPowerActivity.class, bundle);
    }

    /* ********************************
     * Done按钮点击监听事件
     * *********************************/
    @OnClick(R2.id.next)
    public void addRequirementsDone() {
        addRequirementsDoneListenerContent();
    }


    @Override
    public void onBackPressed() {
        // System Back acts like Previous instead of just closing this screen.
        toLast();
    }

    /* ********************************
     *
     * 相机和相册功能中的 callback, 当相机/相册中选择了照片后, 要做什么事
     * 为了适配底部导入组件, 还是使用 DrawAndFolder 的数据结构
     *
     * *********************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked; one result may carry both a
        // gallery list and a camera bundle, and each is handled.
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            // 从相册中选择导入的图片
            ArrayList<Drawing> uris = data.getParcelableArrayListExtra("extra_result_selection");
            if (uris != null && uris.size() > 0) {
                for (Drawing drawing : uris) {
                    // Each picked image is shown by its URI string and name, and stored through
                    // StorageUtil so its returned id sits at the same index in selectedImageIds.
                    // Example: with one image shown, picking one more makes both lists size 2.
                    DrawAndFolder drawAndFolder = new DrawAndFolder(true, null, drawing.uri.toString(), drawing.getName(), null, false, null);
                    showImages.add(drawAndFolder);
                    // 保存图片并记录其 id
                    Long localId = StorageUtil.addNoteImage(drawing.uri.toString());
                    selectedImageIds.add(String.valueOf(localId));
                }
                // Redraws once after the loop rather than per image.
                importImageView.refreshView(showImages);
            }

            // 拍照导入的图片
            Bundle photoBundle = data.getBundleExtra("extra_result_takephoto");
            if (photoBundle != null) {
                // The camera result holds a Photo under "photo"; it is shown with an empty name
                // and stored like a gallery pick.
                Photo photo = (Photo) photoBundle.getSerializable("photo");
                String uri = photo.getUriStr();

                DrawAndFolder drawAndFolder = new DrawAndFolder(true, null, uri, "", null, false, null);
                showImages.add(drawAndFolder);

                // 保存图片并记录其 id
                Long localId = StorageUtil.addNoteImage(uri);
                selectedImageIds.add(String.valueOf(localId));
                importImageView.refreshView(showImages);
            }
        }
    }

    /**
     * 初始化界面控件和其他数据
     */
    private void initView() {
        btnDone.setEnabled(true);
        // Holds every option gathered by earlier steps; without it the screen starts blank.
        ArrayList<RequirementOption> requirementOptionArray = (ArrayList<RequirementOption>)getIntent().getSerializableExtra("requirementOptionArray");
        if(requirementOptionArray==null){
            return;
        }
        // Copies all incoming options into the model's own list so Previous and Done pass the
        // earlier answers on with this one.
        requirementModel.getRequirementOptionArray().addAll(requirementOptionArray);
        RequirementOption requirementOption = requirementModel.getOption(requirementOptionArray);
        // A null option leaves the note and images empty.
        if(requirementOption == null){
            return;
        }
        etOther.setText(requirementOption.getNote());

        List<String> serverIds = requirementOption.getImageIds();
        // selectedImageIds is still empty here because initView runs once from onCreate, so get(i)
        // below reads serverIds.get(i) and both lists stay aligned.
        selectedImageIds.addAll(serverIds);
        for(int i = 0; i < serverIds.size(); i++) {
            // Each id is converted with the "idTypeImage" type before StorageUtil resolves the
            // image path; restored entries carry no name.
            String path = StorageUtil.getNoteImage(CompareDataUtil.getLocalIdByServerId(selectedImageIds.get(i), "idTypeImage"));
            DrawAndFolder drawAndFolder = new DrawAndFolder(true, null, path, null, null, false, null);
            showImages.add(drawAndFolder);
        }
        importImageView.refreshView(showImages);
    }

    private void initEvent() {
        toolbar.setOnCancelListener(this);
        importImageView.setImageImportListener(new EngineeringSurveyImportImageView.ImageImportListener() {

            @Override
            public void firstImgClicked() {
                // The first slot opens the picker only while no image is attached and allows two
                // picks; once filled, a click does nothing.
                if (showImages.isEmpty()) {
                    // Both storage permissions are required; otherwise a dialog asks for write
                    // access and no picker opens.
                    if (PermissionUtil.hasPermission(AddRequirementCustomActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        /* ********************************
                         * 启动相册图片选择功能
                         *
                         *********************************/
                        LocalMatisse
                                .from(AddRequirementCustomActivity.this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                                .maxSelectable(2)
                                .capture(false)
                                .countable(true)
                                .theme(R.style.Matisse_Zhihu)
                                .captureStrategy(new CaptureStrategy(true, "com.jaltatia.tool.fileprovider"))
                                .authority("com.jaltatia.tool.fileprovider")
                                .imageEngine(new LocalGlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);

                    } else {
                        // 请求权限
                        InnerUtil.permissionDialogShow(AddRequirementCustomActivity.this,
                                getString(R.string.engineering_ask_for_storage_permission),
                                getString(R.string.engineering_ask_for_storage_permission),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void secondImgClicked() {
                // The second slot opens only when exactly one image is attached and allows one
                // pick, keeping the total at two. Example: a click with 0 or 2 images is ignored.
                if (showImages.size() == 1) {
                    if (PermissionUtil.hasPermission(AddRequirementCustomActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        /* ********************************
                         * 启动相册图片选择功能
                         *
                         *********************************/
                        LocalMatisse
                                .from(AddRequirementCustomActivity.this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                                .maxSelectable(1)
                                .capture(false)
                                .countable(true)
                                .theme(R.style.Matisse_Zhihu)
                                .captureStrategy(new CaptureStrategy(true, "com.jaltatia.tool.fileprovider"))
                                .authority("com.jaltatia.tool.fileprovider")
                                .imageEngine(new LocalGlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);

                    } else {
                        // 请求权限
                        InnerUtil.permissionDialogShow(AddRequirementCustomActivity.this,
                                getString(R.string.engineering_ask_for_storage_permission),
                                getString(R.string.engineering_ask_for_storage_permission),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void deleteFirst() {
                // Removes index 0 from both lists; the stored image is deleted after its id is
                // passed through getLocalIdByServerId, and any second image shifts to index 0.
                showImages.remove(0);
                StorageUtil.deleteNoteImageById(CompareDataUtil.getLocalIdByServerId(selectedImageIds.get(0), "idTypeImage"));
                selectedImageIds.remove(0);
                importImageView.refreshView(showImages);
            }

            @Override
            public void deleteSecond() {
                // Same steps for index 1; it needs two attached images, since remove(1) on a
                // shorter list throws IndexOutOfBoundsException.
                showImages.remove(1);
                StorageUtil.deleteNoteImageById(CompareDataUtil.getLocalIdByServerId(selectedImageIds.get(1), "idTypeImage"));
                selectedImageIds.remove(1);
                importImageView.refreshView(showImages);
            }
        });
    }

    /* ********************************
     * Done按钮点击监听事件内容
     * *********************************/
    private void addRequirementsDoneListenerContent(){
        // The two nulls fill the tick-option and option-note positions used by the install-type
        // step; the note and the live id list fill the last two.
        RequirementOption requirementOption = new RequirementOption("other", null, null, etOther.getText().toString(), selectedImageIds);
        // The option is written into the model before the empty check, so the array keeps it even
        // when the toast blocks leaving.
        requirementModel.updateRequirementOptionArray(requirementOption);
        if(requirementModel.isRequirementEmpty()){
            ToastUtil.showShortToast(getString(R.string.engineering_inputRequirementFirst));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray", (Serializable)requirementModel.getRequirementOptionArray());
        startActivityAndSingleClearTop(EngineeringSurveyRequirementActivity.class, bundle);
    }

}
