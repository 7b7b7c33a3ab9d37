package com.zenreza.vms.new_activity;

/**
 * An (id, name) pair of the sign-up pickers: a city, or a business type.
 */
public class City {
    private String id;
    private String name;

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
