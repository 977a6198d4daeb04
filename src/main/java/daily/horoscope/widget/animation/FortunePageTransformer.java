/*
 * Delegates each page and position to the superclass, then sets the page's vertical pivot to its
 * top edge.
 */
package daily.horoscope.widget.animation;

import android.view.View;

import com.zhy.magicviewpager.transformer.ScaleInTransformer;

public class FortunePageTransformer extends ScaleInTransformer {

    @Override
    public void a(View page, float position) {
        super.a(page, position);
        page.setPivotY(0);
    }
}
