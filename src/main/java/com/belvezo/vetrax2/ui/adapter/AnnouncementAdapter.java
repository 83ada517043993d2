/*
 * Fills item_announcement rows from AnnouncementBean through RowAdapter, which inflates and reuses
 * the rows.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.view.View;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.entity.AnnouncementBean;

/**
 * Announcement rows: the unread mark ("●" while unread), the title and the message.
 */
public class AnnouncementAdapter extends RowAdapter<AnnouncementBean> {

    public AnnouncementAdapter(Context context) {
        super(context, R.layout.item_announcement);
    }

    @Override
    protected void bind(View row, AnnouncementBean item) {
        // The isRead value is set as text as it is, so the mark shown is whatever string the bean
        // holds.
        setText(row, R.id.tv_is_read, item.getIsRead());
        setText(row, R.id.tv_title, item.getTitle());
        setText(row, R.id.tv_message, item.getMessage());
    }
}
