/*
 * Carries one palm result as a name and an answer, which can be passed between components as
 * Parcelable or Serializable.
 */
package com.seltatix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PalmResultBean implements Parcelable, Serializable {
    private String name;
    private String answer;

    public PalmResultBean(String name, String answer) {
        this.name = name;
        this.answer = answer;
    }

    protected PalmResultBean(Parcel in) {
        // Reads name, then answer, the same order writeToParcel writes them. Swapping either side
        // swaps the two fields on the other end.
        name = in.readString();
        answer = in.readString();
    }

    public static final Creator<PalmResultBean> CREATOR = new Creator<PalmResultBean>() {
        @Override
        public PalmResultBean createFromParcel(Parcel in) {
            return new PalmResultBean(in);
        }

        @Override
        public PalmResultBean[] newArray(int size) {
            return new PalmResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 since only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(answer);
    }

    public String getName() {
        return name;
    }

    public String getAnswer() {
        return answer;
    }
}
