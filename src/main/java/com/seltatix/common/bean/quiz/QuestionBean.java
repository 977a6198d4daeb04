/*
 * Gson model of a single quiz question: its index, its text and the list of selectable answers,
 * mapped to the JSON keys index, question and selections.
 */
package com.seltatix.common.bean.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionBean {

    @SerializedName("index")
    private int index;

    @SerializedName("question")
    private String question;

    /**
     * Null when the JSON has no selections key, since Gson leaves absent fields at their defaults.
     */
    @SerializedName("selections")
    private List<SelectionBean> selections;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<SelectionBean> getSelections() {
        return selections;
    }

    public void setSelections(List<SelectionBean> selections) {
        this.selections = selections;
    }

}
