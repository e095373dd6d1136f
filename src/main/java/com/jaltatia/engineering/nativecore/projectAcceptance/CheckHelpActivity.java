package com.jaltatia.engineering.nativecore.projectAcceptance;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

/**
 * Static help page of the acceptance check, opened from the entrance's title bar. Its only
 * interaction is the title bar's close button, which goes back.
 */
public class CheckHelpActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    EngineeringCustomTitleView toolbar;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_check_help);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.btn_titleView_right)
    public void back() {
        onBackPressed();
    }
}
