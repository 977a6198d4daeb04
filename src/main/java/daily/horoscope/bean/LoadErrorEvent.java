/*
 * Event carrying a single flag, set in the constructor and read back through isQuotaError.
 */
package daily.horoscope.bean;

public class LoadErrorEvent {
    private boolean enabled;

    public LoadErrorEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isQuotaError() {
        return enabled;
    }
}
