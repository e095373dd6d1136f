/*
 * Shows one survey point's requirements as a read-only screen, built from a RequirementPointInfo
 * passed in the intent under "requirementPointInfo". onCreate inflates the layout, binds the views
 * with ButterKnife and creates a fresh RequirementModel, and only then does initView run. initView
 * copies the point's options into the model's option array and asks the model which rows to show
 * and what text to put in them. Each option's type string picks one info row, or the
 * custom-requirement block with up to two images. Row visibility is then read back to choose which
 * row draws the closing bottom line. The edit button passes the options on to
 * AddRequirementAreaTypeActivity, and both the close button and the toolbar's slide-down gesture
 * end in closeView.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.InfoItemView;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.model.RequirementModel;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.widget.SlideDownToolbar;
import com.jaltatia.tool.R;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing the toolbar listener lets the slide-down gesture close the screen the same way the
 * close button does.
 */
public class RequirementDetailActivity extends BaseActivity implements SlideDownToolbar.OnSlideDownListener {
    @BindView(R.id.slide_down_toolbar)
    SlideDownToolbar slideDownToolbar;
    @BindView(R.id.head_view)
    View mHeadView;
    @BindView(R.id.iv_area_type)
    InfoItemView ivAreaType;
    @BindView(R.id.iv_install_type)
    InfoItemView ivInstallType;
    @BindView(R.id.iv_application)
    InfoItemView ivApplication;
    @BindView(R.id.iv_max_users)
    InfoItemView ivMaxUsers;
    @BindView(R.id.iv_power)
    InfoItemView ivPower;
    @BindView(R.id.tv_custom_requirement)
    TextView tvCustomRequirement;
    @BindView(R.id.img_requirement1)
    AppCompatImageView imgRequirement1;
    @BindView(R.id.img_requirement2)
    AppCompatImageView imgRequirement2;
    @BindView(R.id.ll_custom_requirement)
    LinearLayout llCustomRequirement;

    /**
     * A new instance is made in every onCreate, so the options copied in by initView belong to
     * this screen only.
     */
    private ModelManager.IRequirementModel mRequirementModel;

    /**
     * Kept from ButterKnife.bind so onDestroy can clear the bound fields and click listeners;
     * unbinding a second time throws.
     */
    private Unbinder mUnbinder;
    /**
     * Set from the intent in initView; editRequirements reads its id and options.
     */
    private RequirementPointInfo pointInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jaltatia.engineering.R.layout.activity_engineeringsurvey_requirement_detail);
        // Binding has to follow setContentView so the views exist, and precede initView, which
        // uses every bound field.
        mUnbinder = ButterKnife.bind(this);
        // The model must exist before initView, which fills its option array and asks it about
        // emptiness.
        mRequirementModel = new RequirementModel();
        initView();
        slideDownToolbar.setOnSlideDownListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnbinder.unbind();
    }

    @Override
    public void OnSlideDown() {
        closeView();
    }

    @OnClick(R.id.tv_edit)
    public void editRequirements() {
        // The point id goes to shared preferences, while only the options travel in the bundle.
        SharePreferenceUtil.setPointId(this, pointInfo.getId());
        Bundle bundle = new Bundle();
        // The cast succeeds only if the list's runtime class implements Serializable; otherwise it
        // throws ClassCastException.
        bundle.putSerializable("requirementOptionArray", (Serializable) pointInfo.getRequirementOptions());
        startActivity(AddRequirementAreaTypeActivity.class, bundle);
    }


    @OnClick(R.id.btn_close)
    public void closeView() {
        // Plays the activity's exit transition if one is set, then finishes; otherwise it simply
        // finishes.
        finishAfterTransition();
    }

    private void initView() {
        // If the extra is missing, the method returns and every row keeps its state from the
        // layout.
        pointInfo = (RequirementPointInfo) getIntent().getSerializableExtra("requirementPointInfo");
        if (pointInfo == null) {
            return;
        }
        slideDownToolbar.setPointName(pointInfo.getName());
        List<RequirementOption> options = pointInfo.getRequirementOptions();
        if (options != null) {
            // The model's checks on the next lines run after this copy, so they see this point's
            // options.
            mRequirementModel.getRequirementOptionArray().addAll(options);
        }
        slideDownToolbar.setPointStatus(!mRequirementModel.isRequirementEmpty());
        llCustomRequirement.setVisibility(mRequirementModel.isCustomRequirementEmpty() ? View.GONE : View.VISIBLE);
        for (RequirementOption requirementOption : mRequirementModel.getRequirementOptionArray()) {
            // Untyped options are skipped, because a switch on a null String throws
            // NullPointerException.
            if (requirementOption.getType() == null) {
                continue;
            }
            // An empty result hides that row, so an "areaType" option with no displayable content
            // leaves ivAreaType gone.
            String requirementContent = mRequirementModel.getShowRequirement(requirementOption);
            // Types matching no case are ignored, and if a type appears twice the later option
            // overwrites the earlier row's text.
            switch (requirementOption.getType()) {
                case "areaType":
                    ivAreaType.setVisibility(TextUtils.isEmpty(requirementContent) ? View.GONE : View.VISIBLE);
                    ivAreaType.setMesText(requirementContent);
                    break;
                case "installType":
                    ivInstallType.setVisibility(TextUtils.isEmpty(requirementContent) ? View.GONE : View.VISIBLE);
                    ivInstallType.setMesText(requirementContent);
                    break;
                case "application":
                    ivApplication.setVisibility(TextUtils.isEmpty(requirementContent) ? View.GONE : View.VISIBLE);
                    ivApplication.setMesText(requirementContent);
                    break;
                case "maxUser":
                    ivMaxUsers.setVisibility(TextUtils.isEmpty(requirementContent) ? View.GONE : View.VISIBLE);
                    ivMaxUsers.setMesText(requirementContent);
                    break;
                case "power":
                    ivPower.setVisibility(TextUtils.isEmpty(requirementContent) ? View.GONE : View.VISIBLE);
                    ivPower.setMesText(requirementContent);
                    break;
                case "other":
                    tvCustomRequirement.setVisibility(TextUtils.isEmpty(requirementContent) ? View.GONE : View.VISIBLE);
                    tvCustomRequirement.setText(requirementContent);
                    // Only the "other" option loads images.
                    initRequirementImageView(requirementOption.getImageIds());
                    break;
            }
        }

        // For example, with power and max users hidden but application shown, the application row
        // gets the full bottom line; with no row shown the head view is hidden as well.
        InfoItemView view = getLastShowInfoItemView();
        mHeadView.setVisibility(view != null ? View.VISIBLE : View.GONE);
        if (view != null) {
            view.showFullBottomLine();
        }
    }

    /**
     * Checks the rows in the fixed order power, max users, application, install type, area type,
     * and returns the first visible one, or null if none are.
     */
    private InfoItemView getLastShowInfoItemView() {
        if (ivPower.getVisibility() == View.VISIBLE) {
            return ivPower;
        } else if (ivMaxUsers.getVisibility() == View.VISIBLE) {
            return ivMaxUsers;
        } else if (ivApplication.getVisibility() == View.VISIBLE) {
            return ivApplication;
        } else if (ivInstallType.getVisibility() == View.VISIBLE) {
            return ivInstallType;
        } else if (ivAreaType.getVisibility() == View.VISIBLE) {
            return ivAreaType;
        }
        return null;
    }

    private void initRequirementImageView(List<String> imageIds) {
        // Only one or two ids show images. Three ids hide both views, just as zero does.
        switch (imageIds.size()) {
            case 0:
                imgRequirement1.setVisibility(View.GONE);
                imgRequirement2.setVisibility(View.GONE);
                break;
            case 1:
                imgRequirement1.setVisibility(View.VISIBLE);
                imgRequirement2.setVisibility(View.GONE);
                // The server id is mapped to a local id, which gives the stored file path that
                // Glide loads.
                Long imgId = CompareDataUtil.getLocalIdByServerId(imageIds.get(0), "idTypeImage");
                String requirementPath = StorageUtil.getNoteImage(imgId);
                Glide.with(RequirementDetailActivity.this).load(requirementPath).into(imgRequirement1);
                break;
            case 2:
                imgRequirement1.setVisibility(View.VISIBLE);
                imgRequirement2.setVisibility(View.VISIBLE);
                Long imgId1 = CompareDataUtil.getLocalIdByServerId(imageIds.get(0), "idTypeImage");
                Long imgId2 = CompareDataUtil.getLocalIdByServerId(imageIds.get(1), "idTypeImage");
                String requirement1Path = StorageUtil.getNoteImage(imgId1);
                String requirement2Path = StorageUtil.getNoteImage(imgId2);
                Glide.with(RequirementDetailActivity.this).load(requirement1Path).into(imgRequirement1);
                Glide.with(RequirementDetailActivity.this).load(requirement2Path).into(imgRequirement2);
                break;
            default:
                imgRequirement1.setVisibility(View.GONE);
                imgRequirement2.setVisibility(View.GONE);
                break;
        }
    }
}
