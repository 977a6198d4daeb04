/*
 * Adds nothing to WebAct; it only gives that screen its own activity class.
 */
package daily.horoscope.act;

public class FortuneWebAct extends WebAct
{
}
