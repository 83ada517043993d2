/*
 * A Serializable holder for one home tile: four string fields with matching getters and setters.
 * Because id and finalId are strings, ordering by position needs parsing; as text, "10" sorts
 * before "2".
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * One home tile in the tile order list; id is the position, finalId the tile number.
 */
public class HomeTileBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String finalId;
    /**
     * A field separate from id and finalId; the class keeps no link between the three.
     */
    private String tileID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFinalId() {
        return finalId;
    }

    public void setFinalId(String finalId) {
        this.finalId = finalId;
    }

    public String getTileID() {
        return tileID;
    }

    public void setTileID(String tileID) {
        this.tileID = tileID;
    }
}
