/*
 * Serializable record of one customer's order and contact details, set through the only
 * constructor into public fields that callers may also change directly.
 */
package app.payment;

import java.io.Serializable;

public class CustomerInfo implements Serializable {

    public int quantity;

    public String title;
    public String email;
    public String mobile;

    public float discount;

    public String country;
    /**
     * The zero default is always overwritten by the constructor's postalCode argument, so it never
     * outlives construction.
     */
    public int postalCode = 0;
    public String address; // Note: param shadows field in constructor
    public String city;    // Note: param shadows field in constructor
    public String state;

    /**
     * Parameter order differs from field order: address comes between email and mobile, and city
     * and state come after discount. Two neighbouring arguments of the same type can be swapped
     * without a compile error.
     */
    public CustomerInfo(int quantity, String title, String email, String address,String mobile,float discount, String city, String state,int postalCode, String country) {

        this.quantity = quantity;
        this.title = title;
        this.email = email;
        this.mobile = mobile;
        this.discount = discount;

        this.address = address;
        this.city = city;
        this.state = state;
        this.postalCode = postalCode;
        this.country = country;
    }

}
