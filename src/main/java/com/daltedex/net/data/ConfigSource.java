package com.daltedex.net.data;

import java.util.Map;

/**
 * The update configuration of a data source: nested maps, as in the config JSON ("config" and
 * "urlpack"), with whole numbers as Integer.
 */
public interface ConfigSource {
    /**
     * PresentationConfigSource returns an empty map rather than null when its JSON cannot be
     * parsed.
     */
    Map<String, Object> getConfig();
}
