/*
 * Web screen for compatibility results with all behaviour inherited from WebAct.
 */
package daily.horoscope.act;

public class CompatibilityWebAct extends WebAct {

}
