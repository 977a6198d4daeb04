package com.daltedex.presentation.service.config;

import android.util.Xml;

import com.daltedex.presentation.service.PresentConfig;
import com.daltedex.presentation.service.action.ShowToastAction;
import com.daltedex.presentation.service.toast.PresentToast;
import com.daltedex.presentation.service.toast.ToastFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads promo rules: a Rules element (Rules may nest) whose children are toasts, one element each,
 * named as ToastFactory knows them. A toast's child elements are its actions (showToastAction) or
 * its own extra tags. Unknown or invalid toasts are skipped.
 */
public class ConfigParser {
    private static final String RULES = "Rules";
    private static final String SHOW_TOAST_ACTION = "showToastAction";

    /**
     * The config of the rules text; null when it holds no Rules element.
     */
    public PresentConfig parse(String xml) throws XmlPullParserException, IOException {
        return parse(new StringReader(xml));
    }

    /**
     * The config of a rules file; a missing file throws.
     */
    public PresentConfig parse(File file) throws XmlPullParserException, IOException {
        // The stream is closed even when parsing throws.
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "utf-8");
            return parse(parser);
        }
    }

    private PresentConfig parse(Reader reader) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(reader);
        return parse(parser);
    }

    private PresentConfig parse(XmlPullParser parser) throws XmlPullParserException, IOException {
        PresentConfig config = null;
        // One config is made, even when Rules elements nest; the loop runs to the document's end.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (RULES.equals(parser.getName())) {
                if (config == null) {
                    config = new PresentConfig();
                }
                continue;
            }
            // A non-Rules start tag before any Rules element means this is not a rules document,
            // so the result is null.
            if (config == null) {
                return null;
            }
            // The depth of the toast's start tag. The loop below stops at the end tag of the same
            // depth, so an unknown toast's children are still consumed.
            int depth = parser.getDepth();
            PresentToast toast = ToastFactory.parseToast(parser);
            if (toast != null) {
                // Runs while the parser is still on the toast's start tag.
                toast.parseAttributes(parser);
            }
            while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (event == XmlPullParser.END_DOCUMENT) {
                    // A truncated document throws instead of giving a partial config.
                    throw new XmlPullParserException("unclosed " + parser.getName());
                }
                // The children of a skipped toast are passed over without being read.
                if (event != XmlPullParser.START_TAG || toast == null) {
                    continue;
                }
                if (SHOW_TOAST_ACTION.equals(parser.getName())) {
                    toast.getActions().add(new ShowToastAction(parser));
                } else {
                    toast.parseExtraTag(parser);
                }
            }
            if (toast != null) {
                config.getStaticToasts().add(toast);
            }
        }
        return config;
    }
}
