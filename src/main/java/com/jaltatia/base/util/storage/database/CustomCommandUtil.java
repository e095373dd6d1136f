/*
 * Stores user-defined commands, each with a name and content, keyed by the millisecond they were
 * created, and turns them into StorageCommandMessage objects for callers. Add and edit both refuse
 * a name already held by another command and report that as false.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.StorageCommandMessage;
import com.jaltatia.base.entity.storage.database.CustomCommandEntity;
import com.jaltatia.base.entity.storage.database.CustomCommandEntityDao;

import java.util.ArrayList;
import java.util.List;

public class CustomCommandUtil extends BaseDatabaseUtil {

    //----------------------- Custom Command -----------------------------------

    public static boolean addCustomCommand(String name, String content) {
        // The key is the current millisecond with no probing, so two adds in one millisecond share
        // a key and insertOrReplace lets the second replace the first.
        Long timeStamp = getRecentTime();
        CustomCommandEntity entity = new CustomCommandEntity(timeStamp, name, content);
        CustomCommandEntity result = getDaoSession().queryBuilder(CustomCommandEntity.class)
                .where(CustomCommandEntityDao.Properties.CmdName.eq(name))
                .unique();
        if (result != null) {
            return false;
        }
        getDaoSession().insertOrReplace(entity);
        return true;
    }

    public static boolean editCustomCommand(Long id, String name, String content) {
        CustomCommandEntity entity = new CustomCommandEntity(id, name, content);
        CustomCommandEntity result = getDaoSession().queryBuilder(CustomCommandEntity.class)
                .where(CustomCommandEntityDao.Properties.CmdName.eq(name))
                .unique();
        // Editing is allowed when no command has the name, or when the one that has it is the
        // command being edited, so keeping a command's own name passes.
        if (result != null && !result.getId().equals(id)) {
            return false;
        }
        // update writes every column from the new entity for the row with this id.
        getDaoSession().update(entity);
        return true;
    }

    public static List<StorageCommandMessage> getAllCommands() {
        List<CustomCommandEntity> list = getDaoSession().loadAll(CustomCommandEntity.class);
        List<StorageCommandMessage> commands = new ArrayList<>();
        // An empty table gives an empty list, never null.
        for (CustomCommandEntity entity : list) {
            StorageCommandMessage message = new StorageCommandMessage(entity.getId(), entity.getCmdName(), entity.getCmdContent());
            commands.add(message);
        }
        return commands;
    }

    public static void deleteCustomCommand(Long id) {
        getDaoSession().queryBuilder(CustomCommandEntity.class)
                .where(CustomCommandEntityDao.Properties.Id.eq(id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
