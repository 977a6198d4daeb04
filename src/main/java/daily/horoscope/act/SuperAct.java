/*
 * Shared base for several activities here; adds no behavior to BBaseActivity.
 */
package daily.horoscope.act;

import com.daltedex.business.base.BBaseActivity;

public class SuperAct extends BBaseActivity{
}
