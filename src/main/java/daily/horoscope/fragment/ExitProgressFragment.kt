/*
 * Shows a fixed progress layout and nothing else. The view is inflated without attaching it to the
 * container, because the fragment manager adds it itself.
 */
package daily.horoscope.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltatix.astrology.crystalball.predict.R

/**
 * Loading screen the framework shows while the exit ad loads.
 */
class ExitProgressFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_exit_progress, container, false)

    companion object {
        // JvmStatic lets Java callers write ExitProgressFragment.newInstance() without going
        // through Companion.
        @JvmStatic
        fun newInstance(): Fragment = ExitProgressFragment()
    }
}
