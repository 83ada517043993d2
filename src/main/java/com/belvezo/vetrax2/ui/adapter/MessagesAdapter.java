/*
 * Lists Layer SDK messages in a RecyclerView, each with its sent date, a sender line, the text of
 * its plain-text parts and a label saying whether the signed-in user has read it. Text parts over
 * 100 characters are cut to a preview. mHmExpanded remembers, per adapter position, whether the
 * full text is shown, and the read-more and collapse buttons flip that flag and redraw every row.
 * Opening a message with read-more also marks it as read for the authenticated user. New messages
 * are appended with add.
 */
package com.belvezo.vetrax2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.app.AppContext;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    public Context mContext;
    private List<Message> mItems;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Keyed by adapter position rather than by message. Because add only appends, existing
     * positions keep their flags. A position gets an entry only once a long text part has been
     * bound there.
     */
    private HashMap<Integer, Boolean> mHmExpanded = new HashMap<>();

    public MessagesAdapter(Context context, List<Message> messageList){
        this.mContext = context;
        this.mItems = messageList;
    }

    /**
     * Appends to the list given to the constructor, which is shared with the caller, then redraws
     * every row.
     */
    public void add(List<Message> messageList){
        mItems.addAll(messageList);
        notifyDataSetChanged();
    }

    public Message getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public MessagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_message, parent, false);
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Message message = getItem(position);
        holder.tvDate.setText(mDateFormat.format(message.getSentAt()));
        // A null display name leaves the name empty, so a text/name part below can fill it in.
        holder.tvName.setText(message.getSender().getDisplayName() == null? "" : mContext.getString(R.string.new_message_from, message.getSender().getDisplayName()));
        // Cleared first because a recycled holder still carries the previous message's text and
        // parts are appended to it.
        holder.tvMessage.setText("");

        // Only text/plain and text/name parts are used, and each text part goes on its own line.
        // The expanded-layout and read-more visibility is reset for every text part, so the last
        // text part decides it.
        for(MessagePart part: message.getMessageParts()){
            if(part.getMimeType().equals("text/plain")){
                if(holder.tvMessage.getText().length() > 0)
                    holder.tvMessage.append("\n");
                // Decoded with the platform default charset.
                String msg = new String(part.getData());
                if(msg.length() > 100){
                    // A long part at a new position starts collapsed. This also guarantees the
                    // gets below find a key, while for short parts the length check in the append
                    // short-circuits before get is reached.
                    if(!mHmExpanded.containsKey(position))
                        mHmExpanded.put(position, false);
                    if(mHmExpanded.get(position)){
                        holder.layoutExpanded.setVisibility(View.VISIBLE);
                        holder.btnReadMore.setVisibility(View.GONE);
                    }
                    else{
                        holder.layoutExpanded.setVisibility(View.GONE);
                        holder.btnReadMore.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    holder.layoutExpanded.setVisibility(View.GONE);
                    holder.btnReadMore.setVisibility(View.GONE);
                }
                // A collapsed 150-character part shows its first 100 characters plus "...", while
                // an expanded or short part shows in full.
                holder.tvMessage.append(msg.length() > 100 && !mHmExpanded.get(position) ? msg.substring(0, 100) + "..." : msg);
            }
            else if(part.getMimeType().equals("text/name") && holder.tvName.getText().length() == 0){
                holder.tvName.setText(mContext.getString(R.string.new_message_from, new String(part.getData())));
            }
        }
        // Any failure here is swallowed, and the message type label falls back to the new-message
        // text.
        try{
            // Looks up this message's status for the signed-in user, and only READ gives the plain
            // message label.
            Message.RecipientStatus recipientStatus = message.getRecipientStatus().get(AppContext.getLayerClient().getAuthenticatedUser());
            if(recipientStatus != null && recipientStatus == Message.RecipientStatus.READ){
               holder.tvMessageType.setText(R.string.message);
            }
            else
                holder.tvMessageType.setText(R.string.new_message);
        }
        catch (Exception e){
            holder.tvMessageType.setText(R.string.new_message);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvName, tvMessage, tvMessageType;
        EditText edtReply;
        View btnReadMore, btnReply, btnCollapse, layoutExpanded;

        public ViewHolder(View view, int viewType) {
            super(view);

            tvName = view.findViewById(R.id.tv_name);
            tvDate = view.findViewById(R.id.tv_time);
            tvMessage = view.findViewById(R.id.tv_message);
            tvMessageType = view.findViewById(R.id.tv_message_type);
            btnReadMore = view.findViewById(R.id.btn_read_message);
            btnCollapse = view.findViewById(R.id.btn_collapse);
            btnReply = view.findViewById(R.id.btn_reply);
            edtReply = view.findViewById(R.id.edt_message);
            layoutExpanded = view.findViewById(R.id.layout_expanded);

            // Marks the message read if the user has not read it yet. Any error is ignored, so the
            // row still expands.
            btnReadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Message message = getItem(getLayoutPosition());
                        Message.RecipientStatus recipientStatus = message.getRecipientStatus().get(AppContext.getLayerClient().getAuthenticatedUser());
                        if(recipientStatus == null || recipientStatus != Message.RecipientStatus.READ) {
                            // Mark as Read
                            message.markAsRead();
                        }
                    }
                    catch (Exception e){}

                    // Only positions that already have an entry, meaning ones bound with a long
                    // text part, can expand. notifyDataSetChanged rebinds all rows, so the text
                    // and the label update together.
                    if(mHmExpanded.containsKey(getLayoutPosition()))
                        mHmExpanded.put(getLayoutPosition(), true);
                    notifyDataSetChanged();
                }
            });

            // Mirror of read-more that folds the row back to the 100-character preview without
            // touching read status.
            btnCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mHmExpanded.containsKey(getLayoutPosition()))
                        mHmExpanded.put(getLayoutPosition(), false);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
