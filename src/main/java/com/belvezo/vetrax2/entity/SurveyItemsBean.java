/*
 * Holds one survey item: a question, its order number and the given answer, all as strings.
 */
package com.belvezo.vetrax2.entity;

import java.io.Serializable;

/**
 * 保存surveys界面的数据
 */
public class SurveyItemsBean implements Serializable {

    private static final long serialVersionUID = -1L;

    /**
     * Question
     */
    private String Question;

    /**
     * OrderNumber
     */
    private String OrderNumber;

    /**
     * Answer
     */
    private String Answer;

    public String getQuestion() {
        return Question;
    }

    public void setQuestion(String question) {
        Question = question;
    }

    /**
     * The order number is text, so string comparison puts "10" before "2"; parse it first for
     * numeric sorting.
     */
    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getAnswer() {
        return Answer;
    }

    public void setAnswer(String answer) {
        Answer = answer;
    }
}
