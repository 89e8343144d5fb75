package com.selvivan.video_merger.model;

import android.content.Context;

import billing.ProductItem;

/** One plan card of a purchase screen: its product, whether it is selected, and the saving it shows. */
public class SelectableProductInfo {
    boolean selected;
    boolean lifetime;
    ProductItem productItem;
    String costDetailsWithoutOffer;
    int offerCostSavingPercentage;

    public SelectableProductInfo(boolean selected, boolean lifetime, ProductItem productItem, String costDetailsWithoutOffer,
                                 int offerCostSavingPercentage) {
        this.selected = selected;
        this.lifetime = lifetime;
        this.productItem = productItem;
        this.costDetailsWithoutOffer = costDetailsWithoutOffer;
        this.offerCostSavingPercentage = offerCostSavingPercentage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ProductItem getProductItem() {
        return productItem;
    }

    /** The store's title, for a product the card has no title of its own for. */
    public String getTitle(Context context) {
        return productItem.title;
    }

    public String getCostDetailsWithoutOffer() {
        return costDetailsWithoutOffer;
    }

    public int getOfferCostSavingPercentage() {
        return offerCostSavingPercentage;
    }
}
