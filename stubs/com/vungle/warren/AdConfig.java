// Stand-in for the Vungle SDK (an ad service, so a plain stand-in here): the settings of one play.
package com.vungle.warren;

public class AdConfig {
    boolean muted;

}
