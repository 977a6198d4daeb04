/*
 * Empty activity base that adds nothing to BBaseActivity; SuperRecordFromAct builds on it.
 */
package com.seltatix.common.act;

import com.daltedex.business.base.BBaseActivity;

public class SuperAct extends BBaseActivity {

}
