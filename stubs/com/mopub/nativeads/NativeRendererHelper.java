// Stand-in for the MoPub SDK (an ad service, so a plain stand-in here): the privacy icon of a native ad
// opens its privacy page.
package com.mopub.nativeads;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

public class NativeRendererHelper {
    public static void addPrivacyInformationIcon(final ImageView view, String imageUrl, final String clickThroughUrl) {
        // The imageUrl is ignored here; MoPub loads that image into the view.
        if (TextUtils.isEmpty(clickThroughUrl)) {
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
