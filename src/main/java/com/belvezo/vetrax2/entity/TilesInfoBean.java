/*
 * Holds a pet's tile list: pet ID, plan ID and a list of TileInfoChildBean read from the JSON key
 * TileList. Each child tile carries its number, definition ID, title, content, icon, button,
 * expiry text, schedule ID, image, a dismiss flag and a call-to-action value, all mapped by
 * @SerializedName. Neither class copies or checks what it stores.
 */
package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 保存宠物survey界面的数据
 */
public class TilesInfoBean implements Serializable {

    /**
     * A pinned serialVersionUID for Java serialization; the nested class pins its own.
     */
    private static final long serialVersionUID = 8504126211504387970L;

    @SerializedName("PetID")
    private int PetID;

    @SerializedName("PlanID")
    private int PlanID;

    /**
     * The field name differs from its JSON key TileList, and only the annotation ties them
     * together. A missing key leaves the list null.
     */
    @SerializedName("TileList")
    private List<TileInfoChildBean> TileInfoChildList;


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

    public List<TileInfoChildBean> getTileInfoChildList() {
        return TileInfoChildList;
    }

    public void setTileInfoChildList(List<TileInfoChildBean> tileInfoChildList) {
        TileInfoChildList = tileInfoChildList;
    }

    /**
     * Declared without static, so each instance keeps a reference to an enclosing TilesInfoBean.
     * Java serialization of a child also writes that enclosing object. Creating one outside the
     * outer class takes the form outer.new TileInfoChildBean().
     */
    public class TileInfoChildBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * The field TitleNo is read from the key TileNo, and its accessors keep the TitleNo
         * spelling.
         */
        @SerializedName("TileNo")
        private String TitleNo;


        @SerializedName("TileDefID")
        private int TileDefID;


        @SerializedName("Title")
        private String Title;


        @SerializedName("Content")
        private String Content;


        /**
         * Icon url
         */
        @SerializedName("Icon")
        private String Icon;


        /**
         * button
         */
        @SerializedName("Button")
        private String Button;

        @SerializedName("ExpirationDate")
        private String expirationDate;
        /**
         * scheduleId is a long here, wider than the int ScheduleID in TileResponseBean.
         */
        @SerializedName("ScheduleID")
        private long scheduleId;
        @SerializedName("Image")
        private String image;
        /**
         * A missing CanDismiss key leaves false. The getter is canDismiss() rather than
         * isCanDismiss(), which matters to tools that look for bean-style accessor names.
         */
        @SerializedName("CanDismiss")
        private boolean canDismiss;
        @SerializedName("CtaAction")
        private String ctaAction;

        public int getTileDefID() {
            return TileDefID;
        }

        public void setTileDefID(int tileDefID) {
            this.TileDefID = tileDefID;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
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

        public String getTitleNo() {
            return TitleNo;
        }

        public void setTitleNo(String titleNo) {
            TitleNo = titleNo;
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

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public long getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(long scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getExpirationDate() {
            return expirationDate;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }
    }
}
