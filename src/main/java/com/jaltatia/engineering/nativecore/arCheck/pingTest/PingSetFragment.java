/*
 * Edits the two ping settings, interval and size, in a form shown inside ARCheckActivity. When the
 * view is created, it binds the views and attaches regex validators whose text watchers keep the
 * size and interval flags current. It then fills the fields from the stored PingParams or from
 * default strings. Tapping complete needs both flags true, then parses the fields, checks their
 * numeric ranges, saves the params to shared preferences and removes this fragment by its tag.
 * Cancel removes it without saving.
 */
package com.jaltatia.engineering.nativecore.arCheck.pingTest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.jaltatia.base.entity.toolbox.PingParams;
import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.ValidatorUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.nativecore.arCheck.ARCheckActivity;
import com.jaltatia.engineering.nativecore.arCheck.ARFragment;
import com.jaltatia.engineering.util.InnerUtil;

public class PingSetFragment extends ARFragment {

    /**
     * These views are assigned by ButterKnife.bind in onCreateView and set back to null by
     * unbinder.unbind in onDestroyView, so they must only be used between those two calls.
     */
    @BindView(R2.id.ping_set_cancel)
    TextView tvSetCancel;
    @BindView(R2.id.ping_set_title)
    TextView tvSetTitle;
    @BindView(R2.id.ping_set_complete)
    TextView tvSetComplete;
    @BindView(R2.id.ping_interval_set)
    EditTextWithClearBtn etInterval;
    @BindView(R2.id.ping_size_set)
    EditTextWithClearBtn etSize;

    /**
     * Binder returned by ButterKnife.bind; its unbind may run once only, because a second call
     * throws IllegalStateException.
     */
    Unbinder unbinder;

    /**
     * Host activity, cast in onCreateView; cancel and complete call removeFragment on it, so the
     * cast fails with ClassCastException under any other host.
     */
    private ARCheckActivity mARCheckActivity;
    /**
     * Latest regex results for the size and interval fields, written by the text watchers; both
     * start true, so complete goes on to the range checks if no watcher has run yet.
     */
    private boolean size = true;
    private boolean interval = true;

    /**
     * The arguments bundle stays empty; the fragment reads its starting values from shared
     * preferences instead.
     */
    public static PingSetFragment newInstance() {
        PingSetFragment fragment = new PingSetFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.engineering_fragment_ping_set, container, false);
        unbinder = ButterKnife.bind(this, view);
        mARCheckActivity = (ARCheckActivity) getActivity();
        // Validators and watchers are attached before init fills the fields, so the setText calls
        // in init already fire afterTextChanged and set size and interval from the loaded values.
        checkSize(etSize);
        checkInterval(etInterval);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views and drops the click listeners before the keyboard is closed and
        // focus is cleared.
        unbinder.unbind();
        CommonUtil.closeKeyBoard(mARCheckActivity);
        InnerUtil.clearViewFocus(getActivity());
    }

    @OnClick(R2.id.ping_set_cancel)
    public void cancel() {
        mARCheckActivity.removeFragment(getString(R.string.engineering_tag_ping_set));
    }

    @OnClick(R2.id.ping_set_complete)
    public void complete() {
        // The regex flags gate the save: if either field failed its last validation, only a short
        // toast is shown and the form stays open.
        if (size && interval) {
            // The fragment is removed only when returnResult has saved the params; a range failure
            // leaves it open with a long toast.
            if (returnResult()) {
                mARCheckActivity.removeFragment(getString(R.string.engineering_tag_ping_set));
            }
        } else {
            ToastUtil.showShortToast(getString(R.string.engineering_validateFailCheckTryAgain));
        }
    }

    private void init() {
        tvSetTitle.setFocusable(true);
        tvSetTitle.setFocusableInTouchMode(true);

        PingParams param = SharePreferenceUtil.getPingParams(mARCheckActivity);
        // With no stored params both fields get their defaults; with stored params each null value
        // falls back to its own default separately.
        if (param != null) {
            etInterval.setText(param.getInterval() == null
                    ? getString(R.string.engineering_ping_param_1) : param.getInterval().toString());
            etSize.setText(param.getSize() == null
                    ? getString(R.string.engineering_ping_param_32) : param.getSize().toString());
        } else {
            etInterval.setText(R.string.engineering_ping_param_1);
            etSize.setText(R.string.engineering_ping_param_32);
        }
        // Closes the keyboard on the IME done action or an Enter key event; returning false leaves
        // the default editor-action handling in place.
        etSize.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                CommonUtil.closeKeyBoard(mARCheckActivity);
            }

            return false;
        });
    }

    /**
     * Empty fields are parsed from the same default strings init uses, so a cleared field saves
     * its default. Both bounds are inclusive: interval 1 to 5, size 16 to 1464. Interval is
     * checked first, so with interval 6 and size 2000 only the interval toast appears and nothing
     * is stored.
     */
    private boolean returnResult() {
        int interval = Integer.parseInt(TextUtils.isEmpty(etInterval.getText().toString())
                ? getString(R.string.engineering_ping_param_1) : etInterval.getText().toString());
        int size = Integer.parseInt(TextUtils.isEmpty(etSize.getText().toString())
                ? getString(R.string.engineering_ping_param_32) : etSize.getText().toString());
        // The params object is built before the checks but stored only when both ranges pass.
        PingParams params = new PingParams(interval, size);

        if (interval > 5 || interval < 1) {
            makeToast(true);
            return false;
        } else if (size > 1464 || size < 16) {
            makeToast(false);
            return false;
        } else {
            SharePreferenceUtil.setPingParams(mARCheckActivity, params);
            return true;
        }
    }

    /**
     * A true flag selects the interval message and false the size message; these are the same
     * strings the field validators show.
     */
    private void makeToast(boolean flag) {
        if (flag) {
            ToastUtil.showLongToast(getString(R.string.engineering_Reg_ping_interval));
        } else {
            ToastUtil.showLongToast(getString(R.string.engineering_Reg_ping_size));
        }
    }

    /**
     * ValidatorUtil installs the prompt and description pair on the field. After each edit, the
     * watcher revalidates the whole text with a RegexpValidator, whose first argument is the error
     * message and second the pattern, and stores the result in interval.
     */
    private void checkInterval(EditTextWithClearBtn editText) {
        String[] prompt = new String[]{getString(R.string.engineering_Reg_ping_interval)};
        String[] description = new String[]{getString(R.string.engineering_reg_ping_interval)};

        ValidatorUtil.setMultiValidator(editText, prompt, description);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                interval = editText.validateWith(new RegexpValidator(
                        mARCheckActivity.getString(R.string.engineering_Reg_ping_interval),
                        mARCheckActivity.getString(R.string.engineering_reg_ping_interval)));
            }
        });
    }

    /**
     * Same setup as checkInterval, but with the size strings, and the result goes into size.
     */
    private void checkSize(EditTextWithClearBtn editText) {
        String[] prompt = new String[]{getString(R.string.engineering_Reg_ping_size)};
        String[] description = new String[]{getString(R.string.engineering_reg_ping_size)};

        ValidatorUtil.setMultiValidator(editText, prompt, description);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                size = editText.validateWith(new RegexpValidator(
                        mARCheckActivity.getString(R.string.engineering_Reg_ping_size),
                        mARCheckActivity.getString(R.string.engineering_reg_ping_size)));
            }
        });
    }
}
