/*
 * Drives a palm-reading quiz: loadData parses the quiz asset into lines sorted by line type and
 * resets the answers, and the lookup, navigation and tip methods then work on that list. Each
 * answer is stored under a global index built from a line type and a question number, so select,
 * unselect and buildTips must compute it against the same loaded lines. getNext and getPrevious
 * walk questions across line boundaries in list order, and buildTips turns the stored answers into
 * one coloured summary per line. Drawings for answers come from a fixed table of three lines,
 * looked up by 1-based indexes.
 */
package com.seltatix.common.core;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseIntArray;

import com.bumptech.glide.RequestManager;
import com.google.gson.reflect.TypeToken;
import com.seltatix.common.AppResources.Drawable2;
import com.seltatix.common.bean.quiz.QuestionBean;
import com.seltatix.common.bean.quiz.QuizBean;
import com.seltatix.common.bean.quiz.SelectionBean;
import com.seltatix.common.ui.FileUtils;
import daily.horoscope.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One palm reading: the quiz of the asset palm_quiz.json (one entry per line, lines in line-type
 * order, questions numbered from 1 within a line) and the answers given so far, kept by the
 * question's global index (1-based over all lines).
 */
public class PalmManager {
    /**
     * Read on each loadData call; the parsed list replaces the current lines only when it is
     * non-empty.
     */
    private static final String QUIZ_ASSET = "palm_quiz.json";
    /**
     * The drawing of line t after question q answered with selection s: [t-1][q-1][s-1].
     */
    private static final int[][][] LINE_IMAGES = {
            {{Drawable2.palm_line_1_1_1, Drawable2.palm_line_1_1_2}, {Drawable2.palm_line_1_2_1, Drawable2.palm_line_1_2_2}},
            {{Drawable2.palm_line_2_1_1, Drawable2.palm_line_2_1_2}, {Drawable2.palm_line_2_2_1, Drawable2.palm_line_2_2_2}},
            {{Drawable2.palm_line_3_1_1, Drawable2.palm_line_3_1_2}, {Drawable2.palm_line_3_2_1, Drawable2.palm_line_3_2_2}},
    };

    /**
     * Null until a successful loadData; the methods below check for null and then behave as if no
     * line exists, except getLines, which returns it as is.
     */
    private List<QuizBean> lines;
    /**
     * Maps a global question index to the chosen selection index, one entry per answered question;
     * a missing key reads as 0.
     */
    private final SparseIntArray selected = new SparseIntArray();

    /**
     * A line type together with a 1-based question number inside that line.
     */
    public static class LinePosition {
        public final int lineType;
        public final int index;

        LinePosition(int lineType, int index) {
            this.lineType = lineType;
            this.index = index;
        }
    }

    public static class LineTip {
        public final CharSequence title;
        public final int color;
        public final CharSequence content;

        LineTip(CharSequence title, int color, CharSequence content) {
            this.title = title;
            this.color = color;
            this.content = content;
        }
    }

    /**
     * 0 when there is no drawing for these indexes.
     */
    public static int getResourceId(int lineType, int questionIndex, int selectionIndex) {
        // Any out-of-range index gives 0 instead of an array error; for example (3, 1, 3) fails
        // the selection bound of 2.
        if (lineType < 1 || lineType > LINE_IMAGES.length || questionIndex < 1 || questionIndex > LINE_IMAGES[lineType - 1].length
                || selectionIndex < 1 || selectionIndex > LINE_IMAGES[lineType - 1][questionIndex - 1].length)
            return 0;
        return LINE_IMAGES[lineType - 1][questionIndex - 1][selectionIndex - 1];
    }

    /**
     * Loads the drawings of one question's answers ahead of their page.
     */
    public void preload(RequestManager glide, int lineType, int questionIndex) {
        // Stops at the first selection with no drawing, so (1, 1) preloads two drawings and an
        // unknown line preloads none.
        for (int s = 1; getResourceId(lineType, questionIndex, s) != 0; s++) {
            glide.load(getResourceId(lineType, questionIndex, s)).preload();
        }
    }

    public boolean loadData(Context context) {
        List<QuizBean> quiz = null;
        String json = FileUtils.readAssetText(context, QUIZ_ASSET);
        if (json != null) {
            try {
                // A parse failure is printed and leaves quiz null, which ends in a false return
                // below.
                quiz = GsonUtils.gson.fromJson(json, new TypeToken<List<QuizBean>>() {
                }.getType());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // On failure the earlier lines and answers stay as they were.
        if (quiz == null || quiz.isEmpty())
            return false;
        // Ascending line type makes list order match type order, which getNext and getPrevious
        // rely on when they step to a neighbouring list entry.
        Collections.sort(quiz, (a, b) -> a.getLineType() - b.getLineType());
        lines = quiz;
        // Stored answers are keyed by indexes derived from the old lines, so they are dropped
        // along with them.
        selected.clear();
        return true;
    }

    public List<QuizBean> getLines() {
        return lines;
    }

    /**
     * If line types repeat, the first one in list order wins.
     */
    public QuizBean findLine(int lineType) {
        if (lines != null) {
            for (QuizBean line : lines) {
                if (line.getLineType() == lineType)
                    return line;
            }
        }
        return null;
    }

    public QuestionBean findItem(int lineType, int questionIndex) {
        QuizBean line = findLine(lineType);
        if (line != null && line.getQuestions() != null) {
            for (QuestionBean question : line.getQuestions()) {
                if (question.getIndex() == questionIndex)
                    return question;
            }
        }
        return null;
    }

    /**
     * Replaces any earlier answer to the same question.
     */
    public void select(int lineType, int questionIndex, int selectionIndex) {
        selected.put(getGlobalIndex(lineType, questionIndex), selectionIndex);
    }

    public void unselect(int lineType, int questionIndex) {
        selected.delete(getGlobalIndex(lineType, questionIndex));
    }

    public SparseIntArray getSelected() {
        return selected;
    }

    /**
     * Counts the questions of all lines with a smaller type and adds the question number: with
     * three lines of two questions each, (2, 1) gives 2 + 1 = 3 and (3, 2) gives 4 + 2 = 6. The
     * question number is not checked, and with no lines it is returned unchanged.
     */
    public int getGlobalIndex(int lineType, int questionIndex) {
        int before = 0;
        if (lines != null) {
            for (QuizBean line : lines) {
                if (line.getLineType() < lineType)
                    before += questionCount(line);
            }
        }
        return before + questionIndex;
    }

    /**
     * With three lines of two questions each this is 6, the global index of the last question.
     */
    public int getTotalCount() {
        int total = 0;
        if (lines != null) {
            for (QuizBean line : lines) {
                total += questionCount(line);
            }
        }
        return total;
    }

    /**
     * The next question, on the next line after a line's last one; null after the last.
     */
    public LinePosition getNext(int lineType, int questionIndex) {
        QuizBean line = findLine(lineType);
        if (line == null)
            return null;
        // Compares against the list size, so questions are taken to be numbered 1..n: with two per
        // line, (1, 2) moves to (2, 1), and (3, 2) on the last line gives null.
        if (questionIndex < questionCount(line))
            return new LinePosition(lineType, questionIndex + 1);
        int i = lines.indexOf(line) + 1;
        return i < lines.size() ? new LinePosition(lines.get(i).getLineType(), 1) : null;
    }

    /**
     * The previous question, on the previous line's last one before a line's first; null before
     * the first.
     */
    public LinePosition getPrevious(int lineType, int questionIndex) {
        QuizBean line = findLine(lineType);
        if (line == null)
            return null;
        if (questionIndex > 1)
            return new LinePosition(lineType, questionIndex - 1);
        // For example (2, 1) goes back to (1, 2), the last question of the previous line, and (1,
        // 1) on the first line gives null.
        int i = lines.indexOf(line) - 1;
        return i >= 0 ? new LinePosition(lines.get(i).getLineType(), questionCount(lines.get(i))) : null;
    }

    /**
     * One tip per line: its name in its colour, and the results of the answers given on it.
     */
    public List<LineTip> buildTips(Context context) {
        List<LineTip> tips = new ArrayList<>();
        if (lines == null)
            return tips;
        for (QuizBean line : lines) {
            StringBuilder content = new StringBuilder();
            if (line.getQuestions() != null) {
                for (QuestionBean question : line.getQuestions()) {
                    // An unanswered question reads as 0 and adds a result only if one of its
                    // selections has that index.
                    int answer = selected.get(getGlobalIndex(line.getLineType(), question.getIndex()));
                    for (SelectionBean selection : question.getSelections()) {
                        if (selection.getSelectionIndex() == answer) {
                            // Results of one line are joined by newlines, with none before the
                            // first.
                            if (content.length() > 0)
                                content.append('\n');
                            content.append(selection.getResult());
                        }
                    }
                }
            }
            // The colour string goes through Color.parseColor, which accepts forms such as #RRGGBB
            // and throws IllegalArgumentException on strings it cannot parse.
            tips.add(new LineTip(line.getName(), Color.parseColor(line.getColor()), content));
        }
        return tips;
    }

    /**
     * A line without a question list counts as zero questions in totals, global indexes and
     * navigation.
     */
    private static int questionCount(QuizBean line) {
        return line.getQuestions() == null ? 0 : line.getQuestions().size();
    }
}
