package analytics;

/**
 * The tracker's named dimensions; the readable name is the key sent with an event.
 */
public enum Dimension {
    DEVICE_ID("device_id"),
    DEVICE_MODEL("device_model"),
    INSTALL_REFERRAL("install_referral"),
    DATA_WAREHOUSE_EVENT("data_warehouse_event"),
    WIDGET_STATUS("WidgetStatus"),
    WIDGET_LIST_TYPE("WidgetListType");

    private final String readableName;

    Dimension(String readableName) {
        this.readableName = readableName;
    }

    public String getReadableName() {
        return readableName;
    }
}
