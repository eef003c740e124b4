/*
 * Lists stored RegisteredUser rows for one day and time slot, showing each user's name and table.
 * The list starts empty and is filled only when addRegisteredUser queries storage with the DAY and
 * TIME given to the constructor, after which the whole list is refreshed.
 */
package com.lannelix.letsgonutsadmin.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelix.letsgonutsadmin.R;
import com.lannelix.letsgonutsadmin.model.da_tables.RegisteredUser;

import java.util.ArrayList;
import java.util.List;

public class CheckInUserAdapter extends RecyclerView.Adapter<CheckInUserAdapter.ViewHolder> {

    private Context mContext;

    List<RegisteredUser> registeredUsers;
    /**
     * Filter values for the query in addRegisteredUser, fixed at construction.
     */
    String DAY;
    String TIME;

    public CheckInUserAdapter(Context mContext, String day, String time) {
        this.mContext = mContext;
        registeredUsers=new ArrayList<>();
        this.DAY=day;
        this.TIME=time;
    }






    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        ViewGroup transitionsContainer;

        TextView tvType,tvName;


        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            transitionsContainer = mView.findViewById(R.id.transitionscontainer);
            tvName=transitionsContainer.findViewById(R.id.tv_name);
            tvType=transitionsContainer.findViewById(R.id.tv_type);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_check_in_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Each row shows user name and table; position must fall within the list loaded by the
        // last query.
        holder.tvName.setText(registeredUsers.get(position).getUserName());
        holder.tvType.setText(registeredUsers.get(position).getTable());

    }

    @Override
    public int getItemCount() {
        return registeredUsers.size();
    }

    /**
     * Replaces the list with rows whose day and time columns equal DAY and TIME, so calling it
     * again reloads rather than appends.
     */
    public void addRegisteredUser(){

        registeredUsers=RegisteredUser.find(RegisteredUser.class,"day = ? and time = ?",this.DAY,this.TIME);
        notifyDataSetChanged();
    }
}
