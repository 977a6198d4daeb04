/*
 * Lists palm topics in a RecyclerView, each row showing a topic's display name over its background
 * image. The caller supplies the list and a click listener up front. A row tap passes the topic
 * bound to that row to the listener, and a null list shows as empty.
 */
package daily.horoscope.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.bean.PalmTopic;

import java.util.ArrayList;

public class PalmTopicAdapter extends RecyclerView.Adapter<PalmTopicAdapter.TopicViewHolder> {
    public interface OnTopicClickListener {
        void onTopicClick(PalmTopic topic);
    }
    ArrayList<PalmTopic> topics;

    private OnTopicClickListener listener;

    /**
     * The list is stored as passed, so changes the caller makes to it appear only after a
     * RecyclerView notify call.
     */
    public PalmTopicAdapter(ArrayList<PalmTopic> topics, OnTopicClickListener listener) {
        this.topics = topics;
        this.listener = listener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_palm_topic, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        holder.bind(topics.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return topics != null ? topics.size() : 0;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView background;

        public TopicViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.background);
            nameText = itemView.findViewById(R.id.name);
        }

        private void bind(final PalmTopic topic) {
            final Context c = nameText.getContext();
            nameText.setText(topic.getDisplayName(c));
            background.setImageResource(topic.getBackgroundRes());

            // Each bind replaces the row's click listener with one capturing the topic just bound,
            // so a reused row reports its current topic; a null listener makes taps do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTopicClick(topic);
                    }
                }
            });
        }
    }
}
