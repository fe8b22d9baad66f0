// Stands in for Amazon IAP v1's ItemDataResponse (the store's answer to a product query).
package com.amazon.inapp.purchasing;

import java.util.Map;

public final class ItemDataResponse {

    public enum ItemDataRequestStatus {
        SUCCESSFUL, SUCCESSFUL_WITH_UNAVAILABLE_SKUS, FAILED
    }

    private final String requestId;
    private final ItemDataRequestStatus status;
    private final Map<String, Item> itemData;

    public ItemDataResponse(String requestId, ItemDataRequestStatus status, Map<String, Item> itemData) {
        this.requestId = requestId;
        this.status = status;
        this.itemData = itemData;
    }

    public String getRequestId() {
        return requestId;
    }

    public ItemDataRequestStatus getItemDataRequestStatus() {
        return status;
    }

    public Map<String, Item> getItemData() {
        return itemData;
    }
}
