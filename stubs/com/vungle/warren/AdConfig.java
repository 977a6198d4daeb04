// Stand-in for the Vungle SDK (not served by Maven Central; an ad service): the settings of one play.
package com.vungle.warren;

public class AdConfig {
    boolean muted;

}
