/*
 * Shows a pick list of drawing points. The caller's point list and selected id are handed to
 * AdapterEngineeringSurveyPointList, and tapping a point ends the activity with that point as its
 * result. The toolbar's back icon finishes without a result, and the other toolbar callbacks do
 * nothing.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.widget.titleView.CustomTitleView;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterEngineeringSurveyPointList;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the points of a drawing ("pointInfoArray"), marking "selectedPointId". Tapping a point
 * returns it as "pointInfo" under result code 17.
 */
public class EngineeringSurveyPointListActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_point_list);

        // The cast is unchecked, so a list holding other element types fails only later, when an
        // element is read as EngineeringSurveyPointInfo.
        List<EngineeringSurveyPointInfo> pointInfos = (List<EngineeringSurveyPointInfo>) getIntent().getSerializableExtra("pointInfoArray");
        // A missing extra gives an empty list rather than a crash.
        if (pointInfos == null) {
            pointInfos = new ArrayList<>();
        }
        AdapterEngineeringSurveyPointList adapter = new AdapterEngineeringSurveyPointList(this,
                R.layout.engineering_entity_survey_point, pointInfos, getIntent().getStringExtra("selectedPointId"));
        adapter.setOnPointClickListener(info -> {
            Intent intent = new Intent();
            intent.putExtra("pointInfo", info);
            // Callers must check for result code 17 rather than RESULT_OK.
            setResult(17, intent);
            finish();
        });
        ListView lvPointList = findViewById(R.id.lv_point_list);
        lvPointList.setAdapter(adapter);

        CustomTitleView toolbar = findViewById(R.id.toolbar);
        toolbar.setToolbarOperateListener(new CustomTitleView.ToolbarOperateListener() {
            @Override
            public void onLeftIconClicked() {
                // No result is set here, so the caller receives RESULT_CANCELED.
                finish();
            }

            @Override
            public void onLeftTextClicked() {
            }

            @Override
            public void onRightIconClicked() {
            }

            @Override
            public void onRightTextClicked() {
            }
        });
    }
}
