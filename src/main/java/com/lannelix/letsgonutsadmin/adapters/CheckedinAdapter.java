/*
 * Shows RegisteredUser entries that are added one at a time, each row giving a name, the day and
 * time, and two further fields. Rows are held only in memory, in insertion order. Nothing is
 * loaded here, so the list stays empty until addRegisteredUser is called.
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
import com.lannelix.letsgonutsadmin.utilities.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckedinAdapter extends RecyclerView.Adapter<CheckedinAdapter.ViewHolder> {

    private Context mContext;

    List<RegisteredUser> registeredUsers;


    public CheckedinAdapter(Context mContext) {
        this.mContext = mContext;
        registeredUsers=new ArrayList<>();
    }






    public static class ViewHolder extends RecyclerView.ViewHolder {
        View mView;

        ViewGroup transitionsContainer;

        TextView tvType,tvName,tvQr,tvDate;


        /**
         * Finds the row's views inside transitionsContainer, so the layout must nest tv_name,
         * tv_type, tv_qr and tv_date within it.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            transitionsContainer = mView.findViewById(R.id.transitionscontainer);
            tvName=transitionsContainer.findViewById(R.id.tv_name);
            tvType=transitionsContainer.findViewById(R.id.tv_type);
            tvQr=transitionsContainer.findViewById(R.id.tv_qr);
            tvDate=transitionsContainer.findViewById(R.id.tv_date);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_chekedin_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvName.setText(registeredUsers.get(position).getUserName());
        // Day and time are joined with one space, e.g. Friday and Evening give "Friday Evening".
        holder.tvType.setText(registeredUsers.get(position).getDay()+" "+registeredUsers.get(position).getTime());
        holder.tvQr.setText(registeredUsers.get(position).getEmail());
        holder.tvDate.setText(CommonUtils.dateFormateCHanger(registeredUsers.get(position).getMobile()));



    }

    @Override
    public int getItemCount() {
        return registeredUsers.size();
    }

    /**
     * Appends without checking for duplicates, so the same user added twice gets two rows.
     * notifyDataSetChanged rebinds every row, not only the new one.
     */
    public void addRegisteredUser(RegisteredUser registeredUser){
        registeredUsers.add(registeredUser);
        notifyDataSetChanged();
    }
}
