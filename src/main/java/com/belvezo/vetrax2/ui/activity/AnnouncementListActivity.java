/*
 * Shows the current client's announcements from the local database in a swipe-to-delete list,
 * after copying in any unread Layer announcements that are not stored yet. The order of calls
 * matters: initData builds the list and adapter in initControls first. It then runs
 * onAddLayerAnnouncementToDB, which queries Layer, inserts missing messages through
 * addAnnouncementsDB, and ends in initAnnouncement to register the push receiver and fill the
 * adapter. Each refresh, whether after a push, a tap or a swipe delete, reloads the whole list
 * from PetParentDB for the client id kept in shared preferences. A swipe delete removes the local
 * row and marks the matching Layer announcement read, so the unread-only query will not import it
 * again.
 */
package com.belvezo.vetrax2.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.app.AppContext;
import com.belvezo.vetrax2.db.PetParentDB;
import com.belvezo.vetrax2.entity.AnnouncementBean;
import com.belvezo.vetrax2.ui.adapter.AnnouncementAdapter;
import com.belvezo.vetrax2.ui.view.TitleBar;
import com.belvezo.vetrax2.utils.CommonUtils;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.layer.sdk.messaging.Announcement;
import com.layer.sdk.messaging.Message;
import com.layer.sdk.query.Predicate;
import com.layer.sdk.query.Query;
import com.layer.sdk.query.SortDescriptor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * List rows are AnnouncementBean records from the local table, not Layer objects, so every refresh
 * path goes through AnnouncementGetAllNotificationData rather than Layer.
 */
public class AnnouncementListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    // Constants
    public static final String COME_FROM_PUSH_ANNOUNCEMENT_UPDATE_LIST =
            "come_from_push_announcement_LIST";
    // Controls
    private SwipeMenuListView lvAnnouncement;
    /**
     * Created in initControls, and it must exist before initAnnouncement or the push receiver use
     * it.
     */
    private AnnouncementAdapter mAdapter;

    // Variables
    private DateFormat mDateFormat;
    private DateFormat mTimeFormat;
    private TitleBar titleBar;

    //*******  Start:: for getting and updating data in DB ************

    // DB objects
    private AnnouncementBean aBean = new AnnouncementBean();

    // values
    private Announcement bean;
    /**
     * Scratch values, overwritten for each announcement being imported and handed straight to
     * addAnnouncementsDB.
     */
    private String title, message;

    // Notification receiver
    private BroadcastReceiver mGetDataReceiver =
            new BroadcastReceiver() {
                // Acts only on the Layer push action, and only when the intent carries extras. It
                // is registered in initAnnouncement and unregistered in onDestroy.
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Get extra data included in the Intent
                    Bundle extras = intent.getExtras();
                    if (extras != null && intent.getAction().equals("com.layer.sdk.PUSH")) {
                        // Handle the new message here
                        // Refresh from DB
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // Runs when the one-second timer ends; onTick does nothing. It
                                // rereads the local table only and does not run the Layer import,
                                // so a pushed announcement appears here only once some other code
                                // has stored it in PetParentDB.
                                mAdapter.setData(AnnouncementGetAllNotificationData());
                                mAdapter.notifyDataSetChanged();
                            }
                        }.start();
                    }
                }
            };

    //*******  End:: for getting and updating data in DB ************
    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_announcement);
    }

    @Override
    protected void initView() {
        setNavTitle(getString(R.string.announcement_title));
        initBackInvisible(getString(R.string.title_messages_list));
        titleBar = (TitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Titlebar configurations
        titleBar.setTitle(getResources().getString(R.string.announcement_title_Bar));
        titleBar.setTitleColor(Color.BLACK);
        titleBar.setDividerColor(Color.GRAY);
        titleBar.setActionTextColor(Color.rgb(0, 118, 255));
        // Done applies AnnouncementUpdate to every stored row for this client, the same call a row
        // tap makes for one row, then closes the screen.
        titleBar.addAction(
                new TitleBar.TextAction(getResources().getString(R.string.done)) {
                    @Override
                    public void performAction(View view) {
                        // 更新 未读 -> 已读
                        for (AnnouncementBean a : AnnouncementGetAllNotificationData()) PetParentDB.AnnouncementUpdate(a.getID());
                        finish();
                    }
                });
        // Starts Layer authentication only if the client is not already authenticated. This
        // happens before the import below queries Layer.
        if (!AppContext.getLayerClient().isAuthenticated()) {
            AppContext.getLayerClient()
                    .authenticate();
        }
        // Controls
        initControls();

        // Must come after initControls, because the import ends in initAnnouncement, which writes
        // to mAdapter.
        onAddLayerAnnouncementToDB(); // 把Layer中的通知，导入到本地数据库中
    }

    /**
     * Imports unread Layer announcements whose ids are not already stored locally. Each one is
     * turned into a title and a message and inserted as a new unread row. The adapter is then
     * loaded, but only for a usable client id.
     */
    public void onAddLayerAnnouncementToDB() {

        // filter=unread msgs,sort=by time,
        Query query =
                Query.builder(Announcement.class)
                        .predicate(new Predicate(Message.Property.IS_UNREAD,
                                Predicate.Operator.EQUAL_TO, true))
                        .sortDescriptor(new SortDescriptor(Message.Property.POSITION,
                                SortDescriptor.Order.DESCENDING))
                        .build();

        // Unread announcements only, ordered by POSITION from highest to lowest. New rows are
        // inserted in this order.
        List<Announcement> announcements =
                AppContext.getLayerClient().executeQuery(query, Query.ResultType.OBJECTS);

        Integer clientID =
                (Integer)
                        PreferenceHelper.getFromSharedPreferences(
                                "client_id", Integer.class.getName());

        // A stored id of 0 or -1 skips the import and initAnnouncement entirely. The list then
        // stays empty and no receiver is registered.
        if ((clientID != 0) && (clientID != (-1))) {
            List<AnnouncementBean> AnnouncementGetAll =
                    PetParentDB.AnnouncementGetAll(String.valueOf(clientID));

            // The duplicate check is only needed when both lists have entries. The else branch's
            // size() >= 0 test is always true, so it runs whenever either list is empty. With an
            // empty local table it imports every Layer result; with no Layer results it inserts
            // nothing.
            if ( // if both app & Layer have unread Announcement
                    (announcements.size() > 0) && (AnnouncementGetAll.size() > 0)) {

                for (int i = 0; i < announcements.size(); i++) {

                    // Entries without an id are skipped, since the id is the key used for matching
                    // and is stored as the row's msgID.
                    if ((announcements.get(i) == null) || (announcements.get(i).getId() == null)) {
                        continue;
                    }

                    // 如果有相应Announcement，就不再导入Imported数据！
                    boolean bJump = false;
                    int j = 0;
                    // Compares the Layer id against each stored msgID, ignoring case, and stops at
                    // the first match.
                    for (; j < AnnouncementGetAll.size(); j++) {

                        bJump = false;
                        String sMsgID = announcements.get(i).getId().toString();
                        if (AnnouncementGetAll.get(j).getMsgID().equalsIgnoreCase(sMsgID)) {
                            bJump = true;
                            break;
                        }
                    }
                    // An import happens only when the scan ran off the end with no match. For
                    // example, with Layer unread A and B and a local row for A, the scan for A
                    // breaks early, and only B is inserted.
                    if ((j == AnnouncementGetAll.size()) && !bJump) {

                        // if text type is "text/title" + "text/plain", get title directly
                        if (announcements.get(i).getMessageParts().size() > 1) {
                            if ("text/title".equals(
                                    announcements
                                            .get(i)
                                            .getMessageParts()
                                            .get(0)
                                            .getMimeType()))
                            {
                                title =
                                        new String(
                                                announcements.get(i).getMessageParts().get(0).getData());
                                message =
                                        new String(
                                                announcements.get(i).getMessageParts().get(1).getData());
                            } else {
                                title =
                                        new String(
                                                announcements.get(i).getMessageParts().get(1).getData());
                                message =
                                        new String(
                                                announcements.get(i).getMessageParts().get(0).getData());
                            }
                        } else {
                            // A single-part announcement gets the no_title string resource as its
                            // title, and part 0 becomes the message.
                            title = AppContext.getInstance().getString(R.string.no_title);
                            message =
                                    new String(
                                            announcements.get(i).getMessageParts().get(0).getData());
                        }

                        addAnnouncementsDB(
                                title, message, "", announcements.get(i).getId().toString());
                    }
                }
            } else if (announcements.size() >= 0) { // when no Announcement data in app, import
                // from Layer

                for (int j = 0; j < announcements.size(); j++) {
                    // if text type is "text/title" + "text/plain", get title directly
                    if (announcements.get(j).getMessageParts().size() > 1) {

                        if ("text/title"
                                .equals(
                                        announcements
                                                .get(j)
                                                .getMessageParts()
                                                .get(0)
                                                .getMimeType()))
                        {
                            title =
                                    new String(announcements.get(j).getMessageParts().get(0).getData());
                            message =
                                    new String(announcements.get(j).getMessageParts().get(1).getData());
                        } else {
                            title =
                                    new String(announcements.get(j).getMessageParts().get(1).getData());
                            message =
                                    new String(announcements.get(j).getMessageParts().get(0).getData());
                        }
                    } else {
                        title = AppContext.getInstance().getString(R.string.no_title);
                        message =
                                new String(announcements.get(j).getMessageParts().get(0).getData());
                    }

                    addAnnouncementsDB(title, message, "", announcements.get(j).getId().toString());
                }
            }
            // Reached only when the client id passed the guard, so the receiver is registered once
            // per successful import.
            initAnnouncement();
        }
    }

    /**
     * Re-runs the unread query and marks the first announcement whose id matches sMsgID, ignoring
     * case, as read in Layer. This keeps a locally deleted item out of later imports. If it is
     * already read or gone, nothing happens.
     */
    public void onFromLayerDelAnnouncement(String sMsgID) {

        Query query =
                Query.builder(Announcement.class)
                        .predicate(new Predicate(Message.Property.IS_UNREAD,
                                Predicate.Operator.EQUAL_TO, true))
                        .sortDescriptor(new SortDescriptor(Message.Property.POSITION,
                                SortDescriptor.Order.DESCENDING))
                        .build();
        List<Announcement> announcements =
                AppContext.getLayerClient().executeQuery(query, Query.ResultType.OBJECTS);

        if (announcements.size() > 0) {
            for (int i = 0; i < announcements.size(); i++) {
                if (announcements.get(i).getId().toString().equalsIgnoreCase(sMsgID)) {
                    announcements.get(i).markAsRead();
                    break;
                }
            }
        }
    }

    /**
     * Builds one new unread row stamped with the current time and inserts it. The uri argument is
     * stored as given; both callers here pass an empty string.
     */
    public void addAnnouncementsDB(
            String title, String message, String uri, String msgid) { // get Client ID

        AnnouncementBean aBean = new AnnouncementBean();
        Integer clientID =
                (Integer)
                        PreferenceHelper.getFromSharedPreferences(
                                "client_id", Integer.class.getName());
        // Any id of 0 or less is stored as "0". From the import path this only affects negative
        // ids other than -1.
        if (clientID > 0) {
            aBean.setClientID(String.valueOf(clientID));
        } else {
            aBean.setClientID(String.valueOf(0));
        }
        aBean.setIsRead("\u25cf"); // Default is Unread

        // A blank title leaves the bean's title unset instead of storing an empty one.
        if (StringUtil.isNotBlank(title)) {
            aBean.setTitle(title);
        }

        aBean.setMessage(message);

        // The pattern uses HH, the 24-hour clock. For example, 14:05:09 is stored as 14:05:09.
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis()); // current time
        aBean.setTime(formatter.format(curDate));

        aBean.setUri(uri);
        aBean.setMsgID(msgid);

        // Add Announcement data
        PetParentDB.AnnouncementInsert(aBean);
    }

    /**
     * Registers the push receiver and then loads the adapter. Calling it a second time would
     * register the same receiver again.
     */
    private void initAnnouncement() {
        // Register mGetDataReceiver receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.layer.sdk.PUSH");
        registerReceiver(mGetDataReceiver, filter);

        mAdapter.setData(AnnouncementGetAllNotificationData());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads every stored row for the client id in preferences. Any exception is swallowed and null
     * is returned, and callers pass that result on unchecked.
     */
    private List<AnnouncementBean> AnnouncementGetAllNotificationData() {
        List<AnnouncementBean> list = null;
        try {
            Integer clientID =
                    (Integer)
                            PreferenceHelper.getFromSharedPreferences(
                                    "client_id", Integer.class.getName());
            list = PetParentDB.AnnouncementGetAll(String.valueOf(clientID));
        } catch (Exception e) {
        }

        return list;
    }

    private void initControls() {

        lvAnnouncement = (SwipeMenuListView) findViewById(R.id.lv_announcement);
        lvAnnouncement.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT); // 只能向左滑
        mAdapter = new AnnouncementAdapter(mContext);
        lvAnnouncement.setAdapter(mAdapter);
        lvAnnouncement.setOnItemClickListener(this);

        // step 1. create a MenuCreator
        SwipeMenuCreator creator =
                new SwipeMenuCreator() {

                    // Builds the single red Delete button, 100 dp wide, so the swipe listener
                    // below only ever sees menu index 0.
                    @Override
                    public void create(SwipeMenu menu) {
                        // create "delete" item
                        SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x38, 0x24)));
                        // set item width
                        deleteItem.setWidth(CommonUtils.dp2px(100));
                        // set item title
                        deleteItem.setTitle("Delete");
                        // set item title fontsize
                        deleteItem.setTitleSize(16);
                        // set item title font color
                        deleteItem.setTitleColor(Color.WHITE);
                        // add item to menu
                        menu.addMenuItem(deleteItem);
                    }
                };
        // set creator
        lvAnnouncement.setMenuCreator(creator);
        // step 2. listener item click event
        lvAnnouncement.setOnMenuItemClickListener(
                new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // Only index 0, the Delete button, does anything; other indexes fall
                        // through and still report the click as handled.
                        switch (index) {
                            case 0:
                                // Deletes the local row first, then marks the Layer copy read so
                                // the next import does not bring it back.
                                if (mAdapter != null && mAdapter.getCount() > 0) {
                                    AnnouncementBean bean = (AnnouncementBean) mAdapter.getItem(position);
                                    PetParentDB.AnnouncementDelete(bean.getID()); // 删除本地数据库数据
                                    onFromLayerDelAnnouncement(bean.getMsgID());
                                }
                                // The list is reloaded even when nothing was deleted, for example
                                // when the adapter was empty.
                                mAdapter.setData(AnnouncementGetAllNotificationData());
                                mAdapter.notifyDataSetChanged();
                                break;
                        }
                        return true;
                    }
                });

        // set MenuStateChangeListener
        lvAnnouncement.setOnMenuStateChangeListener(
                new SwipeMenuListView.OnMenuStateChangeListener() {
                    @Override
                    public void onMenuOpen(int position) {
                    }

                    @Override
                    public void onMenuClose(int position) {
                    }
                });
        // set SwipeListener
        lvAnnouncement.setOnSwipeListener(
                new SwipeMenuListView.OnSwipeListener() {
                    @Override
                    public void onSwipeStart(int position) {
                    }

                    @Override
                    public void onSwipeEnd(int position) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // No view ids are handled; every click falls to default and does nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnnouncementBean bean = (AnnouncementBean) mAdapter.getItem(position);
        // Applies the same per-row update the Done action uses, then rereads the whole list so the
        // row's new state shows.
        PetParentDB.AnnouncementUpdate(bean.getID());

        mAdapter.setData(AnnouncementGetAllNotificationData());
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister receiver
        try {
            // Unregistering throws when the receiver was never registered, which happens when the
            // client id was 0 or -1. The exception is caught and printed so teardown continues.
            unregisterReceiver(mGetDataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
