/*
 * Shows a static help screen for the interference test. onCreate inflates the layout, binds the
 * views with ButterKnife and fills the text view, and the close view finishes the activity. The
 * binder kept from onCreate is released in onDestroy.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;

public class InterferHelpActivity extends BaseActivity {

    @BindView(R2.id.interfer_help_text)
    TextView text;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_interferhelp);

        unbinder = ButterKnife.bind(this);
        // Html.fromHtml turns the markup into styled text, so the first sentence shows bold and
        // monospace and the rest shows plain.
        text.setText(Html.fromHtml("<b><tt>"+"需要Wi-Fi模块打开并且不连接任何无线信号（而不是关闭Wi-Fi模块）。"+"</tt></b>"+"此时进行干扰测试是统计当前环境中扫描到的各无线信号分布情况及对应的信号强度，示例："));
    }

    @OnClick(R2.id.close)
    public void close() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
