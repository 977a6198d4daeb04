package daily.horoscope.act;

import com.seltatix.common.act.BaseCookieAct;

/**
 * The app's fortune cookie: the shared screen (three opens a day, answers from answers.json).
 */
public class FortuneCookieAct extends BaseCookieAct {

    /**
     * Leaving a page opened from a push: the cookie's record (the day's opens and its answer) is
     * already kept by the base screen as it opens and closes, so nothing is left to write.
     */
    @Override
    protected void saveCookieRecord() {
    }
}
