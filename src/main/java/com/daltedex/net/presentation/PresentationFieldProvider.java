/*
 * Resolves the request fields marked for assignment in the Presentation configuration: locale, API
 * level, data name and domain name. Any other name is passed to DataRequest, which returns null
 * for it.
 */
package com.daltedex.net.presentation;

import android.os.Build;

import com.daltedex.net.data.ConfigSource;
import com.daltedex.net.data.DataRequest;
import com.daltedex.presentation.service.PresentManager;

import java.util.Locale;

public class PresentationFieldProvider extends DataRequest {
    private static final String LOCALE = "locale";
    private static final String API_LEVEL = "api_level";
    private static final String DATA_NAME = "data_name";
    private static final String DOMAIN_NAME = "domain_name";
    private static final char SEPARATOR = '-';

    public PresentationFieldProvider(ConfigSource configSource) {
        super(configSource);
    }

    @Override
    protected Object resolveValue(String name) {
        if (LOCALE.equals(name)) {
            Locale locale = Locale.getDefault();
            return (locale.getLanguage() + SEPARATOR + locale
                    .getCountry()).toLowerCase();
        } else if (API_LEVEL.equals(name)) {
            return Build.VERSION.SDK_INT;
        } else if (DATA_NAME.equals(name)) {
            return PresentationDataUpdater.TAG;
        } else if (DOMAIN_NAME.equals(name)) {
            return PresentManager.getDomainName();
        }
        return super.resolveValue(name);
    }
}
