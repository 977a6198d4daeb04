/*
 * Models a palm quiz: a named set of questions, each with a title, an image URL string and a list
 * of options. Each option carries a description, an answer and image URL strings. Both nested
 * types are Serializable and Parcelable, so a question can travel in an Intent or Bundle together
 * with its options. Index lookups return null instead of throwing when the list is missing or the
 * index is out of range.
 */
package com.seltatix.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class PalmQuestionBean implements Serializable {
    private String name;
    private List<QuestionsBean> questions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    /**
     * A null list counts as 0, so callers can loop without a null check.
     */
    public int getCountQuestion() {
        return questions != null ? questions.size() : 0;
    }

    /**
     * Returns null for a null list or for an index outside 0 to size - 1; with three questions,
     * index 3 or -1 gives null.
     */
    public QuestionsBean getQuestionsBean(int index) {
        if (questions == null) {
            return null;
        }
        if (index >= 0 && index < questions.size()) {
            return questions.get(index);
        }
        return null;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    /**
     * Creator below resolves to Parcelable.Creator through the implemented interface. The only
     * constructor reads from a Parcel.
     */
    public static class QuestionsBean implements Parcelable, Serializable {
        private String name;
        private String title;
        private String imgUrl;
        private List<OptionBean> option;

        /**
         * Fields are read in the same order writeToParcel writes them: name, title, imgUrl, then
         * the option list. Changing one side without the other misreads every later field.
         */
        protected QuestionsBean(Parcel in) {
            name = in.readString();
            title = in.readString();
            imgUrl = in.readString();
            // createTypedArrayList uses OptionBean.CREATOR and pairs with writeTypedList, so each
            // option is rebuilt through its own Parcel constructor.
            option = in.createTypedArrayList(OptionBean.CREATOR);
        }

        public static final Creator<QuestionsBean> CREATOR = new Creator<QuestionsBean>() {
            @Override
            public QuestionsBean createFromParcel(Parcel in) {
                return new QuestionsBean(in);
            }

            @Override
            public QuestionsBean[] newArray(int size) {
                return new QuestionsBean[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        /**
         * Follows the same bounds rule as getQuestionsBean: a null list or an out-of-range index
         * yields null.
         */
        public OptionBean getOptionByIndex(int index) {
            if (option == null) {
                return null;
            }
            if (index >= 0 && index < option.size()) {
                return option.get(index);
            }
            return null;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(imgUrl);
            dest.writeTypedList(option);
        }

        public static class OptionBean implements Parcelable, Serializable {
            private String describe;
            private String answer;
            private List<String> imgUrls;

            protected OptionBean(Parcel in) {
                // Read order mirrors OptionBean.writeToParcel: describe, answer, then imgUrls as a
                // string list.
                describe = in.readString();
                answer = in.readString();
                imgUrls = in.createStringArrayList();
            }

            public static final Creator<OptionBean> CREATOR = new Creator<OptionBean>() {
                @Override
                public OptionBean createFromParcel(Parcel in) {
                    return new OptionBean(in);
                }

                @Override
                public OptionBean[] newArray(int size) {
                    return new OptionBean[size];
                }
            };

            public String getDescribe() {
                return describe;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public List<String> getImgUrls() {
                return imgUrls;
            }

            public void setImgUrls(List<String> imgUrls) {
                this.imgUrls = imgUrls;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(describe);
                dest.writeString(answer);
                // writeStringList pairs with createStringArrayList in the constructor. A null list
                // is written as null and read back as null.
                dest.writeStringList(imgUrls);
            }
        }
    }
}
