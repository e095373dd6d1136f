/*
 * Fragment that registers itself as its root view's click listener; onClick is empty, so taps on
 * the root are absorbed without any action.
 */
package com.jaltatia.engineering.nativecore.arCheck;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class ARFragment extends Fragment implements View.OnClickListener{

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
