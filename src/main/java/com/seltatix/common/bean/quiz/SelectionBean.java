/*
 * Gson model of one answer choice: the text shown, the result it leads to and its position, read
 * from description, result and selection_index.
 */
package com.seltatix.common.bean.quiz;

import com.google.gson.annotations.SerializedName;

public class SelectionBean {

    @SerializedName("description")
    private String description;

    @SerializedName("result")
    private String result;

    /**
     * A missing selection_index key leaves the value at 0.
     */
    @SerializedName("selection_index")
    private int selectionIndex;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getSelectionIndex() {
        return selectionIndex;
    }

    public void setSelectionIndex(int selectionIndex) {
        this.selectionIndex = selectionIndex;
    }
}
