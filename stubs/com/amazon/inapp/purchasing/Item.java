// Stands in for Amazon IAP v1's Item (a product the store offers).
package com.amazon.inapp.purchasing;

public final class Item {

    public enum ItemType {
        CONSUMABLE, ENTITLED, SUBSCRIPTION
    }

    private final String sku;
    private final ItemType itemType;
    private final String price;
    private final String title;
    private final String description;

    public Item(String sku, String price, ItemType itemType, String title, String description) {
        this.sku = sku;
        this.price = price;
        this.itemType = itemType;
        this.title = title;
        this.description = description;
    }

    public String getSku() {
        return sku;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
