/*
 * Shows saved survey and acceptance records, one row per EngineeringProject, each with a name, a
 * date, a drawing count and a grid of drawing thumbnails. setData resets the row when the project
 * has no drawings. Otherwise it collects the image paths, has setNameAndTime look up the name and
 * creation time through the local/server id mapping and storage, and sizes the grid to the drawing
 * count. Row clicks, long clicks and thumbnail taps all reach the base's listeners with the row's
 * clickPosition.
 */
package com.jaltatia.engineering.adapter;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.home.BaseArrayAdapter;
import com.jaltatia.base.home.BaseViewHolder;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.entity.projectAcceptance.EngineeringProject;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.util.EngineeringUtil;
import com.jaltatia.tool.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterDrawRecordList extends BaseArrayAdapter<EngineeringProject, AdapterDrawRecordList.DrawRecordListViewHolder> {

    public AdapterDrawRecordList(Context context, int resId, List<EngineeringProject> list) {
        super(context, resId, list);
    }

    @Override
    protected DrawRecordListViewHolder initViewHolder(View itemView) {
        return new DrawRecordListViewHolder(itemView);
    }

    class DrawRecordListViewHolder extends BaseViewHolder<EngineeringProject> implements View.OnClickListener
            , View.OnLongClickListener {

        @BindView(2131428251)
        TextView      tvName;
        @BindView(2131428317)
        TextView      tvTime;
        @BindView(2131428204)
        TextView      tvCount;
        @BindView(R.id.gv_draws)
        GridView      gvDraws;
        @BindView(2131428006)
        RelativeLayout rlParent;

        /**
         * It is rebuilt on each setData, so a recycled row never keeps the previous project's
         * thumbnails.
         */
        AdapterRecordGridView adapterRecordGridView;

        public DrawRecordListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            rlParent.setOnClickListener(this);
            rlParent.setOnLongClickListener(this);
            // The grid also takes long presses, so pressing over the thumbnails reaches the same
            // long click handler as the rest of the row.
            gvDraws.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, clickPosition);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mItemLongClickListener != null) {
                mItemLongClickListener.onItemLongClick(v, clickPosition);
            }
            // Returns false, so the long press falls through to the list's context menu (delete in
            // EngineeringHistoryActivity); showing that menu consumes it, so no click follows.
            return false;
        }

        @Override
        public void setData(EngineeringProject project) {
            List<DrawEntity> drawInfos = project.getDrawInfos();
            List<String> paths = new ArrayList<>();

            // With no drawings the row is reset and nothing below runs. setNameAndTime depends on
            // this, because it reads the first drawing when projectId is null.
            if (drawInfos.isEmpty()) {
                // The name falls back to the survey or acceptance default, and the time, count and
                // grid are cleared because this holder's views may still show another project.
                tvName.setText(mContext.getString(project.getSurvey() ? com.jaltatia.engineering.R.string.engineering_engineeringSurvey : com.jaltatia.engineering.R.string.engineering_acceptance_check));
                tvTime.setVisibility(View.GONE);
                tvCount.setText(mContext.getString(com.jaltatia.engineering.R.string.engineering_draw_number, 0));
                gvDraws.setAdapter(null);
                return;
            }

            // Paths are copied in drawing order, so grid cell i shows drawing i.
            for (DrawEntity drawInfo : drawInfos) {
                paths.add(drawInfo.getImgSrc());
            }

            /** 设置记录的名称，日期，拓扑图,数量*/
            setNameAndTime(project);
            tvCount.setText(mContext.getString(com.jaltatia.engineering.R.string.engineering_draw_number, drawInfos.size()));

            /** 设置拓扑图*/
            adapterRecordGridView = new AdapterRecordGridView(mContext, com.jaltatia.engineering.R.layout.engineering_entity_record_grid_item, paths);
            // A thumbnail tap reports the row's position, not the cell's, so it acts like tapping
            // the row.
            adapterRecordGridView.setOnItemClickListener((view, position) -> mItemClickListener.onItemClick(view, clickPosition));
            gvDraws.setAdapter(adapterRecordGridView);

            /** 当拓扑图小于等于5的时候显示列数等于拓扑图数量，否则为5*/
            int col = drawInfos.size() <= 5 ? drawInfos.size() : 5;
            gvDraws.setNumColumns(col);

            /** 设置拓扑图的宽度*/
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gvDraws.getLayoutParams();
            // getGridViewHeight supplies the grid's width in dp, which is then converted to
            // pixels; for 3 drawings that is 176 dp. The cast requires the grid's parent to be a
            // RelativeLayout.
            layoutParams.width = DensityUtil.dp2px(getGridViewHeight(drawInfos.size()));
            gvDraws.setLayoutParams(layoutParams);
        }

        private void setNameAndTime(EngineeringProject project) {
            Long time;
            ProjectEntity projectEntity = null;
            /** 项目id为null时，显示默认名称，时间取第一张图纸的id；
             *  否则查询项目名和模块创建时间，查询不到项目时显示默认名称 */
            if (project.getProjectId() == null) {
                tvName.setText(mContext.getString(project.getSurvey() ? com.jaltatia.engineering.R.string.engineering_engineeringSurvey : com.jaltatia.engineering.R.string.engineering_acceptance_check));
                // The first drawing's id is read as milliseconds and cut to whole seconds, because
                // the shared branch below multiplies by 1000 again. This line needs at least one
                // drawing, which setData guarantees.
                time = project.getDrawInfos().get(0).getId() / 1000L;
            } else {
                // The local project id becomes a server id for the creation-time lookup. It is
                // then mapped back to a local id to load the project entity, using the id type
                // chosen by survey or acceptance both times.
                String projectId = CompareDataUtil.getServerIdByLocalId(project.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(project.getSurvey()));
                time = project.getSurvey() ? StorageUtil.getSurveyModuleCreateTimeByProject(projectId) : StorageUtil.getCheckModuleCreateTimeByProject(projectId);

                projectEntity = StorageUtil.getProjectById(CompareDataUtil.getLocalIdByServerId(projectId, EngineeringUtil.getProjectTypeByIsSurvey(project.getSurvey())));
                if (projectEntity != null) {
                    tvName.setText(projectEntity.getProjectName());
                } else {
                    tvName.setText(mContext.getString(project.getSurvey() ? com.jaltatia.engineering.R.string.engineering_engineeringSurvey : com.jaltatia.engineering.R.string.engineering_acceptance_check));
                }
            }
            // With no creation time, the project's own id is shown as a date in milliseconds when
            // a project was found; otherwise the time label is hidden.
            if (time == null) {
                if (projectEntity == null || projectEntity.getProjectId() == null) {
                    tvTime.setVisibility(View.GONE);
                } else {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText(TransformUtil.msToDate(projectEntity.getProjectId()));
                }
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(TransformUtil.msToDate(time * 1000L));
            }
        }

        /**
         * Each drawing up to five adds 60 dp to a base of 56 dp: 1 gives 56, 4 gives 236, and five
         * or more stay at 296, matching the five-column cap. Zero or negative sizes return 0,
         * though setData never passes 0.
         */
        private int getGridViewHeight(int size) {
            int height = 0;
            switch (size) {
                case 1:
                    height = 56;
                    break;
                case 2:
                    height = 116;
                    break;
                case 3:
                    height = 176;
                    break;
                case 4:
                    height = 236;
                    break;
                default:
                    if (size >= 5) {
                        height = 296;
                    }
            }
            return height;
        }

    }

}
