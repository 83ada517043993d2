/*
 * Pairs a client ID with a list of TileResponseBean under the keys ClientID and TileResponseList.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 保存 Tile response list的数据
 */
public class TileResponseTiles implements Serializable {


    @SerializedName("ClientID")
    private int ClientID;


    public int getClientID() {
        return ClientID;
    }

    public void setClientID(int clientID) {
        this.ClientID = clientID;
    }

    @SerializedName("TileResponseList")
    public List<TileResponseBean> TileResponseList;

    /**
     * Stores the given list reference without copying it, so later changes to that list show
     * through the public field.
     */
    public TileResponseTiles(int key, List<TileResponseBean> list) {
        ClientID = key;
        TileResponseList = list;
    }
}
