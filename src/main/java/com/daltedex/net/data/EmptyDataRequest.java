/*
 * Data request for a source with no configuration: it reads an empty JSON object, never passes
 * validation, is not appendable, and returns its first stored content unchanged.
 */
package com.daltedex.net.data;

public class EmptyDataRequest extends DataRequestBase {


    public EmptyDataRequest(String dataSourceName) {
        super(dataSourceName);
    }

    @Override
    protected String buildContent() {
        return contents.get(0);
    }

    @Override
    protected String readConfig() {
        return "{}";
    }

    @Override
    protected boolean validate() {
        return false;
    }

    @Override
    protected boolean isAppendable() {
        return false;
    }
}
