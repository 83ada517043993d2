/*
 * Stores a pet's home tile arrangement: an order string and a list of DisplayStatusBean items,
 * each pairing a behavior type with a favorite status. Both classes are Serializable with a fixed
 * serialVersionUID of -1.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;
import java.util.List;

public class HomeTileSetedBean implements Serializable{
    private static final long serialVersionUID = -1;

    private int petID;
    private String Order;
    private List<DisplayStatusBean> DisplayStatus;

    public int getPetID() {
        return petID;
    }

    public void setPetID(int petID) {
        this.petID = petID;
    }

    public String getOrder() {
        return Order;
    }

    public void setOrder(String order) {
        Order = order;
    }

    public List<DisplayStatusBean> getDisplayStatus() {
        return DisplayStatus;
    }

    public void setDisplayStatus(List<DisplayStatusBean> displayStatus) {
        DisplayStatus = displayStatus;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing HomeTileSetedBean, created as
     * outer.new DisplayStatusBean(). Java serialization writes that enclosing object along with
     * it.
     */
    public class DisplayStatusBean implements Serializable{
        private static final long serialVersionUID = -1;
        private int BehaviorType;
        private int FavoriteStatus;

        public int getBehaviorType() {
            return BehaviorType;
        }

        public void setBehaviorType(int behaviorType) {
            BehaviorType = behaviorType;
        }

        public int getFavoriteStatus() {
            return FavoriteStatus;
        }

        public void setFavoriteStatus(int favoriteStatus) {
            FavoriteStatus = favoriteStatus;
        }
    }
}
