/*
 * RecyclerView adapter that shows one row per MediaInfo, with its file name and a keep-audio
 * checkbox. Each bind attaches fresh check and row-click listeners bound to that item. Those
 * listeners report changes through the notifier field, so it must be set before any row is toggled
 * or clicked.
 */
package app.ralletia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvivan.video_merger.R;
import com.selvivan.video_merger.mergerModule.mediainfo.infoExtractor.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public final class AudioListAdapter extends RecyclerView.Adapter {
    public RalleTiaNotifier notifier;
    public final Context context;
    public List<MediaInfo> items = new ArrayList<>();

    public AudioListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row itself. The three
        // child views are looked up once here and cached on the holder.
        AudioViewHolder viewHolder = new AudioViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_audio_list_data, parent, false));
        viewHolder.titleView = viewHolder.itemView.findViewById(R.id.audio_title_v);
        viewHolder.checkBox = viewHolder.itemView.findViewById(R.id.audio_check_box);
        viewHolder.clickArea = viewHolder.itemView.findViewById(R.id.audio_item);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        if (items != null)
            return items.size();
        else return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder buttonViewHolder = (AudioViewHolder) holder;
        MediaInfo item = items.get(position);
        // Detaches the old listener first, so that on a recycled row the setChecked calls below do
        // not fire a listener still bound to its previous item.
        buttonViewHolder.checkBox.setOnCheckedChangeListener(null);
        // A file with no audio streams gets a disabled, unchecked box. Otherwise a checked box
        // means the audio is kept.
        if (item.getAudioStreamInfo().size() == 0) {
            buttonViewHolder.checkBox.setEnabled(false);
            buttonViewHolder.checkBox.setChecked(false);
        } else {
            buttonViewHolder.checkBox.setEnabled(true);
            buttonViewHolder.checkBox.setChecked(!item.getDeleteAudio());
        }
        buttonViewHolder.titleView.setText(item.getFileName());
        buttonViewHolder.checkBox
                .setOnCheckedChangeListener(new AudioCheckChangeListener(this,item,buttonViewHolder));

        buttonViewHolder.clickArea.setOnClickListener(new AudioRowClickListener(this,item,buttonViewHolder));
    }

    public final class AudioViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBox checkBox;

        public View clickArea;

        public AudioViewHolder(View itemView) {
            super(itemView);

        }
    }


}
