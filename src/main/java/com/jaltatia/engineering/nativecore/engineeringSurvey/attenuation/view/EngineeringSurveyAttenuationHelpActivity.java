/*
 * Shows the static attenuation help page and closes it when its toolbar asks to. onCreate inflates
 * the layout, binds the toolbar and registers this activity as its listener, and onDestroy
 * releases the binding.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.view;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.widget.titleView.HelpPageToolbar;
import com.jaltatia.engineering.R;

public class EngineeringSurveyAttenuationHelpActivity extends BaseActivity implements HelpPageToolbar.ToolbarOperateListener{

    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    HelpPageToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_engineeringsurvey_attenuation_help);
        unbinder = ButterKnife.bind(this);

        toolbar.setToolbarOperateListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @Override
    public void closePage(){
        // Called back by the toolbar listener registered in onCreate.
        finish();
    }
}
