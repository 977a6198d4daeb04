/*
 * Gson model of one quiz: its line type, its questions, and the color, hint and name strings. Each
 * field is bound to the JSON key given in its SerializedName, such as line_type for lineType.
 */
package com.seltatix.common.bean.quiz;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizBean {

    /**
     * Expected to hold one of the LineType constants; the annotation is only a marker and nothing
     * in this class checks the value.
     */
    @SerializedName("line_type")
    @LineType
    private int lineType;

    @SerializedName("questions")
    private List<QuestionBean> questions;

    @SerializedName("color")
    private String color;

    @SerializedName("hint")
    private String hint;

    @SerializedName("name")
    private String name;

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionBean> questions) {
        this.questions = questions;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
