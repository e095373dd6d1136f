/*
 * Builds the interference-test screen for the host ARCheckActivity. The Wi-Fi name is read from
 * the activity once, when the view is created, and is shown and kept in a field. The place field
 * is kept so that later callers can read its current text.
 */
package com.jaltatia.engineering.nativecore.arCheck.interferenceTest;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.ARCheckActivity;
import com.jaltatia.engineering.nativecore.arCheck.ARFragment;
import com.jaltatia.engineering.util.InnerUtil;

/**
 * Interference test at the current point of the AR walk test: the place and the Wi-Fi under test,
 * the way to the settings (InterferenceSetFragment) and the start of the test
 * (InterferenceResultFragment, which reads getPlace and getWifiName and saves the result in the
 * current point).
 */
public class InterferenceTestFragment extends ARFragment {
    private ARCheckActivity mARCheckActivity;
    private EditText placeEdit;
    private String wifiName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.engineering_fragment_interference_test, container, false);
        // This cast assumes the host is an ARCheckActivity, and it throws a ClassCastException for
        // any other host.
        mARCheckActivity = (ARCheckActivity) getActivity();
        // The Wi-Fi name is captured only here, so a change in the activity shows up only after
        // the view is created again.
        wifiName = mARCheckActivity.getWifiName();
        placeEdit = view.findViewById(R.id.interfere_test_place);
        ((TextView) view.findViewById(R.id.interfere_test_wifi_name)).setText(wifiName);
        // Cancel removes this fragment by its tag and then asks the activity to display the
        // stop-test state.
        view.findViewById(R.id.interfere_test_cancel).setOnClickListener(v -> {
            mARCheckActivity.removeFragment(getString(R.string.engineering_tag_interfere_test));
            mARCheckActivity.displayStopTest();
        });
        view.findViewById(R.id.interfere_test_settings).setOnClickListener(v ->
                mARCheckActivity.showFragment(InterferenceSetFragment.newInstance(), getString(R.string.engineering_tag_interfere_param)));
        view.findViewById(R.id.interfere_test_start).setOnClickListener(v ->
                mARCheckActivity.showFragment(InterferenceResultFragment.newInstance(), getString(R.string.engineering_tag_interfere_result)));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InnerUtil.clearViewFocus(getActivity());
    }

    public String getPlace() {
        // Returns null before the view exists. Otherwise it returns the trimmed text, which is
        // empty when the field is blank.
        return placeEdit == null ? null : placeEdit.getText().toString().trim();
    }

    public String getWifiName() {
        return wifiName;
    }
}
