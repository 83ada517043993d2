/*
 * Holds one pet entry on the trends screen: an int picture value and a selection flag.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * 保存宠物首页动态界面的数据
 */
public class TrendsPetsBean implements Serializable {

    private static final long serialVersionUID = -1L;

    private int petsPic;


    /**
     * Defaults to false; it is read with isSelect() and written with setSelect().
     */
    private boolean isSelect;


    public int getPetsPic() {
        return petsPic;
    }

    public void setPetsPic(int petsPic) {
        this.petsPic = petsPic;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
