/*
 * Creates the task_rule table for the task rules, whether on a fresh install or during a schema
 * upgrade. Both public entry points lead to one version check and then to a single CREATE TABLE IF
 * NOT EXISTS statement. Versions below 136 are rejected with an exception. An existing table is
 * left exactly as it is.
 */
package com.evernote.provider.dbupgrade;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evernote.shared.base.core.logging.Logger2;

public class TaskRuleTableUpgrade {

    static final Logger2 LOGGER = Logger2.getLogger(TaskRuleTableUpgrade.class);

    /**
     * A fresh install passes 137 as the version, so it always clears the 136 gate below.
     */
    public static void createTable(SQLiteDatabase db) throws SQLException {
        createTable(db, "task_rule", 137);
    }

    /**
     * The IF NOT EXISTS clause turns a rerun into a no-op. If an older task_rule table is already
     * present, this adds none of the columns listed here.
     */
    private static void createTableIfNotExist(SQLiteDatabase db, String tableName) {
        LOGGER.info("Create task rule  table.", null);
        StringBuilder createTableSql = new StringBuilder();
        createTableSql.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
        createTableSql
                .append(" (")
                .append("rule_guide").append(" VARCHAR (36) NOT NULL PRIMARY KEY,");  //规则id
        createTableSql
                .append("ref_task_guid").append(" VARCHAR (36) NOT NULL,") //关联id
                .append("ref_task_group_guid").append("  VARCHAR (36) NOT NULL,")     //所在任务组id
                .append("is_active").append(" INTEGER DEFAULT (").append(0).append("),")     //是否激活
                .append("created_time").append(" INTEGER NOT NULL DEFAULT (strftime('%s', 'now')*1000),"); //创建时间

        createTableSql
                .append("repeat_style").append(" INTEGER DEFAULT (").append(0).append("),")     //重复方式
                .append("repeat_value").append(" VARCHAR (256),")  //重复值
                .append("repeat_end_style").append(" INTEGER DEFAULT (").append(0).append("),")     //结束类型
                .append("repeat_end_value").append(" VARCHAR (256),")   //结束值
                .append("repeat_count").append(" INTEGER,");  //完成数量


        // A new row starts with sync_state -1, dirty 1 and copied_date -1, while sync_time
        // defaults to 0.
        createTableSql
                .append("sync_time").append(" INTEGER NOT NULL DEFAULT (0),")
                .append("sync_state").append(" INTEGER DEFAULT (").append(-1).append(") NOT NULL,")
                .append("dirty").append(" INTEGER DEFAULT (").append(1).append(") NOT NULL,")
                .append("client_update_time").append(" INTEGER NOT NULL DEFAULT (strftime('%s', 'now')*1000),")
                .append("copied_date").append(" INTEGER DEFAULT (").append(-1).append(") NOT NULL);");


        String sql = createTableSql.toString();
        LOGGER.info("create task rule table sql:" + sql, null);
        db.execSQL(sql);
    }

    /**
     * Upgrading and creating take the same path, so an upgrade only ever adds a missing table.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) throws SQLException {
        createTable(db, "task_rule", oldVersion);
    }

    public static void createTable(SQLiteDatabase db, String tableName, int oldVersion) throws SQLException {
        // Version 135 throws here. Version 136, 137 or any higher version falls through and
        // creates the table if it is absent.
        if (oldVersion < 136) {
            throw new RuntimeException("Please write the upgrade routine for version:" + oldVersion);
        }

        createTableIfNotExist(db, tableName);
    }
}
