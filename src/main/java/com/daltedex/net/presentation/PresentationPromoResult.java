/*
 * Holds the promotion rules for the Presentation source as XML and reports itself appendable.
 * buildContent wraps all stored rule pieces in one Rules element, and validate checks that
 * document by parsing it with ConfigParser. readConfig loads the initial rules from the file at
 * the settings' promo path, or from the bundled asset when that file is absent. If reading fails,
 * it returns an empty Rules document.
 */
package com.daltedex.net.presentation;

import android.os.RemoteException;
import android.text.TextUtils;

import com.daltedex.net.data.DataRequestBase;
import com.daltedex.presentation.action.util.StreamUtil;
import com.daltedex.presentation.service.PresentManager;
import com.daltedex.presentation.service.config.ConfigParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class PresentationPromoResult extends DataRequestBase {
    
    private static final String PROMO_FILE_NAME = "tp_promo.xml";
    
    public PresentationPromoResult() {
        super(PresentationDataUpdater.TAG);
    }


    @Override
    protected boolean validate() {
        try {
            // Valid only when ConfigParser returns a non-null result; I/O and XML parse errors are
            // logged and count as invalid.
            if (new ConfigParser().parse(buildContent()) != null) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected String buildContent() {
        // Puts each stored rule on its own line; for example, rules "<a/>" and "<b/>" give
        // "<Rules>\n<a/>\n<b/>\n</Rules>". With no rules, the result is "<Rules>\n</Rules>", the
        // same as the fallback in readConfig.
        StringBuilder builder = new StringBuilder();
        builder.append("<Rules>\n");
        for (String rule : contents) {
            builder.append(rule);
            builder.append('\n');
        }
        return builder.append("</Rules>").toString();
    }

    @Override
    protected String readConfig() {
        InputStream inputStream = null;
        try {
            String path = null;
            File promoFile = null;
            try {
                // A RemoteException leaves path null, so the bundled asset is read instead.
                path = PresentManager.getInstance().getSettings().getPromoPath();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(path))
                promoFile = new File(path);

            if (promoFile != null && promoFile.exists()) {
                inputStream = new FileInputStream(promoFile);
            } else {
                inputStream = PresentManager.getInstance().getContext().getAssets().open(PROMO_FILE_NAME);
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            StreamUtil.copy(inputStream, outputStream);
            return outputStream.toString("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the opened stream on both the success and the failure path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "<Rules>\n</Rules>";
    }

    @Override
    protected boolean isAppendable() {
        return true;
    }

}
