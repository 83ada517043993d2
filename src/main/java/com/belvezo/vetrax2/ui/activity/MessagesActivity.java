/*
 * Shows the messages of one Layer conversation in a vertical list, loading them newest first in
 * pages of 20 on a background AsyncTask. initView finds the conversation from the intent extra, or
 * else from the current pet's conversation ID, and adds a scroll listener that asks for the next
 * page near the bottom. initData starts over with an empty adapter and loads the first page. The
 * shared fields currentOffset, isMore and mTask track paging, so only one load runs at a time. An
 * "action.updateUI" broadcast restarts the whole load three seconds later, and opening the screen
 * clears the stored notification count and the badge.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.BadgeUtils;
import com.belvezo.vetrax2.ui.adapter.MessagesAdapter;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.layer.sdk.messaging.Conversation;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.query.Predicate;
import com.layer.sdk.query.Query;
import com.layer.sdk.query.SortDescriptor;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Counts every message the queries returned, filtered ones included, so the next query offset
     * matches positions in the full conversation.
     */
    private int currentOffset;
    /**
     * Turns false once a page returns fewer messages than it asked for; after that, scrolling
     * starts no more loads.
     */
    private boolean isMore;
    private RecyclerView mMessagesList;
    private MessagesAdapter mAdapter;
    private LoadMessageTask mTask;
    private Conversation mConversation;
    private TextView mTvNoData;
    private UpdateUIBroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        try {
            findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mTvNoData = (TextView) findViewById(R.id.tv_nodata);
            mMessagesList = (RecyclerView) findViewById(R.id.recycleview);
            RecyclerView.LayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            llm.setAutoMeasureEnabled(true);
            mMessagesList.setLayoutManager(llm);
            mMessagesList.setHasFixedSize(true);
            // When the extra is missing, the current pet's stored conversation ID is parsed
            // instead; any exception is caught below and leaves mConversation null.
            Uri conversationId = getIntent().getParcelableExtra(HomeActivity.LAYER_CONVERSATION_KEY);
            mConversation = AppContext.getLayerClient().getConversation(conversationId != null ? conversationId : Uri.parse(HomeActivity.getCurrentPet().getConversationID()));

            mMessagesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    if (dy > 0) // check for scroll down
                    {
                        if (mConversation != null) {
                            int visibleItemCount = mMessagesList.getLayoutManager().getChildCount();
                            int totalItemCount = mMessagesList.getLayoutManager().getItemCount();
                            int pastVisiblesItems = ((LinearLayoutManager) mMessagesList.getLayoutManager()).findFirstVisibleItemPosition();

                            // Loads only when more may remain, no task is running, and the last
                            // item is on screen. For example, 5 visible children starting at
                            // position 15 of 20 gives 5 + 15 >= 20, which triggers a load.
                            if (isMore && (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED) && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                mTask = new LoadMessageTask(currentOffset, 20);
                                mTask.execute();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData(Bundle metaData) {
        // Each call builds a fresh, empty adapter, so a reload from the broadcast receiver does
        // not append to the old list.
        mAdapter = new MessagesAdapter(this, new ArrayList<Message>());
        mMessagesList.setAdapter(mAdapter);
        isMore = true;
        if (mConversation != null) {
            mTask = new LoadMessageTask(0, 20);
            mTask.execute();
        } else {
            mTvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.updateUI");
        broadcastReceiver = new UpdateUIBroadcastReceiver();
        this.registerReceiver(broadcastReceiver, filter);
        // The count is zeroed first, so the badge is set from the value just stored.
        PreferenceHelper.saveToSharedPreferences("count_notification", 0);
        BadgeUtils.setBadge(this, PreferenceHelper.getInteger("count_notification"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private class LoadMessageTask extends AsyncTask<Void, Void, List<Message>> {

        int offset;
        int limit;
        /**
         * Raw size of the query result before filtering; it stays 0 if the query throws.
         */
        int fetched;

        public LoadMessageTask(int offset, int limit) {
            this.offset = offset;
            this.limit = limit;
        }

        @Override
        protected List<Message> doInBackground(Void... params) {
            List<Message> messages = new ArrayList<>();
            try {
                Query<Message> query = Query.builder(Message.class)
                        .predicate(new Predicate(Message.Property.CONVERSATION, Predicate.Operator.EQUAL_TO, mConversation))
                        .sortDescriptor(new SortDescriptor(Message.Property.SENT_AT, SortDescriptor.Order.DESCENDING))
                        .offset(offset)
                        .limit(limit)
                        .build();
                List<Message> msgs = AppContext.getLayerClient().executeQuery(query, Query.ResultType.OBJECTS);
                // Recorded before filtering so that offset and end-of-data checks use server
                // counts.
                fetched = msgs.size();

                for (Message message : msgs) {
                    // Keeps a message if its sender has a display name, or if it carries at least
                    // one part with MIME type "text/name"; all other messages are dropped.
                    if (!TextUtils.isEmpty(message.getSender().getDisplayName())) {
                        messages.add(message);
                    } else {
                        for (MessagePart part : message.getMessageParts()) {
                            if (part.getMimeType().equals("text/name")) {
                                messages.add(message);
                                break;
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure, returns only what was kept so far; fetched stays 0, which ends paging in
            // onPostExecute.
            return messages;
        }

        @Override
        protected void onPostExecute(List<Message> messages) {
            super.onPostExecute(messages);
            // A short page means the end of the conversation has been reached.
            if (fetched < limit) {
                isMore = false;
            }
            currentOffset += fetched;
            mAdapter.add(messages);
            if (mAdapter.getItemCount() == 0) {
                mTvNoData.setVisibility(View.VISIBLE);
            } else {
                mTvNoData.setVisibility(View.GONE);
            }

            // When filtering drops messages, the screen may not fill enough to scroll, so another
            // page is chained at once. For example, fetched 20 but kept 15: isMore stays true, 15
            // < 20, and the next load starts at the offset plus 20.
            if (isMore && messages.size() < limit) {
                mTask = new LoadMessageTask(currentOffset, limit);
                mTask.execute();
            }
        }
    }

    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A single 3000 ms delay; onTick does nothing.
            new CountDownTimer(3000, 3000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mTask != null) {
                        // A cancelled AsyncTask skips onPostExecute, so the stale task cannot add
                        // messages to the new adapter.
                        mTask.cancel(true);
                    }
                    currentOffset = 0;
                    // Resets isMore and the adapter and starts again from offset 0; the shown
                    // initData does not read its argument.
                    initData(null);
                }
            }.start();
        }
    }
}
