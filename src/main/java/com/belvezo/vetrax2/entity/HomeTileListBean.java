/*
 * Pairs a pet id with a tiles string. Both are stored as given, with no parsing and no Gson key
 * names.
 */
package com.belvezo.vetrax2.entity;

public class HomeTileListBean {
     private int  petID;
    private String tiles;

    public int getPetID() {
        return petID;
    }

    public void setPetID(int petID) {
        this.petID = petID;
    }

    public String getTiles() {
        return tiles;
    }

    public void setTiles(String tiles) {
        this.tiles = tiles;
    }
}
