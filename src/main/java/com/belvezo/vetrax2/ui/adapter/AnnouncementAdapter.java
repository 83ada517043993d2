package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.AnnouncementBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Announcement rows: the unread mark ("●" while unread), the title and the message.
 */
public class AnnouncementAdapter extends BaseAdapter {
    private Context mContext;
    private List<AnnouncementBean> mList = new ArrayList<>();

    public AnnouncementAdapter(Context context) {
        mContext = context;
    }

    /** A null list shows no rows. */
    public void setData(List<AnnouncementBean> list) {
        mList = list == null ? new ArrayList<AnnouncementBean>() : list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_announcement, parent, false);
        }
        AnnouncementBean bean = mList.get(position);
        ((TextView) view.findViewById(R.id.tv_is_read)).setText(bean.getIsRead());
        ((TextView) view.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) view.findViewById(R.id.tv_message)).setText(bean.getMessage());
        return view;
    }
}
