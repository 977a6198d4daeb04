/*
 * Model for a palm-reading questionnaire: a named list of questions. Each question has a title, an
 * image URL and a list of options. Each option carries a description, an answer and image URLs.
 * The nested classes are both Parcelable and Serializable, while the outer class is only
 * Serializable. Index lookups return null instead of throwing for a null list or an out-of-range
 * index, and getCountQuestion counts a null list as zero.
 */
package daily.horoscope.bean;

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

    public int getCountQuestion() {
        return questions != null ? questions.size() : 0;
    }

    /**
     * Example: with three questions, index 3 or -1 gives null, and index 2 gives the last
     * question.
     */
    public QuestionsBean getQuestionsBean(int i) {
        return questions != null && i >= 0 && i < questions.size() ? questions.get(i) : null;
    }

    public void setQuestions(List<QuestionsBean> questions) {
        this.questions = questions;
    }

    public static class QuestionsBean implements Parcelable, Serializable {

        private String name;
        private String title;
        private String imgUrl;
        private List<OptionBean> option;

        /**
         * Fields are read in the same order writeToParcel writes them: name, title, imgUrl, then
         * the typed option list. Changing one order without the other corrupts the unparcelled
         * data.
         */
        protected QuestionsBean(Parcel in) {
            name = in.readString();
            title = in.readString();
            imgUrl = in.readString();
            // This call needs OptionBean.CREATOR, and it returns null when a null list was
            // written.
            option = in.createTypedArrayList(OptionBean.CREATOR);
        }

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
         * Uses the same bounds rule as getQuestionsBean: a null list or an index outside 0 to
         * size-1 gives null.
         */
        public OptionBean getOptionByIndex(int i) {
            if (option == null) {
                return null;
            }
            return i >= 0 && i < option.size() ? option.get(i) : null;
        }

        public void setOption(List<OptionBean> option) {
            this.option = option;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(title);
            dest.writeString(imgUrl);
            // writeTypedList calls each option's writeToParcel, which must stay in step with
            // OptionBean(Parcel).
            dest.writeTypedList(option);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        /**
         * The platform finds this public static final field by its name, CREATOR, when it rebuilds
         * a QuestionsBean or an array of them from a parcel.
         */
        public static final Creator<QuestionsBean> CREATOR = new Creator<QuestionsBean>() {
            @Override
            public QuestionsBean createFromParcel(Parcel source) {
                return new QuestionsBean(source);
            }
            @Override
            public QuestionsBean[] newArray(int size) {
                return new QuestionsBean[size];
            }
        };

        public static class OptionBean implements Parcelable, Serializable  {

            private String describe;
            private String answer;
            private List<String> imgUrls;

            /**
             * The read order is describe, answer, then the string list, matching writeToParcel
             * below.
             */
            protected OptionBean(Parcel in) {
                describe = in.readString();
                answer = in.readString();
                // Gives null when writeStringList was given a null list.
                imgUrls = in.createStringArrayList();
            }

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
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(describe);
                dest.writeString(answer);
                dest.writeStringList(imgUrls);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<OptionBean> CREATOR = new Creator<OptionBean>(){

                @Override
                public OptionBean createFromParcel(Parcel source) {
                    return new OptionBean(source);
                }
                @Override
                public OptionBean[] newArray(int size) {
                    return new OptionBean[size];
                }
            };

        }
    }
}
