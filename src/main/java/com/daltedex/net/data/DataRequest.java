/*
 * Builds the request URL and the JSON parameter body for a data update from a configuration map
 * supplied by a ConfigSource. Each RequestInfo records a timestamp, then derives the URL from the
 * "config" section and the parameters from the "urlpack" section. It marks itself invalid when the
 * token is empty or when an assigned parameter cannot be resolved. Subclasses supply runtime
 * values by overriding resolveValue. Here it returns null, so every entry with assign set falls
 * back or invalidates the request unless a subclass resolves its name.
 */
package com.daltedex.net.data;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataRequest {
    private static final String dataRequestType = "DataRequest";
    
    private static final char pathSeparator = '/';
    
    private static final String configKey = "config";
    private static final String urlPackKey = "urlpack";
    
    private static final String domainNameKey = "domain_name";
    private static final String moduleNameKey = "module_name";
    
    private static final String enableKey = "enable";
    private static final String assignKey = "assign";
    private static final String nameKey = "name";
    private static final String valueKey = "value";
    
    private ConfigSource configSource;
    
    /**
     * Snapshot of one request. Its fields are computed once in the constructor, and valid starts
     * true and can only be cleared by the builders.
     */
    class RequestInfo {
        boolean valid = true;
        final long timestamp;
        final String url;
        final String jsonParams;
        
        /**
         * timestamp must be set before buildUrl runs, because buildUrl appends it as the last path
         * segment. Both builders read configSource from the enclosing DataRequest.
         */
        RequestInfo() {
            timestamp = System.currentTimeMillis();
            url = buildUrl();
            jsonParams = buildParams();
        }
        
        /**
         * Produces domain/module/token/timestamp. For example, domain "d", module "m", token "t"
         * and timestamp 1000 give "d/m/t/1000". An empty token still yields a URL but clears
         * valid. If domain_name is neither a map nor a string, the builder appends "null" in its
         * place.
         */
        private String buildUrl() {
            String id = DataManager.getInstance().getDataContext().getToken();
            if (TextUtils.isEmpty(id)) {
                valid = false;
            }
            
            StringBuilder builder = new StringBuilder();
            
            Map<String, Object> config = (Map<String, Object>) configSource.getConfig().get(configKey);
            
            String domainName = null;
            Object tmp = config.get(domainNameKey);
            if (tmp instanceof Map<?, ?>) {
                domainName = resolveDomainField((Map<String, Object>)tmp);
            } else if (tmp instanceof String) {
                domainName = (String)tmp;
            }
            
            builder = builder
                    .append(domainName)
                    .append(pathSeparator)
                    .append(config.get(moduleNameKey))
                    .append(pathSeparator)
                    .append(id)
                    .append(pathSeparator)
                    .append(timestamp);
            return builder.toString();
        }

        /**
         * With assign > 0, the subclass value for name wins and the configured value is only the
         * fallback. Otherwise the configured value is used directly. The assign entry must be an
         * integer, since the cast fails on null.
         */
        private String resolveDomainField(Map<String, Object> config) {
            boolean assign = ((int)config.get(assignKey) > 0);
            String name = (String)config.get(nameKey);
            
            Object ret = null;
            if (assign) {
                ret= resolveValue(name);
                
                if (ret == null) {
                    ret = config.get(valueKey);
                }
            } else {
                ret = config.get(valueKey);
            }
            
            return (String)ret;
        }
        
        /**
         * Adds one JSON field per enabled urlpack entry, keyed by the entry's name. An assigned
         * entry that resolves to null is left out and also marks the request invalid. A
         * non-assigned entry with no value is left out without affecting valid. A JSONException
         * while putting is logged and that field is skipped.
         */
        private String buildParams() {
            JSONObject params = new JSONObject();
            
            Map<String, Map<String, Object>> urlPack =
                    (Map<String, Map<String, Object>>) configSource.getConfig().get(urlPackKey);
            for (String key : urlPack.keySet()) {
                Map<String, Object> pack = urlPack.get(key);
                
                // entries without an enable key count as enabled
                boolean enable = (pack.containsKey(enableKey) ? (int)pack.get(enableKey) > 0 : true);
                if (!enable) {
                    continue;
                }
                
                Object ret = null;
                // Every enabled entry must carry assign; unlike enable, it has no default.
                boolean assign = ((int)pack.get(assignKey) > 0);
                String name = (String)pack.get(nameKey);
                
                if (assign) {
                    ret= resolveValue(name);
                    if (ret == null) {
                        valid = false;
                    }
                } else {
                    ret = pack.get(valueKey);
                }
                
                if (ret != null) {
                    try {
                        params.put(name, ret);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                
            }
            return params.toString();
        }
    }
    
    public DataRequest(ConfigSource configSource) {
        this.configSource = configSource;
    }
    
    RequestInfo createRequestInfo() {
        return new RequestInfo();
    }
    
    /**
     * Hook for subclasses; null means the name has no runtime value.
     */
    protected Object resolveValue(String name) {
        return null;
    }
    
    protected boolean isReady() {
        return true;
    }
}
