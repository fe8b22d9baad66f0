// Stands in for the maker's thrift client library: the kind of item a guid names.
package billing;

public enum EntityType {
    NOTE(1),
    NOTEBOOK(2),
    WORKSPACE(3);

    private final int value;

    EntityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static EntityType findByValue(int value) {
        for (EntityType item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }
}
