/*
 * Holds one favorite entry on the trends screen: its id, graph ID, patient ID, a show type and a
 * timeline value, all ints with pass-through accessors.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * 保存宠物首页动态favorites界面的数据
 */
public class TrendsFavoritesBean implements Serializable {

    private static final long serialVersionUID = -1L;


    private int id;


    private int graphsId;


    private int patientId;


    private int showType;


    /**
     * addToTimeLine is an int rather than a boolean, and the setter accepts any value, not only 0
     * or 1.
     */
    private int addToTimeLine;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGraphsId() {
        return graphsId;
    }

    public void setGraphsId(int graphsId) {
        this.graphsId = graphsId;
    }

    public int getPatientId() {
        return patientId;
    }

    public void setPatientId(int patientId) {
        this.patientId = patientId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getAddToTimeLine() {
        return addToTimeLine;
    }

    public void setAddToTimeLine(int addToTimeLine) {
        this.addToTimeLine = addToTimeLine;
    }
}
