/*
 * Edits the name and note of the drawing stored as the current selection in shared preferences.
 * initData fills both fields from that selection. save writes the entered values to storage and
 * returns RESULT_OK with an empty Intent, while cancel closes without a result. The preference
 * itself is not updated here, so the caller reloads the drawing from storage on return.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.tool.R;

public class DrawInfoActivity extends BaseActivity{

    @BindView(R.id.et_drawname)
    EditTextWithClearBtn etDrawName;

    private DrawAndFolder mdf;

    @BindView(R.id.et_notes)
    MaterialEditText etNotes;

    @BindView(R.id.tv_save)
    TextView saveInfo;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltatia.engineering.R.layout.activity_engineeringsurvey_draw_info);
        unbinder = ButterKnife.bind(this);

        // Runs before the length filter below is installed, so a stored name longer than 64
        // characters is shown in full.
        initData();
        etDrawName.setMaxLines(5);

        etDrawName.setOnEditorActionListener((view, actionId, event) -> {
            // Only a real Enter key event is handled: the keyboard is hidden and the event
            // consumed. Editor actions without a key event return false and get the default
            // handling.
            if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                InputMethodManager manager = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return true;
            }
            return false;
        });

        // Caps the name at 64 characters; setFilters replaces any filters the field already had.
        etDrawName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @OnClick(R.id.tv_cancel)
    public void cancel() {
        finish();
    }

    @OnClick(R.id.tv_save)
    public void save() {
        // Without a stored selection, saving does nothing and the page stays open.
        if(mdf == null) {
            return;
        }
        if(etDrawName.getText() == null) {
            ToastUtil.showShortToast(getString(com.jaltatia.engineering.R.string.engineering_drawNameCannotBeEmpty));
            return;
        }
        String name = etDrawName.getText().toString();
        // An empty name is refused with a toast, but a name made only of spaces is accepted.
        if(TextUtils.isEmpty(name)) {
            ToastUtil.showShortToast(getString(com.jaltatia.engineering.R.string.engineering_drawNameCannotBeEmpty));
            return;
        }
        StorageUtil.updateDrawName(mdf.getId(), name);
        // The note is written after the name and is written even when empty.
        if(etNotes.getText() != null) {
            StorageUtil.updateDrawNote(mdf.getId(), etNotes.getText().toString());
        }
        // DrawContentActivity checks for a non-null Intent before reloading.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    // 初始化数据
    private void initData() {
        mdf = SharePreferenceUtil.getAreaMes(this);
        if(mdf != null) {
            etDrawName.setText(mdf.getName());
            etNotes.setText(mdf.getNote());
        }
    }

}
