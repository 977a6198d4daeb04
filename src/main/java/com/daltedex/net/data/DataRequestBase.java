package com.daltedex.net.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one source: contents holds the pieces received (after the source's own data when it
 * is appendable); buildContent joins them, validate checks the joined data.
 */
public abstract class DataRequestBase {
    protected final String name;
    /**
     * DataUpdater clears and refills this on each update, with the source's own data first when
     * appendable.
     */
    protected List<String> contents = new ArrayList<>();

    public DataRequestBase(String name) {
        this.name = name;
    }

    protected abstract boolean validate();

    protected abstract String buildContent();

    /**
     * The source's own data (from its settings path, the files dir or the assets).
     */
    protected abstract String readConfig();

    /**
     * Whether received data is added to the source's own data rather than replacing it.
     */
    protected abstract boolean isAppendable();
}
