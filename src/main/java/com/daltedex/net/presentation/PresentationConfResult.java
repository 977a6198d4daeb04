/*
 * Supplies the configuration JSON for the Presentation data source, in the structure DataRequest
 * reads: a "config" section with domain and module settings and a "urlpack" section of request
 * parameters. readConfig first tries a file at the path from the PresentManager settings, then a
 * copy in the app's files directory, then the bundled asset. If reading fails, it falls back to a
 * built-in default. The result is never validated or appended, and buildContent returns the first
 * stored content.
 */
package com.daltedex.net.presentation;

import android.os.RemoteException;
import android.text.TextUtils;

import com.daltedex.net.data.DataRequestBase;
import com.daltedex.presentation.action.util.StreamUtil;
import com.daltedex.presentation.service.PresentManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PresentationConfResult extends DataRequestBase {
    private static final String TAG = "PresentationConfResult";
    private static final String CONFIG_FILE_NAME = "tp_config";
    /**
     * Returned only when reading fails with an IOException. Its locale entry is assigned, so the
     * request asks the field provider for it, while data_name and domain_name use their fixed
     * values.
     */
    private static final String DEFAULT_CONFIG = "{\"config\":{\"update_interval\":3600,\"enable\":1,\"module_name\":\"notification_center\",\"conf_version\":1,\"connection\":\"Any\",\"domain_name\":{\"name\": \"domain_name\",\"value\":\"http://ws2.service.example\",\"assign\":0}},\"urlpack\":{\"locale\":{\"enable\":1,\"value\":\"zh-cn\",\"name\":\"locale\",\"assign\":1},\"data_name\":{\"enable\":1,\"value\":\"Presentation\",\"name\":\"data_name\",\"assign\":0}}}";


    public PresentationConfResult() {
        super(PresentationDataUpdater.TAG);
    }


    @Override
    protected boolean validate() {
        return false;
    }

    @Override
    protected String buildContent() {
        return contents.get(0);
    }

    // configured path first, then the files dir copy, then the bundled asset
    @Override
    protected String readConfig() {
        InputStream inputStream = null;
        try {
            String path = null;
            File configFile = null;
            try {
                // A RemoteException from the settings lookup is logged and leaves path null, which
                // skips the configured file.
                path = PresentManager.getInstance().getSettings().getConfigPath();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(path))
                configFile = new File(path);

            File localConfigFile = new File(PresentManager.getInstance().getContext().getFilesDir(), CONFIG_FILE_NAME);
            if (configFile != null && configFile.exists()) {
                inputStream = new FileInputStream(configFile);
            } else if (localConfigFile.exists()) {
                inputStream = new FileInputStream(localConfigFile);
            } else {
                // If the asset is missing, open throws IOException and the method ends by
                // returning DEFAULT_CONFIG.
                inputStream = PresentManager.getInstance().getContext().getAssets().open(CONFIG_FILE_NAME);
            }

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            StreamUtil.copy(inputStream, outputStream);
            return outputStream.toString("utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes whichever stream was opened, on both the success and the error path; a
            // failure to close is only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return DEFAULT_CONFIG;
    }

    @Override
    protected boolean isAppendable() {
        return false;
    }

}
