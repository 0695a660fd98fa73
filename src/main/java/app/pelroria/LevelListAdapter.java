/*
 * Binds an array of LevelItem rows into a RecyclerView. Each row gets its label and an icon picked
 * by its status and by whether it is a group. Row clicks go through the listener, which is cast to
 * LevelsActivity. An opened or solved group reloads the list with that group's levels. An opened
 * or solved level stores the choice in PelroriaApp and closes the list. Locked or VIP rows only
 * show a toast.
 */
package app.pelroria;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gg.nonograms.R;

public final class LevelListAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final LevelItem[] levels;
    /**
     * When set, this must be a LevelsActivity, since clicks cast it to one; while it is null,
     * clicks do nothing.
     */
    public LevelSelectListener listener;
    public LevelListAdapter(Context context, LevelItem[] levels) {
        this.inflater = LayoutInflater.from(context);
        this.levels = levels;
    }
    /**
     * Declares no methods; it only gives the listener field a type.
     */
    public interface LevelSelectListener {
    }

    @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LevelViewHolder(inflater.inflate(R.layout.recycler_view_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            LevelViewHolder holder = (LevelViewHolder) viewHolder;
            holder.label.setText(levels[position].label);
            LevelItem levelItem = levels[position];
            int iconRes;
            // A group entry gets the dir_ icons.
            if (levelItem.group) {
                int s = levelItem.status;
                if (s == LevelItem.STATUS_LOCKED) {
                    iconRes = R.drawable.dir_locked;
                } else if (s == LevelItem.STATUS_OPENED) {
                    iconRes = R.drawable.dir_opened;
                } else if (s == LevelItem.STATUS_VIP) {
                    iconRes = R.drawable.dir_locked_vip;
                } else {
                    iconRes = R.drawable.dir_solved;
                }
            } else {
                int s = levelItem.status;
                if (s == LevelItem.STATUS_LOCKED) {
                    iconRes = R.drawable.locked;
                } else if (s == LevelItem.STATUS_OPENED) {
                    iconRes = R.drawable.opened;
                } else if (s == LevelItem.STATUS_VIP) {
                    iconRes = R.drawable.locked_vip;
                } else {
                    iconRes = R.drawable.solved;
                }
            }
            holder.icon.setImageResource(iconRes);
        }

        @Override
        public int getItemCount() {
            return levels.length;
        }
    public final class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView label;
        public final ImageView icon;

        public LevelViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.textLabel);
            icon = itemView.findViewById(R.id.imageLabel);
            // Each holder is its own click listener, so a click knows its row through
            // getAdapterPosition.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int pos = getAdapterPosition();
                // NO_POSITION means the row is not bound to an item at that moment, so the click
                // is ignored.
                if (pos == RecyclerView.NO_POSITION) return;
                LevelsActivity levelsActivity = (LevelsActivity) listener;
                // The item is read from the activity's current adapter, not from this adapter's
                // own array.
                LevelItem item = levelsActivity.adapter.levels[pos];
                if (item.status == LevelItem.STATUS_OPENED || item.status == LevelItem.STATUS_SOLVED) {
                    // Group rows reload the list in place: position 2 with a group size of 20
                    // starts at level index 40, then bindAdapter redraws.
                    if (item.group) {
                        // A group opens at its first level index, position times the group size.
                        levelsActivity.loadGroupLevels(pos * levelsActivity.app.groupSize);
                        levelsActivity.bindAdapter();
                    } else {
                        PelroriaApp game = levelsActivity.app;
                        // Level labels must be numeric, because the label is parsed as the level
                        // number. screenState 1 makes GameActivity.onStart call game.loadLevel,
                        // and openedFromList makes back return to the list.
                        game.levelNumber = Integer.parseInt(item.label);
                        game.screenState = 1;
                        game.pendingCell = levelsActivity.currentGroup;
                        game.openedFromList = true;
                        // Closes the list instead of starting a new game activity.
                        levelsActivity.finish();
                    }
                } else {
                    // VIP rows get their own message; other locked rows get the blocked-level
                    // message.
                    levelsActivity.app.showLongToast(item.status == LevelItem.STATUS_VIP ? R.string.onlyvip : R.string.levblocked);
                }
            }
        }
    }
}
