/*
 * Shows a single summary row for the newest announcement from the messaging client and opens the
 * announcement list when that row is tapped. initView binds the row's views and asks the client to
 * authenticate if it is not ready. When the fragment was built with a conversation ID, initView
 * also finds that conversation among the client's conversations and launches the message screen
 * for it straight away. onResume queries announcements again each time the fragment returns,
 * filling the title, body and sent time from the newest one, and shows the text in bold while any
 * announcement is still unread. The date and time formats built in initView are used by onResume,
 * so initView has to run first.
 */
package com.belvezo.vetrax2.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.layer.util.Log;
import com.belvezo.vetrax2.ui.activity.AnnouncementListActivity;
import com.belvezo.vetrax2.ui.activity.MessagesActivity;
import com.belvezo.vetrax2.utils.L;
import com.belvezo.vetrax2.utils.StringUtil;
import com.layer.sdk.messaging.Announcement;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.query.Predicate;
import com.layer.sdk.query.Query;
import com.layer.sdk.query.SortDescriptor;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.util.List;

public class NotificationsFragment extends BaseFragment {

    private TextView tvAnnouncement;
    private TextView tvAnnouncementTitle;

    private LinearLayout linAnnouncement;
    private DateFormat mDateFormat;
    private DateFormat mTimeFormat;

    private TextView tvLastTime;
    /**
     * Set only by the one-argument constructor; when it is blank, initView skips jumping straight
     * to a conversation.
     */
    private String mConversationID;

    @Override
    protected void onFragmentCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_notifications);
    }

    /**
     * Used when a caller wants a given conversation opened as soon as the views are built; the
     * string is later parsed as a URI and compared with each conversation's ID.
     */
    public NotificationsFragment(String ConversationID) {
        super();
        mConversationID = ConversationID;
    }

    public NotificationsFragment() {
        super();
    }
    @Override
    protected void initView() {
        initTitle(getString(R.string.title_messages_list));

        // Authentication is requested when the client is either unauthenticated or disconnected,
        // before its conversations are read below.
        if (!AppContext.getLayerClient().isAuthenticated() || !AppContext.getLayerClient().isConnected()) {
            AppContext.getLayerClient().authenticate();
        }

        L.i(AppContext.getLayerClient().getConversations().size());

        // Formats follow the activity's locale settings; onResume joins the date and time output
        // with a space to build the time label.
        mDateFormat = android.text.format.DateFormat.getDateFormat(getActivity());
        mTimeFormat = android.text.format.DateFormat.getTimeFormat(getActivity());

        linAnnouncement = (LinearLayout) findViewById(R.id.lin_announcement);
        tvAnnouncement = (TextView) findViewById(R.id.last_message);
        tvAnnouncementTitle = (TextView) findViewById(R.id.tv_announcement_title);
        tvLastTime = (TextView) findViewById(R.id.time);
        linAnnouncement.setOnClickListener(this);

        PetParentDB.PatientGetAll(DataMgr.loginResultBean.getClientID());

        if(StringUtil.isNotBlank(mConversationID)){
            List<Conversation> conversationList = AppContext.getLayerClient().getConversations();
            Conversation mConversation = null;
            for (Conversation conversation : conversationList) {
                // Conversation IDs are URIs, so the stored string is parsed before comparing; the
                // loop does not stop at a match, so if several matched, the last one in the list
                // would be kept.
                if(conversation.getId().equals(Uri.parse(mConversationID))){
                    mConversation = conversation;
                }
            }
            // If the client knows no conversation with this ID, nothing is launched; nothing after
            // this block in initView depends on the lookup.
            if (mConversation == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), MessagesActivity.class);
            if (Log.isLoggable(2)) {
                Log.v("Launching MessagesListActivity with existing conversation ID: " + mConversationID);
            }
            // The conversation's URI is handed to the message screen under this extra key.
            intent.putExtra("layer-conversation-id", mConversation.getId());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Returns the Picasso image loader bound to the hosting activity.
     */
    protected Picasso getPicasso() {
        return Picasso.with(getActivity());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Only the announcement row is handled here; the base class sees every click first through
        // super.onClick.
        if (i == linAnnouncement.getId()) {
            Intent intentAnnouncement = new Intent(getActivity(), AnnouncementListActivity.class);
            startActivity(intentAnnouncement);
            getActivity().overridePendingTransition(R.anim.trans_right_to_left_in, R.anim.trans_right_to_left_out);

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Sorting by position in descending order puts the newest announcement at index 0, which
        // is the only one shown.
        Query AnnouncementQuery = Query.builder(Announcement.class).sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.DESCENDING)).build();
        List<Announcement> announcements = AppContext.getLayerClient().executeQuery(AnnouncementQuery, Query.ResultType.OBJECTS);
        if (announcements != null && announcements.size() > 0) {
            linAnnouncement.setVisibility(View.VISIBLE);
            String announcement;
            String _title;
            // With two or more parts, the first part's MIME type decides the split: if it is
            // text/title, part 0 is the title and part 1 the body, otherwise the two are swapped.
            // For example, parts [text/plain, text/title] give a title from part 1 and a body from
            // part 0. A single part becomes the body under a placeholder title.
            if (announcements.get(0).getMessageParts().size() > 1) {
                if ("text/title".equals(((MessagePart) announcements.get(0).getMessageParts().get(0)).getMimeType())) {
                    // The part's bytes are decoded with the platform's default charset.
                    _title = new String(((MessagePart) announcements.get(0).getMessageParts().get(0)).getData());
                    announcement = new String(((MessagePart) announcements.get(0).getMessageParts().get(1)).getData());
                } else {
                    _title = new String(((MessagePart) announcements.get(0).getMessageParts().get(1)).getData());
                    announcement = new String(((MessagePart) announcements.get(0).getMessageParts().get(0)).getData());
                }
            } else {
                _title = getString(R.string.no_title);
                announcement = new String(((MessagePart) announcements.get(0).getMessageParts().get(0)).getData());
            }
            tvAnnouncementTitle.setText(_title);
            tvAnnouncement.setText(announcement);
            // The time view shows the sent date and time, and is cleared when there is none.
            if (announcements.get(0).getSentAt() == null) {
                tvLastTime.setText(null);
            } else {
                tvLastTime.setText(mDateFormat.format(announcements.get(0).getSentAt()) + " "
                        + mTimeFormat.format(announcements.get(0).getSentAt()));
            }
        } else {
            // The row is hidden when the query returns null or an empty list.
            linAnnouncement.setVisibility(View.GONE);
        }

        // Only unread announcements are matched; the result is used just to test whether any
        // exist, so its sort order does not change the outcome.
        Query UnReadAnnouncementQuery = Query.builder(Announcement.class)
                .predicate(new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true))
                .sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.ASCENDING)).build();
        List<Announcement> UnReadannouncements = AppContext.getLayerClient().executeQuery(UnReadAnnouncementQuery, Query.ResultType.OBJECTS);
        if(UnReadannouncements != null && UnReadannouncements.size()>0){
            // Typeface and fake-bold are both set here and both reset in the else branch, because
            // the same views keep their style from one resume to the next.
            tvAnnouncementTitle.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tvAnnouncementTitle.getPaint().setFakeBoldText(true);
            tvAnnouncement.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            tvAnnouncement.getPaint().setFakeBoldText(true);
        }else{
            tvAnnouncementTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvAnnouncementTitle.getPaint().setFakeBoldText(false);
            tvAnnouncement.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            tvAnnouncement.getPaint().setFakeBoldText(false);
        }

    }
}
