/*
 * Renders a view hierarchy as indented text, one line per view giving its resource id and class,
 * with extra bitmap details for image views. Alongside the caller's builder, it keeps a static
 * buffer that collects only image views whose bitmap is recycled. clearOutput resets that buffer,
 * appendViewTree fills it and getOutput reads it, so a caller must clear it before each walk or
 * results from earlier walks are mixed in.
 */
package daily.horoscope.debug;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import daily.horoscope.utils.Logger;

public class ViewPrintUtil {

    private static final String NEWLINE = "\n";
    private static final String TAG = "vz-ViewPrintUtil";
    private static final String INDENT = "\t";

    /**
     * Shared by every call; clearOutput replaces it rather than emptying it.
     */
    private static StringBuilder outputBuffer = new StringBuilder();

    public static void clearOutput() {
        outputBuffer = new StringBuilder();
    }

    /**
     * Depth-first: a group writes its own line, then each child with one more tab of indent, so a
     * view two levels below the root is prefixed with two tabs.
     */
    public static void appendViewTree(View view, String indent, StringBuilder str) {
        if (!TextUtils.isEmpty(indent)) {
            str.append(indent);
        }
        str.append(describeId(view) + " - " + view.getClass().getName());
        if (view instanceof ViewGroup) {
            str.append(NEWLINE);
            // Only the local copy is extended, so siblings share the same indent and the caller's
            // indent is unchanged.
            indent += INDENT;
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                appendViewTree(child, indent, str);
            }
        } else if (view instanceof ImageView) {
            appendImageInfo(str, (ImageView) view);
            str.append(NEWLINE);
        } else {
            str.append(NEWLINE);
        }

    }

    private static String describeId(View child) {
        int id = child.getId();
        Resources res = child.getContext().getResources();
        String idDesc = String.valueOf(id);
        // Views without an id report a non-positive value and keep the numeric form, e.g. "{-1}";
        // a positive id that cannot be resolved also stays numeric.
        if (id > 0) {
            try {
                idDesc = res.getResourceName(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return "{" + idDesc + "}";
    }

    private static boolean isBitmapRecycled(Bitmap bmp) {
        boolean isRecycled = false;
        if (bmp != null) {
            isRecycled = bmp.isRecycled();
        }
        return isRecycled;
    }

    private static String describeBitmap(Bitmap bmp) {
        String info = "";
        if (bmp != null) {
            info = bmp + ":" + bmp.hashCode() + " ";
        } else {
            info = "bmp is null " ;
        }
        return info;
    }

    @NonNull
    private static Snapshot snapshotBitmap(BitmapDrawable drawble) {
        Bitmap bmp = drawble.getBitmap();
        String desc = "{" + describeBitmap(bmp) + "}";
        boolean isRecycled = isBitmapRecycled(bmp);
        // A recycled bitmap gets a marker appended to its description so it stands out in the
        // dump.
        if (isRecycled) {
            desc = desc + "BmpRecycled *****这里这里这里，凶手在这里****";
        }
        return new Snapshot(isRecycled, desc);
    }

    private static void appendImageInfo(StringBuilder str, ImageView imgView) {
        str.append(" ImageView-");
        str.append(String.valueOf(imgView));
        Drawable background = imgView.getBackground();
        // The image drawable's snapshot replaces the background's when both are bitmaps
        Snapshot snapshot = null;
        if (background instanceof BitmapDrawable) {
            snapshot = snapshotBitmap((BitmapDrawable) background);
            str.append(snapshot.getDescription());
        }

        final Drawable img = imgView.getDrawable();
        Logger.warn(TAG, "printViews img " + img);
        if (img instanceof BitmapDrawable) {
            snapshot = snapshotBitmap((BitmapDrawable) img);
            str.append(snapshot.getDescription());
        }

        // Only the snapshot kept last is checked, and only a recycled one is copied to the shared
        // buffer together with the view's id and class.
        if (snapshot != null && snapshot.isRecycled()) {
            String idAndType = describeId(imgView) + " - " + imgView.getClass().getName();
            outputBuffer.append(idAndType);
            outputBuffer.append(snapshot.getDescription() + NEWLINE);
        }
    }

    static class Snapshot {

        private boolean recycled;
        private String description = "";

        public Snapshot(boolean recycled, String description) {
            this.recycled = recycled;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public boolean isRecycled() {
            return recycled;
        }

        @Override
        public String toString() {
            // Prefixes recycled snapshots so they stand out when the snapshot itself is printed.
            if (recycled) {
                return " important " + description;
            } else {
                return description;
            }
        }
    }

    public static String getOutput() {
        return outputBuffer.toString();
    }
}
