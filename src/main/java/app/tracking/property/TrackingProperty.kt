/*
 * Each constant carries an explicit integer index and a display string. The indexes rise in
 * declaration order but skip values such as 9, 11, 19 and 20. The display strings mix snake_case
 * forms like user_id with CamelCase forms like AppTheme.
 */
package app.tracking.property

/**
 * [TrackingProperty] is the event property set.
 */
enum class TrackingProperty(val index: Int, val readableName: String) {
    INVALID(0, "Invalid"),
    UNUSED1(1, "Unused1"),
    UNUSED2(2, "Unused2"),
    UNUSED3(3, "Unused3"),
    UNUSED4(4, "Unused4"),
    USER_ID(5, "user_id"),
    USER_LEVEL(6, "user_level"),
    DEVICE_ID(7, "device_id"),
    DATA_WAREHOUSE_EVENT(8, "DataWarehouseEvent"),
    /**
     * Ordinal and index part ways from here. This constant has ordinal 9 but index 10, so neither
     * value can stand in for the other.
     */
    SPLIT_TESTING_GROUP(10, "SplitTestingGroup"),
    WIDGET_STATUS(12, "WidgetStatus"),
    WIDGET_LIST_TYPE(13, "WidgetListType"),
    MESSAGE_GHOST_TEXT(14, "MessageGhostText"),
    USER_CONTEXT(15, "UserContext"),
    CPU_ARCHITECTURE(16, "CpuArchitecture"),
    CONTEXT_RESULT_RANK(17, "ContextResultRank"),
    INSTALL_REFERRAL(18, "InstallReferral"),
    SEARCH_RESULT_DISTRIBUTION(21, "SearchResultDistribution"),
    SEARCH_SORT_ORDER(22, "SearchSortOrder"),
    CONTEXT_DATA_TYPE(23, "ContextDataType"),
    CONTEXT_SOURCE(25, "ContextSource"),
    SHARED_CONTENT_PERMISSION(26, "SharedContentPermission"),
    MESSAGE_RECIPIENT(27, "MessageRecipients"),
    MESSAGE_THREAD_TYPE(28, "MessageThreadType"),
    CONNECT_GMAIL(29, "ConnectGmail"),
    NOTE_COUNT(31, "NoteCount"),
    NOTEBOOK_COUNT(32, "NotebookCount"),
    USER_AGE(33, "user_age"),
    APP_THEME(39, "AppTheme"),
    MATERIAL_ID(41, "material_id"),
    VERSION_CODE(42, "VersionCode"),
    NOTE_ID(50, "note_id"),
    FONT_ID(51, "font_id"),
    DEVICE_MODEL(52, "device_model");
}
