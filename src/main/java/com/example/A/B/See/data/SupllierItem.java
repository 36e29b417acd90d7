/*
 * Extends FeedItem with the seller's contact details, all kept as plain strings.
 */
package com.example.A.B.See.data;

/**
 * An offer together with how to reach its seller.
 */
public class SupllierItem extends FeedItem {
    /**
     * Filled by SuppliersGlassesCatalog from the server's email, address, city and telephone keys.
     */
    private String email, address, city, telephone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
