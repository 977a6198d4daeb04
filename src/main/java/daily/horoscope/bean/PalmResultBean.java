/*
 * Pairs a question name with the chosen answer, and can be passed either as a Parcelable or as a
 * Serializable.
 */
package daily.horoscope.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PalmResultBean implements Parcelable, Serializable {

    private String name;
    private String answer;

    public PalmResultBean(String nameQuestion, String answer) {
        this.name = nameQuestion;
        this.answer = answer;
    }

    /**
     * Reads name and then answer, the order writeToParcel writes them; swapping either side swaps
     * the two strings after unparcelling.
     */
    protected PalmResultBean(Parcel in) {
        name = in.readString();
        answer = in.readString();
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this public static CREATOR to rebuild single instances and arrays of them
     * from a parcel.
     */
    public static final Creator<PalmResultBean> CREATOR = new Creator<PalmResultBean>() {

        @Override
        public PalmResultBean createFromParcel(Parcel source) {
            return new PalmResultBean(source);
        }

        @Override
        public PalmResultBean[] newArray(int size) {
            return new PalmResultBean[size];
        }
    };
}
