/*
 * Displays one palm-line image, loaded by Glide from a URL passed in the fragment arguments.
 * newInstance stores the URL under ARG_IMG_URL and onCreate reads it back. onViewCreated then
 * loads it into the inflated root view, fitted to the centre and with a placeholder shown while it
 * loads.
 */
package daily.horoscope.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.seltatix.astrology.crystalball.predict.R;

public class PalmLineAnalyzeFragment extends Fragment {
    public static final String ARG_IMG_URL = "img_url";

    private String imageUrl;

    /**
     * Kept public and empty because the framework recreates fragments through this constructor;
     * the URL goes in the arguments so it survives recreation.
     */
    public PalmLineAnalyzeFragment() {
        // Required empty public constructor
    }

    public static PalmLineAnalyzeFragment newInstance(String imgUrl) {
        PalmLineAnalyzeFragment fragment = new PalmLineAnalyzeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMG_URL, imgUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments imageUrl stays null.
        if (getArguments() != null) {
            imageUrl = getArguments().getString(ARG_IMG_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_palm_line_ayalyze, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The image is loaded only when the inflated root is itself an ImageView; any other root
        // layout is left without an image.
        if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            Glide.with(this)
                    .load(imageUrl)
                    .fitCenter()
                    .placeholder(R.mipmap.holder_palm_analyze)
                    .into(imageView);
        }
    }
}
