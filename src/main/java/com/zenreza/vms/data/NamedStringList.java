/*
 * Pairs a name with a list of strings; the constructor keeps the given list itself in place of the
 * initial empty one.
 */
package com.zenreza.vms.data;

import java.util.ArrayList;

public class NamedStringList {
    ArrayList<String> items = new ArrayList<>();
    String name;
    public NamedStringList(String name, ArrayList<String> items){
        this.items = items;
        this.name = name;
    }
    public ArrayList<String> getItems() {
        return items;
    }
    public String getName() {
        return name;
    }
}
