/*
 * Static helpers for the engineering screens. Two of them show a text popup positioned against an
 * anchor view. The rest work on a group tree: mergeGroupInfos links a flat list into parent and
 * child references and flattens it depth-first from the root, the filter methods match groups to
 * checked DrawAndFolder entries by id, and moveSelected writes new parents and levels through
 * StorageUtil before showing a toast. sendEvent wraps a message and emits it through EventEmitter
 * under the given event name.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jaltatia.base.entity.storage.database.GroupEntity;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.GroupInfo;
import com.jaltatia.engineering.entity.RNEngineeringModulePromiseData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class EngineeringUtil {

    /**
     * Shows a wrap-sized popup whose bottom edge sits 8dp above the anchor's top, in screen
     * coordinates.
     */
    public static void showTotalName(final Context context, final View anchor, String ssid, int layoutId) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        // The cast requires the inflated layout's root background to be a GradientDrawable; any
        // other drawable type throws ClassCastException here.
        GradientDrawable gd = (GradientDrawable) contentView.getBackground();
        gd.setColor(ContextCompat.getColor(context, R.color.base_FFFFFFFF));
        TextView textView = contentView.findViewById(R.id.tv_wifi_ssid);
        textView.setText(ssid);

        // The last argument makes the popup focusable, so it takes key input such as back while
        // shown.
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setBackgroundDrawable(context.getDrawable(R.drawable.wifi_name_grid_view_cell_background));
        popupWindow.setElevation(10);


        // Dismissing the popup always resets the anchor to full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setAlpha(1f);
            }
        });
        // A spec of 0 is UNSPECIFIED, so the view reports its natural height before it is shown.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // Example: anchor top at y=500, popup height 120px, density 2 (8dp = 16px) gives a popup y
        // of 500-120-16 = 364.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight -
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));

    }


    /**
     * Full-width variant, with its height measured against a width bound and its position shifted
     * down by 12dp so it overlaps the anchor's top.
     */
    public static void showPointTotalName(final Context context, final View anchor, String ssid, int layoutId) {
        View contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        TextView textView = contentView.findViewById(R.id.tv_wifi_ssid);
        textView.setText(ssid);
        PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                anchor.setAlpha(1f);
            }
        });
        int contentWidth = InnerUtil.getLayoutWidth(context, 0);
        // AT_MOST on the width lets long text wrap as it will when shown, so the measured height
        // matches the laid-out height.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST), 0);
        int popupHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);


        // Example: anchor top 500, popup height 120px, density 2 (12dp = 24px) gives y =
        // 500-120+24 = 404.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] -
                        popupHeight + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics())
        );

    }


    /**
     * Returns the highest stored level over all trees in the list; an empty list, or levels that
     * are all zero or negative, give 0.
     */
    public static int getMaxLevelInGroups(List<GroupInfo> groupInfos) {
        int max = 0;
        for (GroupInfo groupInfo : groupInfos) {
            if (max < getMaxLevelInGroup(groupInfo)) {
                max = getMaxLevelInGroup(groupInfo);
            }
        }
        return max;
    }

    /**
     * Iterative depth-first walk with an explicit stack, reading each node's stored level rather
     * than counting depth.
     */
    private static int getMaxLevelInGroup(GroupInfo groupInfo) {
        Stack<GroupInfo> stack = new Stack<>();
        stack.add(groupInfo);
        int max = 0;
        while (!stack.isEmpty()) {
            GroupInfo group = stack.pop();
            if (max < group.getLevel()) {
                max = group.getLevel();
            }
            List<GroupInfo> groupInfos = group.getGroupInfos();
            if (groupInfos != null && !groupInfos.isEmpty()) {
                for (GroupInfo info : groupInfos
                ) {
                    stack.push(info);
                }
            }
        }
        return max;
    }


    /**
     * Builds the list of groups that can serve as move targets, excluding the groups being moved
     * and setting each kept group's canOpen flag. An empty input returns a new empty list, not the
     * given groupInfos.
     */
    public static List<GroupInfo> removeCheckedGroup(List<DrawAndFolder> elList, List<GroupInfo> groupInfos) {
        List<GroupInfo> remainingGroupInfos = new ArrayList<>();
        if (elList.isEmpty() || groupInfos.isEmpty()) {
            return remainingGroupInfos;
        }
        List<DrawAndFolder> checkedGroup = new ArrayList<>();
        for (DrawAndFolder folder : elList) {
            if (folder.isChecked() && !folder.isDrawing()) {
                checkedGroup.add(folder);
            }
        }
        // With no folder checked, the given list itself is returned, with canOpen set on every
        // group that has children.
        if (checkedGroup.isEmpty()) {
            for (GroupInfo groupInfo : groupInfos) {
                if (groupInfo.getGroupInfos() != null && !groupInfo.getGroupInfos().isEmpty()) {
                    groupInfo.setCanOpen(true);
                }
            }
            return groupInfos;
        }
        // A group is added on the first outer pass only, so its canOpen flag is decided against
        // the first checked folder's parent.
        for (DrawAndFolder folder : checkedGroup) {
            for (GroupInfo groupInfo : groupInfos) {
                if (!isCheckedGroup(groupInfo, checkedGroup)) {
                    if (!remainingGroupInfos.contains(groupInfo)) {
                        // && binds tighter than ||. canOpen is false when this group is the
                        // folder's parent and all its children are checked, or when it has no
                        // children. Example: A has children B and C, and both are checked: A
                        // matches, 2 == 2, so A is kept with canOpen false.
                        if (groupInfo.getId().equals(String.valueOf(folder.getParentId()))
                                && groupInfo.getGroupInfos().size() == checkedGroup.size()
                                || groupInfo.getGroupInfos() == null || groupInfo.getGroupInfos().isEmpty()) {
                            groupInfo.setCanOpen(false);
                        } else {
                            groupInfo.setCanOpen(true);
                        }
                        remainingGroupInfos.add(groupInfo);
                    }
                }
            }
        }

        return remainingGroupInfos;
    }

    /**
     * Group ids are strings while folder ids are numbers, so each folder id is converted with
     * String.valueOf before comparing.
     */
    private static boolean isCheckedGroup(GroupInfo groupInfo, List<DrawAndFolder> checkedGroup) {
        for (DrawAndFolder folder : checkedGroup) {
            if (groupInfo.getId().equals(String.valueOf(folder.getId()))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Collects the groups whose ids match checked non-drawing entries, in the order of elList.
     */
    public static List<GroupInfo> getSelectedGroups(List<DrawAndFolder> elList, List<GroupInfo> groupInfos) {
        List<GroupInfo> selectedGroup = new ArrayList<>();
        if (elList.isEmpty() || groupInfos.isEmpty()) {
            return selectedGroup;
        }
        for (DrawAndFolder folder : elList) {
            if (folder.isChecked() && !folder.isDrawing()) {
                for (GroupInfo groupInfo : groupInfos) {
                    if (groupInfo.getId().equals(String.valueOf(folder.getId()))) {
                        selectedGroup.add(groupInfo);
                    }
                }
            }
        }
        return selectedGroup;
    }

    /**
     * Checked drawings are reassigned directly to the target group. Checked folders are
     * re-parented along with their whole subtree. The toast counts both kinds.
     */
    public static void moveSelected(Context context, List<DrawAndFolder> elList, GroupInfo rootInfo) {
        List<Long> selectedFolderId = new ArrayList<>();
        List<Long> selectedDrawId = new ArrayList<>();
        for (DrawAndFolder folder : elList) {
            if (folder.isChecked()) {
                if (folder.isDrawing()) {
                    selectedDrawId.add(folder.getId());
                } else {
                    selectedFolderId.add(folder.getId());
                }
            }
        }
        if (!selectedDrawId.isEmpty()) {
            for (Long drawId : selectedDrawId) {
                // The target id must be a numeric string, or Long.valueOf throws
                // NumberFormatException.
                StorageUtil.updateDrawGroupId(drawId, Long.valueOf(rootInfo.getId()));
            }
        }
        if (!selectedFolderId.isEmpty()) {
            for (Long folderId : selectedFolderId) {
                // Moved folders become one level below the target group, their subgroups below them.
                moveGroupTree(folderId, Long.valueOf(rootInfo.getId()), rootInfo.getLevel() + 1);
            }
        }
        int totalCount = selectedDrawId.size() + selectedFolderId.size();
        ToastUtil.showShortToast(context.getString(R.string.engineering_moveSuccess, totalCount, rootInfo.getGroupName()));
    }

    /**
     * Writes the new parent and level for this group first, then recurses into its children. Each
     * child keeps its parent id but gets the next level.
     */
    private static void moveGroupTree(Long groupId, Long parentId, int level) {
        StorageUtil.moveGroupById(groupId, parentId, level);
        // The group is reloaded after the move to find its project, and the scan covers every
        // group in that project.
        for (GroupEntity child : StorageUtil.getGroupsByProject(StorageUtil.getGroupById(groupId).getProjectId(), true)) {
            // A child's stored parent id is mapped through CompareDataUtil with "idTypeGroup"
            // before being compared with this group's id.
            if (groupId.equals(CompareDataUtil.getLocalIdByServerId(String.valueOf(child.getParentId()), "idTypeGroup"))) {
                moveGroupTree(child.getGroupId(), child.getParentId(), level + 1);
            }
        }
    }

    /**
     * Links the flat list in place using an O(n²) scan that sets each group's children and parent.
     * It then returns the tree reachable from the root in pre-order; groups not reachable from the
     * root are left out.
     */
    public static List<GroupInfo> mergeGroupInfos(List<GroupInfo> originalGroupInfos) {
        GroupInfo root = null;
        for (int i = 0; i < originalGroupInfos.size(); i++) {
            GroupInfo sourceInfo = originalGroupInfos.get(i);
            // The root is the group whose parent id is "0"; if several match, the last one wins.
            if (sourceInfo.getParentId().equals("0")) {
                root = sourceInfo;
            }
            List<GroupInfo> childInfos = new ArrayList<>();
            for (int j = 0; j < originalGroupInfos.size(); j++) {
                GroupInfo targetInfo = originalGroupInfos.get(j);
                if (targetInfo.getParentId().equals(sourceInfo.getId())) {
                    childInfos.add(targetInfo);
                }
            }
            sourceInfo.setGroupInfos(childInfos);
            // The parent is null when no group has that id, as for the root.
            GroupInfo parentInfo = getGroupInfoById(sourceInfo.getParentId(), originalGroupInfos);
            sourceInfo.setParentGroup(parentInfo);
        }
        List<GroupInfo> groupInfos = new ArrayList<>();
        groupInfos.add(root);
        // Example: R has children A and B, and A has child C, which yields [R, A, C, B].
        return sortGroupByRelationships(groupInfos);
    }

    /**
     * Returns the first group whose id equals the given id, or null when none matches or the list
     * is empty.
     */
    public static GroupInfo getGroupInfoById(String id, List<GroupInfo> infos) {
        GroupInfo info = null;
        if (infos.isEmpty()) {
            return info;
        }
        for (GroupInfo groupInfo : infos
        ) {
            if (groupInfo.getId().equals(id)) {
                info = groupInfo;
                break;
            }
        }
        return info;
    }


    /**
     * Pre-order flattening: each group is followed immediately by its whole subtree.
     */
    private static List<GroupInfo> sortGroupByRelationships(List<GroupInfo> originGroups) {
        List<GroupInfo> groupInfos = new ArrayList<>();
        for (GroupInfo groupInfo : originGroups) {
            if (!groupInfos.contains(groupInfo)) {
                groupInfos.add(groupInfo);
            }
            if (!groupInfo.getGroupInfos().isEmpty()) {
                groupInfos.addAll(sortGroupByRelationships(groupInfo.getGroupInfos()));
            }
        }
        return groupInfos;
    }

    /**
     * Wraps the message in a RNEngineeringModulePromiseData and emits it under the given event
     * name.
     */
    public static void sendEvent(String message, String event) {
        RNEngineeringModulePromiseData data = new RNEngineeringModulePromiseData();
        data.setMessage(message);
        EventEmitter.sendEvent(event, data);
    }
    /**
     * Maps the survey flag to one of two type keys.
     */
    public static String getProjectTypeByIsSurvey(boolean isSurvey){
        return isSurvey ? "idTypeSurveyProject" : "idTypeCheckProject";
    }
}
