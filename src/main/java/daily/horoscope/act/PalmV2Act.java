/*
 * Gives BasePalmV2Act a subclass in this package without adding behavior.
 */
package daily.horoscope.act;

import com.seltatix.common.act.BasePalmV2Act;

public class PalmV2Act extends BasePalmV2Act {
}
