/*
 * Holds one tile with the same fields as TilesInfoBean.TileInfoChildBean plus TileID, PetID and
 * PlanID, so a single object carries the tile together with its pet and plan. No field has
 * @SerializedName, so any JSON keys follow the field names under the naming policy in use. The
 * accessors store and return values with no checks.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * 保存宠物survey界面的数据
 */
public class TilesInfoUsedBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * TileID is text while TileDefID is an int; both are stored as given.
     */
    private String TileID;


    private int TileDefID;


    private int PetID;


    private int PlanID;


    private String Title;


    private String Content;


    /**
     * Icon url
     */
    private String Icon;


    /**
     * button
     */
    private String Button;
    /**
     * The expiry date is kept as text with no parsing.
     */
    private String expirationDate;
    /**
     * scheduleId is a long, as in the nested tile bean, so values copy across without narrowing.
     */
    private long scheduleId;
    private String image;
    /**
     * Defaults to false until set; read it through canDismiss().
     */
    private boolean canDismiss;
    private String ctaAction;

    public int getTileDefID() {
        return TileDefID;
    }

    public void setTileDefID(int tileDefID) {
        this.TileDefID = tileDefID;
    }

    public String getTileID() {
        return TileID;
    }

    public void setTileID(String tileID) {
        TileID = tileID;
    }

    public int getPetID() {
        return PetID;
    }

    public void setPetID(int petID) {
        PetID = petID;
    }

    public int getPlanID() {
        return PlanID;
    }

    public void setPlanID(int planID) {
        PlanID = planID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getButton() {
        return Button;
    }

    public void setButton(String button) {
        Button = button;
    }

    public boolean canDismiss() {
        return canDismiss;
    }

    public void setCanDismiss(boolean canDismiss) {
        this.canDismiss = canDismiss;
    }

    public String getCtaAction() {
        return ctaAction;
    }

    public void setCtaAction(String ctaAction) {
        this.ctaAction = ctaAction;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
}
