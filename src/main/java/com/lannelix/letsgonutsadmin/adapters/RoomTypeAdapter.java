/*
 * Shows room types as cards, kept sorted by available count from most to fewest, and lets the user
 * pick one. A tap on a room with stock highlights its card, clears the previous highlight and
 * reports the room through OnRoomListener; a tap on a sold-out room only shows a toast. The
 * selection lives in two fields, mSelectedRoom and mViewHolder, so the highlight survives
 * rebinding, and clearAdapter resets both along with the list.
 */
package com.lannelix.letsgonutsadmin.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelix.letsgonutsadmin.R;
import com.lannelix.letsgonutsadmin.model.Room;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RoomTypeAdapter extends RecyclerView.Adapter<RoomTypeAdapter.ViewHolder> {

    public List<Room> roomList;
    private OnRoomListener mOnRoomtListener;
    /**
     * Card currently highlighted, so the next tap can clear its highlight; null when nothing is
     * selected.
     */
    private ViewHolder mViewHolder;
    /**
     * Room of the highlighted card, or null like mViewHolder.
     */
    private Room mSelectedRoom;
    private Context mContext;


    public RoomTypeAdapter(Context mContext) {
        this.mContext = mContext;
        roomList = new ArrayList<>();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;
        ViewGroup transitionsContainer;
        TextView tvType, tvRoomCount, btnSelect;
        TextView tvPrice;
        ImageView ivRoomType,ivSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            transitionsContainer = mView.findViewById(R.id.transitionscontainer);
            tvType = transitionsContainer.findViewById(R.id.tv_type);
            tvPrice = transitionsContainer.findViewById(R.id.tv_price);
            tvRoomCount = transitionsContainer.findViewById(R.id.tv_count);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvPrice.setText("INR " + roomList.get(position).getPrice());
        holder.tvType.setText(roomList.get(position).getRoomName());

        // A card may be reused for another row, so it starts plain and is highlighted below only
        // when it shows the selected room.
        viewSelected(holder, false);

        // Availability text: 0 gives "sold out", 1 to 9 gives e.g. "only 3 left", and 10 or more
        // gives e.g. "12 left". This colour overrides the plain count colour set just above.
        // getAvailableCount must return an integer string.
        if (Integer.parseInt(roomList.get(position).getAvailableCount()) == 0) {
            holder.tvRoomCount.setText("sold out");
            holder.tvRoomCount.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else if (Integer.parseInt(roomList.get(position).getAvailableCount()) < 10) {
            holder.tvRoomCount.setText("only " + roomList.get(position).getAvailableCount() + " left");
            holder.tvRoomCount.setTextColor(ContextCompat.getColor(mContext, R.color.t4));
        } else {
            holder.tvRoomCount.setText(roomList.get(position).getAvailableCount() + " left");
            holder.tvRoomCount.setTextColor(ContextCompat.getColor(mContext, R.color.t4));
        }
        // Selection is matched by reference, so only the same Room object is highlighted. The
        // highlight is applied after the availability colour so that its count colour wins.
        if (roomList.get(position) == mSelectedRoom) {
            mViewHolder = holder;
            viewSelected(holder, true);
        }

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the position captured at bind time. Every list change calls
                // notifyDataSetChanged, which rebinds the rows and refreshes that captured
                // position.
                if (Integer.parseInt(roomList.get(position).getAvailableCount()) == 0) {

                    Toast.makeText(mContext, "Room sold out", Toast.LENGTH_LONG).show();
                } else {
                    if (mViewHolder != null) {
                        viewSelected(mViewHolder, false);
                    }

                    mViewHolder = holder;
                    mSelectedRoom = roomList.get(position);
                    viewSelected(mViewHolder, true);

                    // The listener is optional; with none set, the tap still moves the highlight.
                    if (mOnRoomtListener != null) {
                        mOnRoomtListener.onRoomSelected(roomList.get(position));
                    }
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return roomList.size();
    }


    /**
     * Callback to the host; onRoomSelected fires on each tap that picks a room with stock.
     */
    public interface OnRoomListener {
        void onRoomSelected(Room room);

        void onViewSelected(Room room, ArrayList<String> names, int availableCount);
    }

    public void setOnRoomtListener(OnRoomListener onRoomListener) {
        this.mOnRoomtListener = onRoomListener;
    }

    /**
     * Adds a room and re-sorts the whole list by available count, highest first. The comparator
     * subtracts the first count from the second, so counts 3 and 12 end up in the order 12 then 3.
     */
    public void addType(Room room) {


        roomList.add(room);

        Collections.sort(roomList, new Comparator<Room>() {
            @Override
            public int compare(Room room, Room t1) {
                return Integer.parseInt(t1.getAvailableCount()) - Integer.parseInt(room.getAvailableCount());
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Drops the selection together with the rooms, so no stale card or Room stays highlighted
     * after the list is refilled.
     */
    public void clearAdapter() {
        mViewHolder = null;
        mSelectedRoom = null;
        roomList.clear();
        notifyDataSetChanged();
    }


    /**
     * Switches a card between the highlighted and plain colours and background. The plain state
     * sets the count colour t3, which onBindViewHolder then replaces with the availability colour.
     */
    private void viewSelected(ViewHolder cardView, boolean isSelected) {

        if (isSelected) {

            cardView.transitionsContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.et_back_selected));
            cardView.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            cardView.tvRoomCount.setTextColor(ContextCompat.getColor(mContext, R.color.whiteDark));
            cardView.tvType.setTextColor(ContextCompat.getColor(mContext, R.color.white));


        } else {
            cardView.transitionsContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.et_back));
            cardView.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.t2));
            cardView.tvRoomCount.setTextColor(ContextCompat.getColor(mContext, R.color.t3));
            cardView.tvType.setTextColor(ContextCompat.getColor(mContext, R.color.t2));

        }

    }
}
