/*
 * Turns Layer announcement pushes into stored announcements and a single system notification, and
 * retires them one at a time as the user dismisses them. onReceive saves each push that has no
 * conversation through addAnnouncementsDB and raises the badge count. showAnnouncementsDB then
 * posts the first unread stored entry via pushAnnouncements and remembers its ID in the static
 * sDelID. Dismissing the notification sends CANCEL_PUSH back here, and deleteAnnouncementsDB marks
 * the matching Layer message read, deletes the row and shows the next unread one. The static
 * fields are shared by every receiver instance in the process, which is how the shown ID reaches
 * the later cancel broadcast.
 */
package com.belvezo.vetrax2.layer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.AnnouncementBean;
import com.belvezo.vetrax2.entity.ClientBean;
import com.belvezo.vetrax2.entity.LoginResultBean;
import com.belvezo.vetrax2.ui.activity.NavigationActivity;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.layer.sdk.messaging.Announcement;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.messaging.MessagePart;
import com.layer.sdk.messaging.PushNotificationPayload;
import com.layer.sdk.query.Predicate;
import com.layer.sdk.query.Query;
import com.layer.sdk.query.SortDescriptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.leolin.shortcutbadger.ShortcutBadger;

public class PushAnnouncementNotificationReceiver extends BroadcastReceiver {

    // Keys for extracting text from a Layer push message
    public static final String LAYER_TEXT_KEY = "text";
    /**
     * Extra keys carried by the tap intent built in pushAnnouncements; whatever handles the tap
     * must read these same keys.
     */
    public static final String COME_FROM_PUSH_ANNOUNCEMENT = "come_from_push_announcement";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_TITLE = "come_from_push_announcement_title";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE = "come_from_push_announcement_message";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_URI = "come_from_push_announcement_uri";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_ID = "come_from_push_announcement_id";
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_UPDATE_LIST = "come_from_push_announcement_LIST";
    /**
     * Action of the tap broadcast, used only when a login is held in memory.
     */
    public static final String PUSH_ANNOUNCMENT_ACTION_JUMP = "com.layer.sdk.Push.Announcement.Jump";
    private static final String KEY_POSITION = "position";
    /**
     * Static, so the values outlive the receiver instance that set them. sDelID holds the stored
     * ID of the announcement being shown, and is empty once that row has been deleted.
     */
    private static String sTitle;
    private static String sMessage;
    private static String sUri;
    private static String sDelID;
    // Unique ID assigned to our Notification
    public static final int MESSAGE_ID = 2;
    // Supplies unique IDs for Android PendingIntents
    private static final AtomicInteger sPendingIntentCounter = new AtomicInteger(0);
    /**
     * Unread stored announcements, rebuilt by each showAnnouncementsDB call.
     */
    List<AnnouncementBean> Announcements;
    Context mContext;

    /**
     * Works on Layer's unread announcements, highest position first. With two or more, the second
     * one is marked read and the first is re-posted through addAnnouncements. With exactly one,
     * that one is marked read. With none or a null result, nothing happens.
     */
    public void deleteAnnouncements(){
            Query query = Query.builder(Announcement.class)
                            .predicate(new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true))
                            .sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.DESCENDING))
                            .build();
            List<Announcement> Announcements = AppContext.getLayerClient().executeQuery(query, Query.ResultType.OBJECTS);
                if (Announcements != null && Announcements.size() > 1) {
                    Announcements.get(1).markAsRead();
                    addAnnouncements();
                } else if (Announcements != null && Announcements.size() == 1) {
                    Announcements.get(0).markAsRead();
                }
    }

    /**
     * Runs only while a shown announcement ID is pending. The Layer read-mark must come before the
     * database delete, because onFromLayerDelAnnouncement finds the Layer message ID through the
     * stored row. Clearing sDelID stops the same row being handled twice, and the next unread
     * entry is then posted.
     */
    public void deleteAnnouncementsDB(){
        if (sDelID != null && !sDelID.isEmpty()) {
            onFromLayerDelAnnouncement(sDelID);
            PetParentDB.AnnouncementDelete(sDelID);
            sDelID = "";
            showAnnouncementsDB();
        }
    }

    /**
     * Marks read the unread Layer announcement whose ID equals the message ID saved in the stored
     * row with the given ID; both matches ignore case. It returns after the first matching stored
     * row, whether or not a Layer message matched, and prints and drops every exception.
     */
    public void onFromLayerDelAnnouncement(String ID){
        try{
            // With no login in memory, a minimal login is rebuilt from the client ID in
            // preferences and that client's database row. Stored values 0 and -1 count as no
            // client, and if nothing can be rebuilt the method returns without marking anything.
            if (DataMgr.loginResultBean == null) {
                try {
                    Integer client_id = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
                    if (!client_id.equals(0) && !client_id.equals(-1)) {
                        ClientBean clientBean = PetParentDB.ClientGet(client_id);
                        if (clientBean != null) {
                            LoginResultBean loginResultBean = new LoginResultBean();
                            loginResultBean.setClientID(clientBean.getId());
                            loginResultBean.setEmail(clientBean.getEmail());
                            DataMgr.loginResultBean = loginResultBean;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (DataMgr.loginResultBean == null) {
                    return;
                }
            }
            Query query = Query.builder(Announcement.class)
                    .predicate(new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true))
                    .sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.DESCENDING))
                    .build();
            List<Announcement> AnnouncementsLayer = AppContext.getLayerClient().executeQuery(query, Query.ResultType.OBJECTS);

            List<AnnouncementBean> AnnouncementsTemp = PetParentDB.AnnouncementGetAll(String.valueOf(DataMgr.loginResultBean.getClientID()));
            for (int i = 0; i < AnnouncementsTemp.size(); i++) {
                if(AnnouncementsTemp.get(i).getID().equalsIgnoreCase(ID)){
                    String sMsgID = AnnouncementsTemp.get(i).getMsgID();
                    if(AnnouncementsLayer.size() > 0) {
                        for (int m = 0; m < AnnouncementsLayer.size(); m++) {
                            if(AnnouncementsLayer.get(m).getId().toString().equalsIgnoreCase(sMsgID)){
                                AnnouncementsLayer.get(m).markAsRead();
                                return;
                            }
                        }
                    }else {
                        return;
                    }
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-posts the first unread Layer announcement by position. With two or more parts, part 0 is
     * the title only if its MIME type is text/title; otherwise part 1 is the title and part 0 the
     * message. A single part becomes the message under the no_title string. The notification gets
     * an empty uri and an empty ID.
     */
    public void addAnnouncements(){
        Query query = Query.builder(Announcement.class)
                .predicate(new Predicate(Message.Property.IS_UNREAD, Predicate.Operator.EQUAL_TO, true))
                .sortDescriptor(new SortDescriptor(Message.Property.POSITION, SortDescriptor.Order.DESCENDING))
                .build();

        List<Announcement> Announcements = AppContext.getLayerClient().executeQuery(query, Query.ResultType.OBJECTS);
        if (Announcements != null && Announcements.size() > 0) {
            String title, message;
            if (Announcements.get(0).getMessageParts().size() > 1) {
                if ("text/title".equals(Announcements.get(0).getMessageParts().get(0).getMimeType())) {
                    title = new String(Announcements.get(0).getMessageParts().get(0).getData());
                    message = new String(Announcements.get(0).getMessageParts().get(1).getData());
                } else {
                    title = new String(Announcements.get(0).getMessageParts().get(1).getData());
                    message = new String(Announcements.get(0).getMessageParts().get(0).getData());
                }
            } else {
                title = AppContext.getInstance().getString(R.string.no_title);
                message = new String(Announcements.get(0).getMessageParts().get(0).getData());
            }
            pushAnnouncements(title, message, "", "");
        }
    }


    /**
     * Stores a pushed announcement as unread under the client ID from preferences, with
     * non-positive IDs stored as "0", then refreshes the notification from the database. A blank
     * title is left unset on the bean.
     */
    public void addAnnouncementsDB(String title, String message, String uri, String msgid){
            AnnouncementBean aBean = new  AnnouncementBean();
            Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
            if(clientID > 0) {
                aBean.setClientID(String.valueOf(clientID));
            }else{
                aBean.setClientID(String.valueOf(0));
            }
            // showAnnouncementsDB treats a row as unread only if its isRead text contains this ●
            // marker.
            aBean.setIsRead("●");
            if(StringUtil.isNotBlank(title))
            aBean.setTitle(title);
            aBean.setMessage(message);
            // HH is the 24-hour clock, so 3 AM and 3 PM produce different text.
            SimpleDateFormat formatter   =   new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            aBean.setTime(formatter.format(curDate));
            aBean.setUri(uri);
            // The Layer message ID saved here is what onFromLayerDelAnnouncement later matches
            // against Layer's announcements.
            aBean.setMsgID(msgid);
            PetParentDB.AnnouncementInsert(aBean);
            showAnnouncementsDB();
    }


    /**
     * Loads the client's stored announcements and keeps only those whose isRead text contains ●.
     * It posts the first remaining one and records its ID in sDelID; if none remain, nothing is
     * posted and sDelID is left as it was.
     */
    public void showAnnouncementsDB(){
        Integer clientID = (Integer) PreferenceHelper.getFromSharedPreferences("client_id", Integer.class.getName());
        if(clientID > 0) {
            Announcements = PetParentDB.AnnouncementGetAll(String.valueOf(clientID));
        }else{
            Announcements = PetParentDB.AnnouncementGetAll(String.valueOf(0));
        }
        // After each removal the scan restarts at index 0. Trace for [read, unread, read]: index 0
        // is removed, giving [unread, read]; the scan steps past the unread entry and removes the
        // read one, giving [unread]; it rescans once and stops with that single entry.
        int i=0;
        while (i < Announcements.size()) {
            String sTem = Announcements.get(i).getIsRead();
            int k = sTem.indexOf("●");
            if(k<0){
                Announcements.remove(i);
                i = 0;
            }else i++;
        }
        if(Announcements.size() > 0) {
            sDelID = Announcements.get(0).getID();
            pushAnnouncements(Announcements.get(0).getTitle(), Announcements.get(0).getMessage(), Announcements.get(0).getUri(), Announcements.get(0).getID());
        }
    }


    /**
     * Builds and posts the announcement notification. Every call uses the fixed MESSAGE_ID, so it
     * replaces the previous notification instead of adding another.
     */
    public void pushAnnouncements(String title, String message, String uri, String ID){
        NotificationManager mManager = (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder mBuilder = null;
        // Build our Notification
        if (Build.VERSION.SDK_INT >= 26) {
            mBuilder = new Notification.Builder(AppContext.getInstance(),"1");
        }else {
            mBuilder = new Notification.Builder(AppContext.getInstance());
        }
        mBuilder.setSmallIcon(R.drawable.ic_launcher_small)
                .setNumber(99)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setPriority(Notification.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
        // With a login in memory, a tap sends a package-limited broadcast with
        // PUSH_ANNOUNCMENT_ACTION_JUMP. Otherwise it starts NavigationActivity directly with the
        // come_from_push extra.
        if(DataMgr.loginResultBean != null) {
            Intent clickIntent = new Intent()
                    .setPackage(AppContext.getInstance().getApplicationContext().getPackageName())
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT, "1")
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, title)
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, message)
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, uri)
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID,ID)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            clickIntent.setAction(PUSH_ANNOUNCMENT_ACTION_JUMP);

            // Each tap PendingIntent gets a fresh request code from the counter, so intents that
            // differ only in their extras are not merged with an earlier one.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(AppContext.getInstance(),  sPendingIntentCounter.getAndIncrement(), clickIntent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(clickPendingIntent);
        }else {
            Intent clickIntent = new Intent(AppContext.getInstance(), NavigationActivity.class)
                    .setPackage(AppContext.getInstance().getApplicationContext().getPackageName())
                    .putExtra("come_from_push", "1")
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_TITLE, title)
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_MESSAGE, message)
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_URI, uri)
                    .putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID,ID)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent clickPendingIntent = PendingIntent.getActivity(AppContext.getInstance(), sPendingIntentCounter.getAndIncrement(), clickIntent, PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentIntent(clickPendingIntent);
        }

        // The delete intent fires when the user dismisses the notification and arrives back here
        // as CANCEL_PUSH. It always uses request code 0 with FLAG_UPDATE_CURRENT, so its extras
        // are replaced with this call's ID.
        Intent intentCancel = new Intent(AppContext.getInstance(), PushAnnouncementNotificationReceiver.class);
        intentCancel.setAction("com.belvezo.vetrax2.CANCEL_PUSH");
        intentCancel.putExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID, ID);
        PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(AppContext.getInstance(), 0, intentCancel, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setDeleteIntent(cancelPendingIntent);

        mManager.notify(MESSAGE_ID, mBuilder.build());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
       try{
             mContext = context;
            // Layer pushes and dismissal broadcasts share this receiver, and any exception in
            // either path is printed and dropped.
            if (intent.getAction().equals("com.layer.sdk.PUSH")) {
                Bundle msgBundle = intent.getExtras();
                if (msgBundle != null) {
                    Uri conversationId = msgBundle.getParcelable("layer-conversation-id");
                    Uri messageId = msgBundle.getParcelable("layer-message-id");
                    // The payload supplies the title, text and data map; the conversation and
                    // message IDs come straight from the bundle extras.
                    PushNotificationPayload payload = PushNotificationPayload.fromLayerPushExtras(msgBundle);
                        sTitle = payload.getTitle();
                        // A null text becomes an empty message.
                        sMessage = payload.getText() == null ? "" : payload.getText();
                        Map<String, String> sData = payload.getData();
                        // The uri is read when the data map has a uri entry.
                        // Otherwise it is empty.
                        if (sData.get("uri") != null) {
                            sUri = sData.get("uri").trim();
                        }else{
                            sUri = "";
                        }
                        // An empty title is replaced by a fixed one, chosen by whether the text
                        // contains "Battery" (case-sensitive).
                        if (sTitle == null || "".equals(sTitle)|| sTitle.length() <= 0) {
                                if(sMessage.indexOf("Battery") >= 0){
                                    sTitle = "Low Battery Announcement";
                                }else sTitle = "Connection Announcement";
                        }
                        // announcements have no conversation
                        if (conversationId == null) {
                            // The message ID becomes the stored row's message ID, so a later
                            // dismissal can mark the same Layer message read. The badge is then
                            // set to the stored counter after it is incremented.
                            addAnnouncementsDB(sTitle, sMessage,sUri,messageId.toString());
                            PreferenceHelper.saveToSharedPreferences("count_notification",PreferenceHelper.getInteger("count_notification")+1);
                            ShortcutBadger.applyCount(context, PreferenceHelper.getInteger("count_notification"));
                        }
                     }
                }else if(intent.getAction().equals("com.belvezo.vetrax2.CANCEL_PUSH")){
                // A missing or empty ID keeps the sDelID already remembered, so the announcement
                // currently recorded as shown is the one deleted.
                String sCancelID = intent.getStringExtra(COME_FROM_PUSH_ANNOUNCEMENT_ID);
                if (sCancelID != null && !sCancelID.isEmpty()) {
                    sDelID = sCancelID;
                }
                deleteAnnouncementsDB();
            }
        }catch (Exception e){
           e.printStackTrace();
       }
    }
}
