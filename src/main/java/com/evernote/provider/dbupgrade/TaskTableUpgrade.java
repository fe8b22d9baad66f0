package com.evernote.provider.dbupgrade;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.Evernote;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

public class TaskTableUpgrade {

    private static final String TASK_LIST_NAME_TRIGGER_NAME = "task_list_name_trigger";
    /**
     * This is the lowest old version the upgrade accepts without throwing.
     */
    private static final int FIRST_CREATED_VERSION = 127;

    static final Logger2 LOGGER = Logger2.getLogger(TaskTableUpgrade.class);

    /**
     * The trigger keeps the cached task_list_title in step with the row it names. Suppose the
     * title of a data_type 1 row with guid "L1" changes to "Work". Then every data_type 0 row
     * whose task_list_id is "L1" gets task_list_title set to "Work". Updates to other columns, or
     * to rows of other data_type values, do not fire it.
     */
    private static void addTrigger(SQLiteDatabase db) {
        LOGGER.info("Add trigger for task.", null);
        StringBuilder createTaskTriggerSql = new StringBuilder();
        createTaskTriggerSql.append("CREATE TRIGGER IF NOT EXISTS ").append(TASK_LIST_NAME_TRIGGER_NAME).append(" AFTER UPDATE OF ").append("title").append(" ON ").append("task")
                .append(" FOR EACH ROW WHEN new.")
                .append("data_type").append("==").append(1)
                .append(" BEGIN UPDATE task SET ").append("task_list_title")
                .append("=new.").append("title")
                .append(" WHERE ").append("data_type").append("=").append(0).append(" AND ").append("task_list_id")
                .append("=new.").append("guid")
                .append("; END;");

        db.execSQL(createTaskTriggerSql.toString());
    }

    /**
     * Because 137 is at least 136, a fresh table also receives the rule_id,
     * is_include_time_in_due_time and reminder_type columns through ALTER TABLE.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "task", 137);
    }

    /**
     * The trigger and the default row are added only after the CREATE statement, since both need
     * the table to exist. Each of the three steps is itself guarded against running twice.
     */
    private static void createTableIfNotExist(SQLiteDatabase db, String tableName) {
        LOGGER.info("Create task table.", null);
        StringBuilder createTableSql = new StringBuilder();
        createTableSql.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
        createTableSql
                .append(" (")
                .append("guid").append(" VARCHAR (36) NOT NULL PRIMARY KEY,")
                .append("task_list_id").append(" VARCHAR (36),")     //任务列表id
                .append("task_list_title").append("  VARCHAR (100),") //任务列表名称
                .append("parent_id").append(" VARCHAR (36) DEFAULT ('')").append(",")     //父任务id
                .append("title").append(" VARCHAR (100) NOT NULL,")     //标题
                .append("description").append(" VARCHAR (200),"); //描述


        createTableSql
                .append("due_time").append(" INTEGER DEFAULT (-1),")
                .append("reminder_time").append(" INTEGER DEFAULT (-1),")
                .append("create_time").append(" INTEGER NOT NULL DEFAULT (strftime('%s', 'now')*1000),")
                .append("updated_time").append(" INTEGER NOT NULL DEFAULT (strftime('%s', 'now')*1000),")
                .append("task_state").append(" INTEGER DEFAULT (").append(1).append("),")
                .append("finished_time").append(" INTEGER DEFAULT (-1),") //完成时间
                .append("data_type").append(" INTEGER NOT NULL,"); //类型


        createTableSql
                .append("sort_index").append(" INTEGER,")
                .append("sort_type").append(" INTEGER,")
                .append("sync_time").append(" INTEGER DEFAULT (-1) NOT NULL,")
                .append("sync_state").append(" INTEGER DEFAULT (").append(-1).append(") NOT NULL,")
                .append("dirty").append(" INTEGER DEFAULT (").append(1).append(") NOT NULL,")
                .append("active").append(" INTEGER DEFAULT (").append(0).append(") NOT NULL,")
                .append("special_list_type").append(" INTEGER DEFAULT (").append(1).append(") NOT NULL,")
                .append("important_level").append(" INTEGER DEFAULT (0) NOT NULL);");


        db.execSQL(createTableSql.toString());

        addTrigger(db);
        insertDefaultTaskList(db);
    }

    /**
     * Ensures that exactly one row keyed "default" exists by checking for it before inserting.
     */
    private static void insertDefaultTaskList(SQLiteDatabase db) {
        LOGGER.info("Create default task list.", null);
        boolean hasDefaultTaskList = false;
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM task WHERE guid=\"default\"", null)) {
            cursor.moveToFirst();
            hasDefaultTaskList = cursor.getInt(0) > 0;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), null);
        }

        if (!hasDefaultTaskList) {
            // The title comes from the app's localized string resource. It is resolved through the
            // application context at upgrade time.
            String defaultListTile = Evernote.getAppContext().getString(R.string.task_inbox);
            StringBuilder insertTaskSql = new StringBuilder();
            insertTaskSql
                    .append("INSERT INTO task (")
                    .append("guid").append(", ").append("title").append(", ").append("create_time").append(",")
                    .append("updated_time").append(", ").append("data_type").append(", ").append("dirty").append(", ").append("special_list_type").append(") VALUES(")
                    .append("\"default\"").append(", ").append("\"").append(defaultListTile).append("\"").append(", ").append(System.currentTimeMillis()).append(", ").append(System.currentTimeMillis()).append(", ").append(1).append(", ").append(1).append(", ").append(1)
                    .append(");");

            String sql = insertTaskSql.toString();
            db.execSQL(sql);
        }
    }

    public static void upgrade(SQLiteDatabase db, int oldVersion) throws SQLException {
        createTable(db, "task", oldVersion);
    }

    public static void createTable(SQLiteDatabase db, String tableName, int oldVersion) throws SQLException {
        if (oldVersion >= 136) {
            createTableIfNotExist(db, tableName);
            // These three columns are not in the CREATE statement, so they exist only because of
            // these ALTERs. SQLite's ADD COLUMN fails if the column is already present, so this
            // branch expects a table that lacks all three.
            String mainTaskAlterRuleId = "ALTER TABLE " + tableName + " ADD COLUMN " + "rule_id" + " VARCHAR (36);";
            String mainTaskAlterRepeatTitle = "ALTER TABLE " + tableName + " ADD COLUMN " + "is_include_time_in_due_time" + " INTEGER;";
            String mainTaskAlterReminderType = "ALTER TABLE " + tableName + " ADD COLUMN " + "reminder_type" + " INTEGER;";
            db.execSQL(mainTaskAlterRuleId);
            db.execSQL(mainTaskAlterRepeatTitle);
            db.execSQL(mainTaskAlterReminderType);
        } else if (oldVersion >= FIRST_CREATED_VERSION) {
            createTableIfNotExist(db, tableName);
        } else {
            throw new RuntimeException("Please write the upgrade routine for version:" + oldVersion);
        }

    }
}
