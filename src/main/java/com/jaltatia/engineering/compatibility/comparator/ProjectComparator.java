/*
 * Reconciles server and local project lists and reports the differences to the listener. isSurvey
 * selects survey or engineering projects, and it only chooses the type tag attached to each
 * difference. excute stacks both lists and walks the two tops by project id. The smaller id is a
 * project on one side only, and equal ids become an edit of the side with the newer update time.
 * Once one stack is empty, the rest of the other is reported as one-sided. Correct pairing needs
 * each stack's top to be its smallest remaining id, which holds when the lists run from largest to
 * smallest id.
 */
package com.jaltatia.engineering.compatibility.comparator;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BaseComparator;
import com.jaltatia.engineering.compatibility.difference.ProjectDifference;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.ProjectInfo;
import com.jaltatia.engineering.util.EngineeringUtil;

import java.util.List;

/**
 * 可研和工程项目比较器
 */
public class ProjectComparator extends BaseComparator {


    //服务端项目列表
    private List<ProjectInfo> serverProjectList;
    //本地项目列表
    private List<ProjectInfo> localProjectList;
    //是否为可研项目
    private boolean isSurvey;

    /**
     * isSurvey is fixed for the comparator's lifetime, so every difference from one run carries
     * the same project type tag.
     */
    public ProjectComparator(List<ProjectInfo> serverProjectList, List<ProjectInfo> localProjectList, List<IDMappingEntity> idMappingList, OnCompareListener onCompareListener, boolean isSurvey
    ) {
        super(onCompareListener, idMappingList);
        this.serverProjectList = serverProjectList;
        this.localProjectList = localProjectList;
        this.isSurvey = isSurvey;
    }


    @Override
    protected void excute() {
        compareList();
        // The listener is called once, after the whole list is compared; with a null listener the
        // results are built but not delivered.
        if (listener != null) {
            listener.onFinish(differences);
        }
    }


    //把服务器和本地的工程或者可研列表存入对应栈
    private void initData() {
        // The last list element ends up on top and is compared first.
        if (!serverProjectList.isEmpty()) {
            for (ProjectInfo projectInfo : serverProjectList) {
                serverStack.push(projectInfo);
            }
        }
        if (!localProjectList.isEmpty()) {
            for (ProjectInfo projectInfo : localProjectList) {
                localStack.push(projectInfo);
            }
        }
    }


    /**
     * 对比不同
     */
    private void compareList() {
        initData();
        // The loop ends when the server stack empties, or through the break after it has been
        // drained because the local stack ran out first.
        while (!serverStack.isEmpty()) {
            if (localStack.isEmpty()) {
                allServerStarckPop();
                break;
            } else {
                compareItem(serverStack.peek(), localStack.peek());
            }
        }
        // Local projects left here have no server counterpart.
        if (!localStack.isEmpty()) {
            allLocalStackPop();
        }
    }


    /**
     * 比较列表中的每一项
     *
     * @param serverInfo 服务器中项目信息
     * @param localInfo  本地项目信息
     */
    private void compareItem(ProjectInfo serverInfo, ProjectInfo localInfo) {
        ProjectDifference projectDifference = new ProjectDifference();
        // Projects are matched on getProjectId. Both strings are parsed to Long, so ordering is
        // numeric and "10" comes after "9".
        Long serverId = TransformUtil.stringSafe2Long(serverInfo.getProjectId());
        Long localId = TransformUtil.stringSafe2Long(localInfo.getProjectId());
        // Example: with server top 7 and local top 9, 7 is reported server-only and only the
        // server stack pops, so 9 meets the next server project.
        if (serverId < localId) {
            //id不一致，新增服务器数据，本地没有（新增）
            serverStack.pop();
            projectDifference.setProjectInfo(serverInfo);
            projectDifference = setServerDifference(projectDifference, TransformUtil.stringSafe2Long(serverInfo.getProjectId()), EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
            differences.add(projectDifference);
        } else if (serverId > localId) {
            //id不一致，新增本地数据，服务器没有（新增）
            localStack.pop();
            projectDifference.setProjectInfo(localInfo);
            // The local id goes in as its string, while the server branch above passes a Long.
            projectDifference = setLocalDifference(projectDifference, localInfo.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
            differences.add(projectDifference);
        } else {
            //id相等比较更新时间，修改服务器或者本地数据
            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                //以服务器为主，修改本地数据(编辑工程)
                projectDifference.setProjectInfo(serverInfo);
                projectDifference.updateType = "editServer";
            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime()) {
                //以本地为主，修改服务器数据(编辑工程)
                projectDifference.setProjectInfo(localInfo);
                projectDifference.updateType = "editLocal";
            }
            // Added only when one of the branches set an edit type, which they do only when the
            // update times differ.
            if (projectDifference.updateType.contains("edit")) {
                //不一致，加入到不一致列表
                differences.add(projectDifference);
            }
            // Both stacks pop for equal ids whether or not an entry was added, which keeps the
            // loop moving.
            serverStack.pop();
            localStack.pop();
        }
    }


    /**
     * 依次对比服务器栈内元素
     */
    private void allServerStarckPop() {
        // Empties the server stack, tagging each leftover project as server-only with the same
        // project type.
        while (!serverStack.isEmpty()) {
            ProjectInfo serverPop = serverStack.pop();
            ProjectDifference difference = new ProjectDifference();
            difference.setProjectInfo(serverPop);
            difference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverPop.getProjectId()), EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
            differences.add(difference);
        }
    }


    /**
     * 依次对比本地栈内元素
     */
    private void allLocalStackPop() {
        // Empties the local stack the same way, for projects found only locally.
        while (!localStack.isEmpty()) {
            ProjectInfo localProjectInfo = localStack.pop();
            ProjectDifference difference = new ProjectDifference();
            difference.setProjectInfo(localProjectInfo);
            difference = setLocalDifference(difference, localProjectInfo.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurvey));
            differences.add(difference);
        }
    }
}
