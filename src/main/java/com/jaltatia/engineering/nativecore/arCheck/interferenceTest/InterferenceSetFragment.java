/*
 * Lets the user edit interference-test parameters: a signal test count, plus a minimum signal
 * level and a maximum count for both the identical-frequency and adjacent-frequency sections, each
 * of those two behind a switch. onCreateView binds the views and pulls the inner switches, rows
 * and edit texts out of three InterfereParamsLayout widgets. It fills them from
 * SharePreferenceUtil or from defaults, and only then attaches validators and listeners. Text
 * watchers keep five boolean validity flags up to date. complete() checks those flags, then
 * returnResult parses the texts, range-checks them and saves them before the fragment removes
 * itself through ARCheckActivity.
 */
package com.jaltatia.engineering.nativecore.arCheck.interferenceTest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.jaltatia.base.entity.toolbox.InterferenceParams;
import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.ValidatorUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.nativecore.arCheck.ARCheckActivity;
import com.jaltatia.engineering.nativecore.arCheck.ARFragment;
import com.jaltatia.engineering.nativecore.arCheck.interferenceTest.Layout.InterfereParamsLayout;
import com.jaltatia.engineering.util.InnerUtil;

public class InterferenceSetFragment extends ARFragment {

  /**
   * Type keys passed to checkLevel to pick which validity flag its watcher updates.
   */
  private static final String SAME = "same";
  private static final String NOT_SAME = "notSame";

  @BindView(R2.id.set_layout)
  RelativeLayout mSetLayout;
  @BindView(R2.id.set_cancel)
  TextView mSetCancel;
  @BindView(R2.id.set_title)
  TextView mSetTitle;
  @BindView(R2.id.set_complete)
  TextView mSetComplete;
  @BindView(R2.id.engineering_layout_content)
  LinearLayout layoutContent;

  @BindView(R2.id.engineering_empty_txt)
  TextView tvEmpty;
  Switch levelSwitch;
  Switch sameSwitch;
  Switch notSameSwitch;

  EditTextWithClearBtn etLevelTimes;
  EditTextWithClearBtn etSameMax;
  EditTextWithClearBtn etNotSameMax;
  EditTextWithClearBtn etMinLevel;
  EditTextWithClearBtn etSameMinLevel;
  EditTextWithClearBtn etNotSameMinLevel;


  RelativeLayout rlLevelTimes;
  RelativeLayout rlMinLevel;
  RelativeLayout rlSameMax;
  RelativeLayout rlNotSameMax;
  RelativeLayout rlSameMinLevel;
  RelativeLayout rlNotSameMinLevel;

  /**
   * Validity flags written by the text watchers and read by isAllPassed. They start true because
   * the watchers are attached after the initial text is set, so fields that are never edited count
   * as valid.
   */
  private boolean levelTimes = true;
  private boolean sameNumber = true;
  private boolean sameLevel = true;
  private boolean notSameNumber = true;
  private boolean notSameLevel = true;
  /**
   * Passed to SharePreferenceUtil on both load and save, so the same stored parameter set is read
   * and written.
   */
  private boolean isTool = true;

  Unbinder unbinder;

  @BindView(R2.id.sign)
  InterfereParamsLayout mSignal;
  @BindView(R2.id.identical)
  InterfereParamsLayout mIdenticalFrequency;
  @BindView(R2.id.adjacent)
  InterfereParamsLayout mAdjacentFrequency;

  private ARCheckActivity mARCheckActivity;

  public static InterferenceSetFragment newInstance() {

    InterferenceSetFragment fragment = new InterferenceSetFragment();
    Bundle args = new Bundle();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
      savedInstanceState) {
    View view = inflater.inflate(R.layout.engineering_fragment_interference_params, container,
        false);

    // Binding must come first, because init() and every step after it read the @BindView fields.
    unbinder = ButterKnife.bind(this, view);
    // The cast fails if the hosting activity is not an ARCheckActivity. The activity is needed for
    // removing this fragment, for the keyboard provider and for preferences.
    mARCheckActivity = (ARCheckActivity) getActivity();
    init();

    initView();

    // Watchers are added after initView sets the texts, so the loaded values do not fire them and
    // the flags stay at their initial true.
    checkLevel(etSameMinLevel, SAME);
    checkLevel(etNotSameMinLevel, NOT_SAME);
    checkTimes(etLevelTimes);
    checkNumber(etSameMax, true);
    checkNumber(etNotSameMax, false);

    // Registered after initView calls setChecked, so the initial state does not trigger show or
    // hide; initView hides disabled sections itself.
    addSwitchListener();

    mARCheckActivity.mKeyboardHeightProvider.registerControlKeyboardChange(mARCheckActivity,
        layoutContent, tvEmpty);

    return view;
  }

  @Override
  public void onDestroyView() {
    // Unregistered before unbind nulls the bound views, including layoutContent and tvEmpty, which
    // were handed to the provider.
    mARCheckActivity.mKeyboardHeightProvider.unregisterControlKeyboardChange();
    super.onDestroyView();
    unbinder.unbind();

    CommonUtil.closeKeyBoard(mARCheckActivity);
    InnerUtil.clearViewFocus(getActivity());
  }

  /**
   * Copies the inner views of each InterfereParamsLayout into fields and labels them. The signal
   * section hides its minimum-level row and its switch, so only its second field, the test count,
   * is editable.
   */
  private void init() {
    levelSwitch = mSignal.getSwitch();
    rlMinLevel = mSignal.getFirst();
    rlLevelTimes = mSignal.getSecond();
    etMinLevel = mSignal.getFirstEditText();
    etLevelTimes = mSignal.getSecondEditText();
    mSignal.setName(getString(R.string.engineering_signal));
    rlMinLevel.setVisibility(View.GONE);
    levelSwitch.setVisibility(View.GONE);
    mSignal.setTypeSecond(getString(R.string.engineering_signal_times));

    sameSwitch = mIdenticalFrequency.getSwitch();
    rlSameMinLevel = mIdenticalFrequency.getFirst();
    rlSameMax = mIdenticalFrequency.getSecond();
    etSameMinLevel = mIdenticalFrequency.getFirstEditText();
    etSameMax = mIdenticalFrequency.getSecondEditText();
    mIdenticalFrequency.setName(getString(R.string.engineering_identical_frequency));
    mIdenticalFrequency.setTypeFirst(getString(R.string.engineering_min_signal));
    mIdenticalFrequency.setTypeSecond(getString(R.string.engineering_identical_frequency_number));

    notSameSwitch = mAdjacentFrequency.getSwitch();
    rlNotSameMinLevel = mAdjacentFrequency.getFirst();
    rlNotSameMax = mAdjacentFrequency.getSecond();
    etNotSameMinLevel = mAdjacentFrequency.getFirstEditText();
    etNotSameMax = mAdjacentFrequency.getSecondEditText();
    mAdjacentFrequency.setName(getString(R.string.engineering_adjacent_frequency));
    mAdjacentFrequency.setTypeFirst(getString(R.string.engineering_min_signal));
    mAdjacentFrequency.setTypeSecond(getString(R.string.engineering_adjacent_frequency_number));
  }

  @OnClick(R2.id.set_cancel)
  public void cancel() {
    mARCheckActivity.removeFragment(getString(R.string.engineering_tag_interfere_param));
  }

  /**
   * Saves and closes only when the watcher flags pass and returnResult accepts the parsed values.
   * A text that Integer.parseInt rejects raises NumberFormatException, which shows the same
   * validation toast as a failed flag check.
   */
  @OnClick(R2.id.set_complete)
  public void complete() {
    if (isAllPassed()) {
      try {
        if (returnResult(true)) {
          mARCheckActivity.removeFragment(getString(R.string.engineering_tag_interfere_param));
        }
      } catch (NumberFormatException e) {
        ToastUtil.showShortToast(getString(R.string.engineering_validateFailCheckTryAgain));
      }
    } else {
      ToastUtil.showShortToast(getString(R.string.engineering_validateFailCheckTryAgain));
    }
  }

  private void initView() {

    mSetTitle.setFocusable(true);
    mSetTitle.setFocusableInTouchMode(true);

    // null means nothing is stored yet, so every field gets its default string and all switches
    // are on. When a stored set exists, each null value inside it still falls back to its default.
    InterferenceParams params = SharePreferenceUtil.getInterferenceParams(mARCheckActivity, isTool);

    if (params != null) {
      etLevelTimes.setText(params.getLevelTimes() == null ? getString(R.string
          .engineering_default_5) : params.getLevelTimes().toString());
      etSameMax.setText(params.getSameMax() == null ? getString(R.string.engineering_default_5)
          : params
              .getSameMax().toString());
      etSameMinLevel.setText(params.getSameMinLevel() == null ? getString(R.string
          .engineering_default_90) : params.getSameMinLevel().toString());
      etNotSameMax.setText(params.getNotSameMax() == null ? getString(R.string.engineering_default_5) : params
          .getNotSameMax().toString());
      etNotSameMinLevel.setText(params.getNotSameMinLevel() == null ? getString(R.string
          .engineering_default_90) : params.getNotSameMinLevel().toString());

      // The signal switch is hidden by init and is always set on.
      levelSwitch.setChecked(true);
      sameSwitch.setChecked(params.getSameSwitch());
      notSameSwitch.setChecked(params.getNotSameSwitch());
    } else {
      etLevelTimes.setText(getResources().getString(R.string.engineering_default_5));
      etSameMax.setText(getResources().getString(R.string.engineering_default_5));
      etSameMinLevel.setText(getResources().getString(R.string.engineering_default_90));
      etNotSameMax.setText(getResources().getString(R.string.engineering_default_5));
      etNotSameMinLevel.setText(getResources().getString(R.string.engineering_default_90));

      levelSwitch.setChecked(true);
      sameSwitch.setChecked(true);
      notSameSwitch.setChecked(true);
    }

    // Needed because the switch listeners are not attached yet, so setChecked above did not hide
    // anything.
    if (!sameSwitch.isChecked()) {
      mIdenticalFrequency.hideView();
    }

    if (!notSameSwitch.isChecked()) {
      mAdjacentFrequency.hideView();
    }
  }


  /**
   * Builds an InterferenceParams and stores it only if it passes the range checks, returning
   * whether it did. With isQueried the five texts are parsed, and an empty field takes its default
   * string; otherwise the hard-coded defaults are used. The locals levelSwitch and levelTimes
   * shadow the fields of the same names.
   */
  private boolean returnResult(boolean isQueried) {
    boolean isSameChecked = sameSwitch.isChecked();
    boolean isNotSamedChecked = notSameSwitch.isChecked();

    // Defaults are 5 for counts and -90 for levels. minLevel is used only by the non-queried
    // branch, and the signal switch is always true.
    Boolean levelSwitch = true;
    Integer levelTimes = 5;
    Integer sameMax = 5;
    Integer notSameMax = 5;
    Integer minLevel = -90;
    Integer sameMinLevel = -90;
    Integer notSameMinLevel = -90;


    InterferenceParams params;
    if (isQueried) {

      // All five fields are parsed even when their section's switch is off, so hidden values must
      // still be valid integers.
      levelTimes = Integer.parseInt(TextUtils.isEmpty(etLevelTimes.getText().toString()) ?
          getString(R.string.engineering_default_5) : etLevelTimes.getText().toString());
      sameMinLevel = Integer.parseInt(TextUtils.isEmpty(etSameMinLevel.getText().toString()) ?
          getString(R.string.engineering_default_90) : etSameMinLevel.getText().toString());
      sameMax = Integer.parseInt(TextUtils.isEmpty(etSameMax.getText().toString()) ? getString(R
          .string.engineering_default_5) : etSameMax.getText().toString());
      notSameMinLevel = Integer.parseInt(TextUtils.isEmpty(etNotSameMinLevel.getText().toString
          ()) ? getString(R.string.engineering_default_90) : etNotSameMinLevel.getText()
          .toString());
      notSameMax = Integer.parseInt(TextUtils.isEmpty(etNotSameMax.getText().toString()) ?
          getString(R.string.engineering_default_5) : etNotSameMax.getText().toString());

      params = new InterferenceParams(levelSwitch, isSameChecked,
          isNotSamedChecked, levelTimes, sameMinLevel, sameMax, notSameMinLevel, notSameMax);
    } else {

      params = new InterferenceParams(levelSwitch, levelSwitch,
          levelSwitch, levelTimes, minLevel, sameMax, minLevel, notSameMax);
    }

    // Levels must be negative and counts positive. For example, a same-frequency level of -85 with
    // counts 5, 5 and 5 is saved. A level of 0 shows the level toast, and a test count of 0 shows
    // the count toast. The level test runs first and covers both sections regardless of their
    // switches.
    if ((sameMinLevel >= 0) || (notSameMinLevel >= 0)) {
      makeToast(true);
      return false;
    } else if (levelTimes <= 0 || sameMax <= 0 || notSameMax <= 0) {
      makeToast(false);
      return false;
    } else {
      SharePreferenceUtil.setInterferenceParams(mARCheckActivity, params, isTool);
      return true;
    }
  }


  /**
   * Attaches the level validators to editText, plus a watcher that checks the text against both
   * regexes separately after each change. The watcher stores their conjunction in sameLevel or
   * notSameLevel, as chosen by type; any other type only validates.
   */
  private void checkLevel(final EditTextWithClearBtn editText, final String type) {
    String[] regs = {getString(R.string.Reg_min_level),
        getString(R.string.Reg_len_less_16)};
    String[] tips = {getString(R.string.engineering_signal_level_less_than_0),
        getString(R.string.engineering_password_shorter_than_16)};
    ValidatorUtil.setMultiValidator(editText, tips, regs);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each validateWith call runs on its own line, so both always run and neither is
        // short-circuited by the other's failure.
        boolean levelCheck = editText.validateWith(new RegexpValidator(mARCheckActivity.getString
            (R.string.engineering_signal_level_less_than_0), mARCheckActivity.getString(R.string
            .Reg_min_level)));
        boolean lengthCheck = editText.validateWith(new RegexpValidator(mARCheckActivity.getString
            (R.string.engineering_password_shorter_than_16), mARCheckActivity.getString(R.string
            .Reg_len_less_16)));

        switch (type) {
          case SAME:
            sameLevel = levelCheck && lengthCheck;
            break;
          case NOT_SAME:
            notSameLevel = levelCheck && lengthCheck;
            break;
          default:
            break;
        }
      }
    });
  }


  /**
   * Same pattern for the signal test count: a lower-bound and an upper-bound regex, with the
   * combined result written to the levelTimes flag.
   */
  private void checkTimes(final EditTextWithClearBtn editText) {

    String[] regs = {getString(R.string.Reg_max_times),
        getString(R.string.Reg_less_than_1000)};
    String[] tips = {getString(R.string.engineering_test_times_more_than_0),
        getString(R.string.engineering_test_times_less_than_1000)};
    ValidatorUtil.setMultiValidator(editText, tips, regs);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        boolean upperBoundCheck = editText.validateWith(new RegexpValidator(mARCheckActivity.getString
            (R.string.engineering_test_times_less_than_1000), mARCheckActivity.getString(R.string
            .Reg_less_than_1000)));
        boolean lowerBoundCheck = editText.validateWith(new RegexpValidator(mARCheckActivity.getString
            (R.string.engineering_test_times_more_than_0), mARCheckActivity.getString(R.string
            .Reg_max_times)));
        levelTimes = lowerBoundCheck && upperBoundCheck;
      }
    });
  }

  /**
   * Same pattern for the two maximum-count fields, with an upper-bound regex of their own.
   * sameNumberCheck chooses whether sameNumber or notSameNumber receives the result. The lower
   * bound reuses the Reg_max_times pattern from checkTimes.
   */
  private void checkNumber(final EditTextWithClearBtn editText, final boolean sameNumberCheck) {

    String[] regs = {getString(R.string.Reg_max_times),
        getString(R.string.Reg_less_than_100)};
    String[] tips = {getString(R.string.engineering_ap_more_than_0),
        getString(R.string.engineering_ap_less_than_100)};
    ValidatorUtil.setMultiValidator(editText, tips, regs);
    editText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        boolean upperBoundCheck = editText.validateWith(new RegexpValidator(mARCheckActivity.getString
            (R.string.engineering_ap_less_than_100), mARCheckActivity.getString(R.string
            .Reg_less_than_100)));
        boolean lowerBoundCheck = editText.validateWith(new RegexpValidator(mARCheckActivity.getString
            (R.string.engineering_ap_more_than_0), mARCheckActivity.getString(R.string
            .Reg_max_times)));
        if (sameNumberCheck) {
          sameNumber = lowerBoundCheck && upperBoundCheck;
        } else {
          notSameNumber = lowerBoundCheck && upperBoundCheck;
        }
      }
    });
  }

  /**
   * The test count flag always counts. Each frequency section's flags count only while its switch
   * is on, so a disabled section with invalid text still passes here, though returnResult still
   * parses it.
   */
  private boolean isAllPassed() {

    boolean levelTimesTest = levelTimes;
    boolean sameTest;
    boolean notSameTest;

    if (sameSwitch.isChecked()) {

      sameTest = sameNumber && sameLevel;
    } else {
      sameTest = true;
    }

    if (notSameSwitch.isChecked()) {

      notSameTest = notSameNumber && notSameLevel;
    } else {
      notSameTest = true;
    }

    return levelTimesTest && sameTest && notSameTest;
  }

  /**
   * true selects the level message and false the count message, matching the two failure branches
   * in returnResult.
   */
  private void makeToast(boolean isMin) {
    if (isMin) {
      ToastUtil.showLongToast(getString(R.string.engineering_signal_level_less_than_0));
    } else {
      ToastUtil.showLongToast(getString(R.string.engineering_times_and_ap_more_than_0));
    }
  }

  /**
   * Shows or hides each frequency section whenever its switch changes.
   */
  private void addSwitchListener() {
    sameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          mIdenticalFrequency.showView();
        } else {
          mIdenticalFrequency.hideView();
        }
      }
    });
    notSameSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          mAdjacentFrequency.showView();
        } else {
          mAdjacentFrequency.hideView();
        }
      }
    });
  }
}
