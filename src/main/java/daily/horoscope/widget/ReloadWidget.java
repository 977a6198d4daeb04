/*
 * Shows a message view with a retry button for two cases: a network error, where retry is offered,
 * and lost data, where the button is hidden. The click listener passed to the constructor is
 * attached to the button when the view is created.
 */
package daily.horoscope.widget;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

public class ReloadWidget extends BaseWidget {
    private TextView messageView;
    private TextView reloadButton;

    private View.OnClickListener retryListener;

    public ReloadWidget(Activity activity, @NonNull LayoutInflater inflater, @NonNull ViewGroup parent, View.OnClickListener retryListener) {
        super(activity, inflater, parent);
        // May be null; it is passed to setOnClickListener as is when the view is created.
        this.retryListener = retryListener;
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.widget_main_reload, parent, false);

        reloadButton = view.findViewById(R.id.tv_reload);
        reloadButton.setOnClickListener(retryListener);

        messageView = view.findViewById(R.id.tv_reload_msg);
        return view;
    }


    /**
     * 显示出没有数据的界面
     */
    private void showLostData() {
        messageView.setText(messageView.getContext().getString(R.string.lost_data));
        // No retry is offered when the data is missing rather than failed to load.
        reloadButton.setVisibility(View.GONE);
    }

    /**
     * 显示出重新加载的消息
     */
    private void showReloadMessage() {
        messageView.setText(messageView.getContext().getString(R.string.reload_main_msg));
        // The button is made visible again, so switching from the lost-data state back to an error
        // shows it.
        reloadButton.setVisibility(View.VISIBLE);
    }

    /**
     * @param isError 网络错误
     */
    public void showState(boolean isError) {
        // show() runs first, because messageView and reloadButton are only assigned in createView
        // and both helpers use them.
        show();
        if (isError) {
            // 显示网络错误
            showReloadMessage();
        } else {
            // 显示数据丢失
            showLostData();
        }
    }
}
