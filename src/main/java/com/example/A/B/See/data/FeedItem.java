/*
 * Holds one offer's values as the strings the server sends, with no checks or conversion. price
 * and quantity stay as text. imge holds the full image URL that callers build. FeedListAdapter
 * shows the model, seller, price, description and image, but not quantity or companyName.
 */
package com.example.A.B.See.data;

/**
 * One offer of the glasses catalog: a model ("brand - modelType") as one seller offers it.
 */
public class FeedItem {
    /**
     * All fields start as null until set.
     */
    private String model, imge, description, price, quantity, companyName, seller;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImge() {
        return imge;
    }

    public void setImge(String imge) {
        this.imge = imge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }
}
