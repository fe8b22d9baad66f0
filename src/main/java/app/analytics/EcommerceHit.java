/*
 * Holds the product, promotion and impression lists of an ecommerce tracking hit. It can merge
 * these into another hit and format the non-empty ones as text.
 */
package app.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ecommerce.Product;
import ecommerce.Promotion;
import tracking.HitData;

public final class EcommerceHit extends HitData {
    private final ArrayList<Product> products = new ArrayList();
    private final ArrayList<Promotion> promotions = new ArrayList();
    private final HashMap<String, List<Product>> impressions = new HashMap();

    @Override
    public void mergeInto(HitData target) {
        // The target must itself be an EcommerceHit; any other HitData makes the cast throw
        // ClassCastException.
        EcommerceHit hit = (EcommerceHit) target;
        hit.products.addAll(this.products);
        hit.promotions.addAll(this.promotions);
        // Impressions are appended per list name, and a null name is stored under "". For example,
        // {null: [p1, null]} merged into {"": [p0]} gives {"": [p0, p1]}, because null products
        // are skipped.
        for (Map.Entry<String, List<Product>> entry : this.impressions.entrySet()) {
            String key = entry.getKey();
            for (Product product : entry.getValue()) {
                if (product != null) {
                    String name = key == null ? "" : key;
                    if (!hit.impressions.containsKey(name)) {
                        hit.impressions.put(name, new ArrayList());
                    }
                    hit.impressions.get(name).add(product);
                }
            }
        }
    }

    public List<Product> getProducts() {
        return Collections.unmodifiableList(this.products);
    }

    /**
     * Returns the map itself, not a copy, so changes made by callers affect this hit.
     */
    public HashMap getImpressions() {
        return this.impressions;
    }

    public List<Promotion> getPromotions() {
        return Collections.unmodifiableList(this.promotions);
    }

    public String toString() {
        HashMap fields = new HashMap();
        if (!this.products.isEmpty()) {
            fields.put("products", this.products);
        }
        if (!this.promotions.isEmpty()) {
            fields.put("promotions", this.promotions);
        }
        if (!this.impressions.isEmpty()) {
            fields.put("impressions", this.impressions);
        }
        // productAction is always written as null, while the collections appear only when they are
        // non-empty.
        fields.put("productAction", null);
        return HitData.formatMap(fields);
    }
}
