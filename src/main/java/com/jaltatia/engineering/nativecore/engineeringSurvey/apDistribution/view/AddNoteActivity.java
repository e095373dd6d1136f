/*
 * Lets the user edit one AP point's note, wireless speed, recommended device and up to two images,
 * then writes the choices to local storage. initData loads the point from the intent and asks
 * AddNoteModel for AP devices of the point's type. The reply arrives as an event in
 * onReceiveEvent, which keeps only devices whose speed falls in the same step as the chosen speed
 * and shows them in a drawer list. selectedImageIds and showImages are kept index-aligned, so
 * every add or delete touches both. back compares the edits against the loaded point and asks
 * before leaving when they differ, while saveNoteListenerContent stores the edits and returns to
 * ApDistributionActivity.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.base.entity.ResponseForList;
import com.jaltatia.base.eventbus.Event;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterSurveyRecommendApList;
import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ProductInfo;
import com.jaltatia.engineering.entity.SurveyRecommendAp;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.model.AddNoteModel;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.EngineeringSurveyImportImageView;
import com.jaltatia.matisse.MimeType;
import com.jaltatia.matisse.custom.LocalMatisse;
import com.jaltatia.matisse.custom.engine.LocalGlideEngine;
import com.jaltatia.matisse.custom.internal.entity.Drawing;
import com.jaltatia.matisse.custom.internal.entity.Photo;
import com.jaltatia.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加笔记界面
 */
public class AddNoteActivity extends BaseActivity {

    /**
     * Full device list from the last successful fetch; hasApInStep copies the matching subset of
     * it into selectedList.
     */
    List<SurveyRecommendAp> recommendAps = new ArrayList<>();
    @BindView(R2.id.dl_add_note)
    DrawerLayout dlAddNote;
    @BindView(R2.id.et_add_note)
    MaterialEditText etAddNote;
    @BindView(R2.id.lv_devices)
    ListView lvDevices;
    @BindView(R2.id.ll_drawer_device)
    LinearLayout llDrawerDevice;
    @BindView(R2.id.import_image)
    EngineeringSurveyImportImageView importImageView;
    @BindView(R2.id.rl_product)
    RelativeLayout rlProduct;
    @BindView(R2.id.tv_device)
    TextView tvDevice;
    @BindView(R2.id.tv_speed)
    TextView tvSpeed;
    /**
     * Displays selectedList directly, so code that changes that list calls notifyDataSetChanged
     * afterwards.
     */
    AdapterSurveyRecommendApList adapterSurveyRecommendApList;
    /**
     * Devices whose speed step matches wirelessSpeed. It is the adapter's backing list, and the
     * check flags on its items are the drawer's pending choice until deviceDone or cancel.
     */
    List<SurveyRecommendAp> selectedList = new ArrayList<>();
    // 用于保存所选图片id
    List<String> selectedImageIds = new ArrayList<>();

    // 用于显示所选图片
    List<DrawAndFolder> showImages = new ArrayList<>();
    /**
     * Request code for both image pickers; onActivityResult only handles results carrying it.
     */
    private static final int REQUEST_CODE_CHOOSE = 255;
    private ModelManager.IAddNoteModel addNoteModel;
    ApPointInfo pointInfo;
    private Unbinder unbinder;
    /**
     * Chosen speed in Mbps, with 0 meaning none chosen; hasApInStep then yields no devices and the
     * no-match toast is skipped.
     */
    private int wirelessSpeed = 0;
    /**
     * Device confirmed for the point; openDraw rebuilds the list's check flags from it, and
     * saveNoteListenerContent stores its id and model.
     */
    private SurveyRecommendAp selectedAp = null;
    private boolean isApSpecEqual = false;
    private boolean isNoteEqual = false;
    /**
     * back() resets it to true before each check, then only sets it to false or to the empty-list result.
     */
    private boolean isImageEqual = true;
    /**
     * Lets hasApInStep restore the point's saved device only once, so later refetches after a
     * speed change do not bring it back.
     */
    private boolean firstInit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_add_note);
        // Views must be bound before initData, which uses rlProduct and the image view, and
        // initView must run before initListener, which uses the adapter created there.
        unbinder = ButterKnife.bind(this);
        addNoteModel = new AddNoteModel();
        initData();
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R2.id.tv_speed)
    public void chooseWirelessSpeed() {
        chooseSpeedDialogShow();
    }

    @OnClick(R2.id.tv_device)
    public void chooseWirelessDevice() {
        openDraw();
    }

    /**
     * Drops the drawer's pending checks without touching selectedAp; openDraw rechecks the
     * confirmed device the next time the drawer opens.
     */
    @OnClick(R2.id.cancel)
    public void cancel() {
        if (selectedList.size() > 0) {
            for (SurveyRecommendAp selectedAp :
                    selectedList) {
                selectedAp.setCheckStatus(false);
            }
        }
        dlAddNote.closeDrawers();
    }

    /**
     * Confirms the drawer choice. The loop variable shadows the field, so this.selectedAp is the
     * field; if several items were checked the last one wins, though the item click listener
     * leaves only one checked. A device with an empty model shows the base_empty text.
     */
    @OnClick(R2.id.ok)
    public void deviceDone() {
        selectedAp = null;
        if (selectedList.size() > 0) {
            for (SurveyRecommendAp selectedAp :
                    selectedList) {
                if (selectedAp.isChecked()) {
                    this.selectedAp = selectedAp;
                    tvDevice.setText(TextUtils.isEmpty(this.selectedAp.getModel()) ? getString(R.string.base_empty) : this.selectedAp.getModel());
                }
            }
        }

        // Here selectedAp is the field again, still null when no item was checked.
        if (selectedAp == null) {
            tvDevice.setText(getString(R.string.unselect));
        }
        dlAddNote.closeDrawers();
    }

    /**
     * Leaves at once only when speed, note and images all match the loaded point; the device
     * choice is not compared. Speed text equal to the unselect string stands for a null spec, and
     * an empty note stands for a null note. Image ids compare by position, so stored ["5","7"]
     * against selected ["7","5"] counts as changed; a null or empty stored list matches only an
     * empty selection.
     */
    @OnClick(R2.id.img_back)
    public void back() {
        isApSpecEqual = false;
        isNoteEqual = false;
        isImageEqual = true;
        if (tvSpeed.getText().toString().equals(getString(R.string.unselect))) {
            if (pointInfo.getApSpec() == null) {
                isApSpecEqual = true;
            }
        } else {
            if (tvSpeed.getText().toString().equals(pointInfo.getApSpec())) {
                isApSpecEqual = true;

            }
        }
        if (pointInfo.getNote() == null) {
            if (etAddNote.getText().toString().isEmpty()) {
                isNoteEqual = true;
            }
        } else {
            if (etAddNote.getText().toString().equals(pointInfo.getNote())) {
                isNoteEqual = true;
            }
        }
        if (pointInfo.getImageIds() == null || pointInfo.getImageIds().isEmpty()) {
            isImageEqual = selectedImageIds.isEmpty();
        } else {
            if (selectedImageIds.size() == pointInfo.getImageIds().size()) {
                for (int i = 0; i < selectedImageIds.size(); i++) {
                    if (!selectedImageIds.get(i).equals(pointInfo.getImageIds().get(i))) {
                        isImageEqual = false;
                    }
                }
            } else {
                isImageEqual = false;
            }
        }

        if (isApSpecEqual && isNoteEqual && isImageEqual) {
            finish();
        } else {
            showCancelConfirmDialog();
        }

    }

    @OnClick(R2.id.tv_note_save)
    public void saveNote() {
        saveNoteListenerContent();
    }

    /**
     * Back closes an open end drawer first; only a later press runs the change check in back.
     */
    @Override
    public void onBackPressed() {
        if (dlAddNote.isDrawerOpen(Gravity.END)) {
            dlAddNote.closeDrawer(Gravity.END);
        } else {
            back();
        }
    }

    /**
     * Sticky, so a matching event posted before this activity subscribed is still delivered, on
     * the main thread. A reply with error code "0" replaces recommendAps and refilters it for the
     * current speed; any other code hides the device row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(Event event) {
        if ("getApListByType".equals(event.getTag())) {
            ResponseForList response = (ResponseForList) event.getData();
            if (response.getError_code().equals("0")) {
                //将result转成json
                String json = GsonUtil.bean2Json(response.getResult());
                // Round-trips the untyped result through JSON to get typed SurveyRecommendAp
                // objects for the model.
                addNoteModel.setApList(GsonUtil.json2List(json, SurveyRecommendAp[].class));
                recommendAps.clear();
                recommendAps.addAll(addNoteModel.getRecommendAps());
                // The row is shown first and hidden again when no device lies in the chosen step;
                // the toast then names the speed and the Chinese type label, for example 900 and
                // 吸顶AP.
                rlProduct.setVisibility(View.VISIBLE);
                if (!hasApInStep()) {
                    rlProduct.setVisibility(View.GONE);
                    if (wirelessSpeed != 0) {
                        ToastUtil.showShortToast(String.format(getString(R.string.engineering_noApInStep), wirelessSpeed, getApTypeZH(pointInfo.getApType())));
                    }
                }
            } else {
                rlProduct.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    /**
     * Only the request code and a non-null intent are checked. Gallery picks and a camera photo
     * are read separately; each image is stored with StorageUtil.addNoteImage and its returned id
     * appended to selectedImageIds in the same order its preview entry goes into showImages,
     * keeping the two lists aligned for deleteFirst and deleteSecond.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && data != null) {
            ArrayList<Drawing> uriArrayList = data.getParcelableArrayListExtra("extra_result_selection");
            if (uriArrayList != null && uriArrayList.size() > 0) {
                for (Drawing drawing :
                        uriArrayList) {
                    DrawAndFolder drawAndFolder = new DrawAndFolder(true, null, drawing.uri.toString(), drawing.getName(), null, false, null);
                    showImages.add(drawAndFolder);
                    Long imageId = StorageUtil.addNoteImage(drawing.uri.toString());
                    selectedImageIds.add(String.valueOf(imageId));
                }
                importImageView.refreshView(showImages);
            }
            Bundle bundle = data.getBundleExtra("extra_result_takephoto");
            if (bundle != null) {
                // The camera result carries a Photo in a bundle under "photo"; its URI string is
                // stored like a gallery pick, with an empty name.
                String picturePath = ((Photo) bundle.getSerializable("photo")).getUriStr();
                DrawAndFolder takePhoto = new DrawAndFolder(true, null, picturePath, "", null, false, null);
                showImages.add(takePhoto);
                Long newImageId = StorageUtil.addNoteImage(picturePath);
                selectedImageIds.add(String.valueOf(newImageId));
                importImageView.refreshView(showImages);
            }
        }
    }

    /**
     * On a press, hides the keyboard when the touch lands outside the focused edit text, then
     * dispatches normally. Other actions go to the window and fall back to onTouchEvent when no
     * view consumes them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                closeKeyBoard(v.getWindowToken());
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The intent must carry an ApPointInfo under "apPointInfo"; the rest of the screen reads
        // it without null checks.
        pointInfo = (ApPointInfo) getIntent().getSerializableExtra("apPointInfo");
        if (pointInfo.getApSpec() != null) {
            // Turns a stored spec such as "1300M" into 1300 so the first fetched list can be
            // filtered by step.
            wirelessSpeed = getWirelessSpeed(pointInfo.getApSpec());
        }

        rlProduct.setVisibility(pointInfo.getProductInfo() == null ? View.GONE : View.VISIBLE);
        List<String> apType = new ArrayList<>();
        apType.add(getApType(pointInfo.getApType()));
        // Starts the asynchronous fetch; its result comes back through onReceiveEvent, not as a
        // return value.
        addNoteModel.getApListByType(this, apType);

        // Copies the saved ids into a separate list so edits leave pointInfo's list intact for
        // back and saveNoteListenerContent to compare against.
        if (pointInfo.getImageIds()!=null) {
            selectedImageIds.addAll(pointInfo.getImageIds());
        }
        if (selectedImageIds!=null && selectedImageIds.size()>0){
            for (String selectedimageId:selectedImageIds){
                // Each saved id is mapped to its local id before looking up the stored image path,
                // and preview entries are added in the same order as the ids.
                String iconPicturePath = StorageUtil.getNoteImage(CompareDataUtil.getLocalIdByServerId(selectedimageId,"idTypeImage"));
                showImages.add(new DrawAndFolder(true,null,iconPicturePath,null,null,false,null));
            }
        }
        importImageView.refreshView(showImages);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Swipes cannot open the device drawer; only openDraw opens it from code.
        dlAddNote.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (pointInfo.getApSpec() != null) {
            tvSpeed.setText(pointInfo.getApSpec());
        } else {
            tvSpeed.setText(getString(R.string.unselect));
        }
        if (pointInfo.getProductInfo() != null) {
            // A saved product with no name shows the unselect text.
            tvDevice.setText(pointInfo.getProductInfo().getName() == null ? getString(R.string.unselect) : pointInfo.getProductInfo().getName());
        }
        if (pointInfo.getNote() != null) {
            etAddNote.setText(pointInfo.getNote());
        }

        // The adapter is given selectedList itself, so later clear and add calls change what it
        // shows.
        adapterSurveyRecommendApList = new AdapterSurveyRecommendApList(this, R.layout.engineering_entity_survey_recommend_ap, selectedList);
        lvDevices.setAdapter(adapterSurveyRecommendApList);
    }

    /**
     * 初始化界面点击事件
     */
    private void initListener() {
        // Item clicks keep a single checked device by clearing every flag before checking the
        // tapped one.
        adapterSurveyRecommendApList.setOnItemClickListener((view, position) -> {
            for (SurveyRecommendAp selectedAp :
                    selectedList) {
                selectedAp.setCheckStatus(false);
            }
            selectedList.get(position).setCheckStatus(true);
            adapterSurveyRecommendApList.notifyDataSetChanged();
        });
        importImageView.setImageImportListener(new EngineeringSurveyImportImageView.ImageImportListener() {
            @Override
            public void firstImgClicked() {
                // The first slot opens the picker only when no image is shown and allows two
                // picks; with one image, secondImgClicked allows one more, so together they cap
                // the selection at two.
                if (showImages.isEmpty()) {
                    // Storage permission is checked first; without it a dialog asks for
                    // WRITE_EXTERNAL_STORAGE instead of opening the picker.
                    if (PermissionUtil.hasPermission(AddNoteActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LocalMatisse.from(AddNoteActivity.this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                                .maxSelectable(2)
                                .capture(false)
                                .countable(true)
                                .isDrawing(false)
                                .theme(R.style.Matisse_Zhihu)
                                .captureStrategy(
                                        new CaptureStrategy(true, "com.jaltatia.tool.fileprovider"))
                                .authority("com.jaltatia.tool.fileprovider")
                                .imageEngine(new LocalGlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    } else {
                        InnerUtil.permissionDialogShow(AddNoteActivity.this, getString(R.string.engineering_ask_for_storage_permission), getString(R.string.engineering_ask_for_storage_permission), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void secondImgClicked() {
                // Acts only when exactly one image is shown, so picking one more fills the second
                // slot.
                if (showImages.size() == 1) {
                    if (PermissionUtil.hasPermission(AddNoteActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LocalMatisse.from(AddNoteActivity.this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP))
                                .maxSelectable(1)
                                .capture(false)
                                .countable(true)
                                .isDrawing(false)
                                .theme(R.style.Matisse_Zhihu)
                                .captureStrategy(
                                        new CaptureStrategy(true, "com.jaltatia.tool.fileprovider"))
                                .authority("com.jaltatia.tool.fileprovider")
                                .imageEngine(new LocalGlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    } else {
                        InnerUtil.permissionDialogShow(AddNoteActivity.this, getString(R.string.engineering_ask_for_storage_permission), getString(R.string.engineering_ask_for_storage_permission), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void deleteFirst() {
                // Only the selection drops the image; the stored image is deleted on save. Index 0
                // must exist, so the view should only offer this when an image is shown.
                showImages.remove(0);
                selectedImageIds.remove(0);
                importImageView.refreshView(showImages);
            }

            @Override
            public void deleteSecond() {
                // Index 1 exists only when two images are shown; both lists drop the same position
                // to stay aligned.
                showImages.remove(1);
                selectedImageIds.remove(1);
                importImageView.refreshView(showImages);
            }
        });
    }

    /**
     * 弹出速率选择对话框
     */
    private void chooseSpeedDialogShow() {
        Dialog dialog;
        View view;
        // Bottom dialog with one option per speed. Each speed option records the value, clears the
        // confirmed device and the filtered list, and refetches the AP list so onReceiveEvent can
        // refilter for the new step.
        dialog = new Dialog(this, R.style.NormalBottomStyle);

        view = LayoutInflater.from(this).inflate(R.layout.engineering_dialog_choose_device_speed, null);
        TextView tv300;
        TextView tv450;
        TextView tv900;
        TextView tv1200;
        TextView tv1300;
        TextView tv1750;
        TextView tv1800;
        TextView tv2600;
        TextView tv3500;
        TextView tvNotChoose;

        tv300 = view.findViewById(R.id.tv_300);
        tv450 = view.findViewById(R.id.tv_450);
        tv900 = view.findViewById(R.id.tv_900);
        tv1200 = view.findViewById(R.id.tv_1200);
        tv1300 = view.findViewById(R.id.tv_1300);
        tv1750 = view.findViewById(R.id.tv_1750);
        tv1800 = view.findViewById(R.id.tv_1800);
        tv2600 = view.findViewById(R.id.tv_2600);
        tv3500 = view.findViewById(R.id.tv_3500);
        tvNotChoose = view.findViewById(R.id.tv_not_choose);
        dialog.setContentView(view);
        // The view is stretched to the full screen width after setContentView, once its layout
        // params exist.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        // Built once per dialog and shared by every option, since the point's type does not change
        // on this screen.
        List<String> apType = new ArrayList<>();
        apType.add(getApType(pointInfo.getApType()));
        tv300.setOnClickListener(v -> {
            wirelessSpeed = 300;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M300));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tv450.setOnClickListener(v -> {
            wirelessSpeed = 450;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M450));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tv900.setOnClickListener(v -> {
            wirelessSpeed = 900;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M900));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tv1200.setOnClickListener(v -> {
            wirelessSpeed = 1200;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M1200));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tv1300.setOnClickListener(v -> {
            wirelessSpeed = 1300;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M1300));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tv1750.setOnClickListener(v -> {
            wirelessSpeed = 1750;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M1750));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tv1800.setOnClickListener(v -> {
            wirelessSpeed = 1800;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M1800));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tv2600.setOnClickListener(v -> {
            wirelessSpeed = 2600;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M2600));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tv3500.setOnClickListener(v -> {
            wirelessSpeed =3500;
            dialog.dismiss();
            tvSpeed.setText(getString(R.string.engineering_M3500));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            selectedList.clear();
            adapterSurveyRecommendApList.notifyDataSetChanged();
            addNoteModel.getApListByType(this, apType);
        });
        tvNotChoose.setOnClickListener(v -> {
            dialog.dismiss();
            // Unlike the speed options, this hides the device row without clearing selectedList or
            // refetching.
            wirelessSpeed =0;
            tvSpeed.setText(getString(R.string.unselect));
            selectedAp = null;
            tvDevice.setText(getString(R.string.unselect));
            rlProduct.setVisibility(View.GONE);
        });

    }

    /**
     * 弹出取消对话框
     */
    private void showCancelConfirmDialog() {
        // Only the positive button, shown in red, gets a listener here, and it leaves the screen.
        AlertDialog.Builder builder = DialogUtil.initConfirmDialog(this, -1,
                R.string.engineering_confirmStopAddNote, R.string.base_exit, R.string.engineering_addContinue);

        final AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFFF3B30"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });

    }

    /**
     * 打开抽屉
     */
    private void openDraw() {

        // Resets each list item's check to match the confirmed device by device id, so checks left
        // from a cancelled session are discarded before the drawer opens.
        if (selectedList.size() > 0) {
            for (SurveyRecommendAp SurveyRecommendAp :
                    selectedList) {
                if (selectedAp != null && SurveyRecommendAp.getDeviceId().equals(selectedAp.getDeviceId())) {
                    SurveyRecommendAp.setCheckStatus(true);
                } else {
                    SurveyRecommendAp.setCheckStatus(false);
                }
            }
        }
        adapterSurveyRecommendApList.notifyDataSetChanged();

        dlAddNote.openDrawer(llDrawerDevice);
    }

    /**
     * 点空白位置 隐藏软键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // True only for a MaterialEditText when the touch is outside its window bounds. The bounds
        // are exclusive, so a touch exactly on an edge counts as outside: for a view at left 20
        // with width 100, right is 120 and x = 130 returns true.
        if (v != null && (v instanceof MaterialEditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    private void closeKeyBoard(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Maps the point's type constant to the keyword sent with the fetch; any unknown value falls
     * back to "ceiling". apType must not be null, since a switch on a null String throws.
     */
    private String getApType(String apType) {
        String type;
        switch (apType) {
            case "CEILINGMOUNTAP": // 吸顶AP
                type = "ceiling";
                break;
            case "WALLJACKAP": // 面板AP
                type = "panel";
                break;
            case "OUTDOORAP": // 室外AP
                type = "outdoor";
                break;
            case "OTHERAP": // 其他AP
                type = "other";
                break;
            default:
                type = "ceiling";
                break;
        }
        return type;
    }

    /**
     * Chinese label used only in the no-device toast; unknown values fall back to the ceiling
     * label, matching getApType.
     */
    private String getApTypeZH(String apType) {
        String type;
        switch (apType) {
            case "CEILINGMOUNTAP": // 吸顶AP
                type = "吸顶AP";
                break;
            case "WALLJACKAP": // 面板AP
                type = "面板AP";
                break;
            case "OUTDOORAP": // 室外AP
                type = "室外AP";
                break;
            case "OTHERAP": // 其他AP
                type = "其他AP";
                break;
            default:
                type = "吸顶AP";
                break;
        }
        return type;
    }

    private void saveNoteListenerContent() {
        // Starts from the saved note and takes the edit text's content when present.
        String note = pointInfo.getNote();
        if (etAddNote.getText() != null) {
            note = etAddNote.getText().toString();
        }
        String speed = null;
        // The unselect text is stored as a null spec, the same mapping back uses.
        if (!tvSpeed.getText().toString().equals(getString(R.string.unselect))) {
            speed = tvSpeed.getText().toString();
        }
        // 只保存设备id和型号
        ProductInfo productInfo = null;
        if (selectedAp != null) {
            // The device id string is parsed to a Long; only id and model are kept.
            productInfo = new ProductInfo(Long.valueOf(selectedAp.getDeviceId()), selectedAp.getModel());
        }
        // Each field is written to storage under the point id, with the image id list stored as
        // JSON.
        StorageUtil.updatePointApSpec(Long.valueOf(pointInfo.getId()), speed);
        StorageUtil.updatePointNote(Long.valueOf(pointInfo.getId()), note);
        StorageUtil.updatePointImageIdListJson(Long.valueOf(pointInfo.getId()), GsonUtil.bean2Json(selectedImageIds));
        // Stored images that the selection no longer holds are deleted now, once the point no
        // longer refers to them.
        if (pointInfo.getImageIds() != null) {
            for (String imageId : pointInfo.getImageIds()) {
                if (!selectedImageIds.contains(imageId)) {
                    StorageUtil.deleteNoteImageById(CompareDataUtil.getLocalIdByServerId(imageId, "idTypeImage"));
                }
            }
        }
        // productInfo is passed even when null, which happens when no device is confirmed.
        StorageUtil.updatePointProductInfoJson(Long.valueOf(pointInfo.getId()), GsonUtil.bean2Json(productInfo));
        Bundle bundle = new Bundle();
        bundle.putSerializable("apPointInfo", pointInfo);
        // Returns to ApDistributionActivity with the point object loaded in initData.
        startActivityAndSingleClearTop(ApDistributionActivity.class, bundle);
    }

    /**
     * 是否有合适的AP
     */
    private boolean hasApInStep() {
        // Refills selectedList with fetched devices in the same speed step as wirelessSpeed and
        // returns whether any matched; with no fetched devices or a speed of 0 the list stays
        // empty. With 1300 chosen (step 5), a device of "1500" matches and one of "1750" (step 6)
        // does not. Each device speed must be a decimal string for parseInt. While firstInit
        // holds, a device whose id equals the saved product's id becomes selectedAp.
        selectedList.clear();
        if (recommendAps.size()>0 && wirelessSpeed !=0){
            for (SurveyRecommendAp recommendap: recommendAps) {
                if (getStep(Integer.parseInt(recommendap.getWirelessSpeed())) == getStep(wirelessSpeed)){
                    selectedList.add(recommendap);
                }
                if (firstInit && pointInfo.getProductInfo()!=null && pointInfo.getProductInfo().getId().equals(recommendap.getDeviceId())){
                    selectedAp = recommendap;
                    firstInit = false;
                }
            }
        }
        return selectedList.size() > 0;
    }

    /**
     * "1300M" gives 1300; any label not listed, including null-free but differently spelled ones,
     * gives 300.
     */
    private int getWirelessSpeed(String wirelessSpeed) {
        int speed = 300;
        switch (wirelessSpeed) {
            case "300M":
                speed = 300;
                break;
            case "450M":
                speed = 450;
                break;
            case "900M":
                speed = 900;
                break;
            case "1200M":
                speed = 1200;
                break;
            case "1300M":
                speed = 1300;
                break;
            case "1750M":
                speed = 1750;
                break;
            case "1800M":
                speed = 1800;
                break;
            case "2600M":
                speed = 2600;
                break;
            case "3500M":
                speed = 3500;
                break;
            default:
                speed = 300;
                break;
        }
        return speed;
    }

    /**
     * Buckets a speed into steps 1 to 9 by lower bounds 300, 450, 900, 1200, 1300, 1750, 1800,
     * 2500 and 3500. Values under 300 fail the first test and land in step 2, 2600 falls in step
     * 8, and anything 3500 or above is step 9.
     */
    private int getStep(int wirelessSpeed) {
        int step;
        if (wirelessSpeed >= 300 && wirelessSpeed < 450) {
            step = 1;
        } else if (wirelessSpeed < 900) {
            step = 2;
        } else if (wirelessSpeed < 1200) {
            step = 3;
        } else if (wirelessSpeed < 1300) {
            step = 4;
        } else if (wirelessSpeed < 1750) {
            step = 5;
        } else if (wirelessSpeed < 1800) {
            step = 6;
        } else if (wirelessSpeed < 2500) {
            step = 7;
        } else if (wirelessSpeed < 3500) {
            step = 8;
        } else {
            step = 9;
        }
        return step;
    }
}
