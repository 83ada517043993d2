/*
 * Lets the user reorder the home-screen tiles for one pet by dragging, then saves the new order
 * locally and sends it to the server. initView parses the stored "home_tile_set" JSON into two
 * parallel per-pet lists. It then builds the visible tiles from the current pet's order string,
 * keeping only tiles enabled in "tile_no_list". Each drop renumbers the Id fields, and
 * setLastHomeTile sorts by Id and writes two order strings: the visible tiles only into the local
 * copy, and the visible tiles followed by every missing tile into the copy uploaded through
 * SaveClientSettingsApi. initView must run before any drop, since it creates the lists and the
 * adapter the listener uses.
 */
package com.belvezo.vetrax2.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.belvezo.vetrax2.R;
import com.belvezo.vetrax2.api.BaseApi;
import com.belvezo.vetrax2.api.SaveClientSettingsApi;
import com.belvezo.vetrax2.common.DataMgr;
import com.belvezo.vetrax2.entity.HomeTileBean;
import com.belvezo.vetrax2.entity.HomeTileSetedBean;
import com.belvezo.vetrax2.entity.ResponseBean;
import com.belvezo.vetrax2.ui.adapter.HomeTileAdapter;
import com.belvezo.vetrax2.ui.view.DragSortList.DragSortListView;
import com.belvezo.vetrax2.utils.PreferenceHelper;
import com.belvezo.vetrax2.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home界面Tile设置页面
 */
public class HomeSetTileActivity extends BaseActivity {


    /**
     * Visible tiles for the current pet. Id holds the display rank as a decimal string, and
     * FinalId holds the tile number 1-5 that is written to the order strings.
     */
    private List<HomeTileBean> mData;
    private HomeTileAdapter adapter;
    /**
     * Pet whose order is edited, taken from the "intent_pet_id" extra; it is 0 when the extra is
     * missing.
     */
    private int petID;
    private String mHomeTileList;
    /**
     * Per-pet order entries saved back to "home_tile_set"; for the edited pet, the order lists
     * only the visible tiles.
     */
    private List<HomeTileSetedBean> mSetData;
    /**
     * Parallel copy of the same entries for upload; for the edited pet, the order also appends the
     * tiles not shown, so the upload always names all five.
     */
    private List<HomeTileSetedBean> mNetWorkSetData;
    /**
     * Comma-separated enabled tile IDs read from preferences. A tile is shown only if its "T000n"
     * ID occurs somewhere in this text.
     */
    private String TileNoList;
    private String mHomeTileSet;
    /**
     * Gives the tiles new 1-based Id ranks so that sorting by Id yields the order after the move.
     * It mirrors each new Id onto the mData entry with the same FinalId, then persists and uploads
     * the order.
     */
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            //更改列表后的顺序
            if (from > to) {
                for (int i = to; i < from; i++) {
                    HomeTileBean toItem = (HomeTileBean) adapter.getItem(i);
                    toItem.setId(i + 2 + "");
                    for (HomeTileBean item : mData) {
                        if (item.getFinalId().equals(toItem.getFinalId())) {
                            item.setId(toItem.getId());
                        }
                    }
                }
            } else {
                for (int i = from; i <= to; i++) {
                    HomeTileBean toItem = (HomeTileBean) adapter.getItem(i);
                    toItem.setId(i + "");
                    for (HomeTileBean item : mData) {
                        if (item.getFinalId().equals(toItem.getFinalId())) {
                            item.setId(toItem.getId());
                        }
                    }
                }
            }

            //更改拖拽项的顺序
            HomeTileBean fromItem = (HomeTileBean) adapter.getItem(from);
            // Rank to+1 puts the dragged item at the target position once the list is sorted by
            // Id.
            fromItem.setId((to + 1) + "");
            //按照新的顺序保存tile设置
            setLastHomeTile(mData);
            adapter.notifyDataSetChanged();
            // When the dragged item's FinalId text occurs in TileNoList, the item is also moved
            // inside the adapter from its old index to the target index.
            if (TileNoList.contains(fromItem.getFinalId())) {
                adapter.remove(fromItem);
                adapter.insert(fromItem, to);
            }

        }
    };

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_tiles);
        petID = getIntent().getIntExtra("intent_pet_id", 0);
        mHomeTileList = (String) PreferenceHelper.getFromSharedPreferences("home_tile" + petID, String.class.getName());

    }

    @Override
    protected void initView() {
        setNavTitle("Tile Priority");
        initBackInvisible("Home");


        DragSortListView lv = (DragSortListView) findViewById(R.id.lv_drop);
        lv.setDropListener(onDrop);
        mData = new ArrayList<>();
        mSetData = new ArrayList<>();
        mNetWorkSetData = new ArrayList<>();
        TileNoList = (String) PreferenceHelper.getFromSharedPreferences("tile_no_list", String.class.getName());
        mHomeTileSet = (String) PreferenceHelper.getFromSharedPreferences("home_tile_set", String.class.getName());
        //获取tile设置
        try {
            // A malformed setting lands in the catch below, leaving both lists empty, so no tiles
            // are shown.
            JSONObject object = new JSONObject(mHomeTileSet);
            JSONArray array = object.optJSONArray("Value");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    HomeTileSetedBean bean = new HomeTileSetedBean();
                    bean.setPetID(obj.optInt("PetID", 0));
                    bean.setOrder(obj.optString("Order"));
                    mSetData.add(bean);
                    // A separate bean is built for the upload list so that its Order can diverge
                    // from the local one in setLastHomeTile.
                    HomeTileSetedBean netBean = new HomeTileSetedBean();
                    netBean.setPetID(bean.getPetID());
                    netBean.setOrder(bean.getOrder());
                    mNetWorkSetData.add(netBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the entry whose PetID matches this pet produces tiles. Each token of its order
        // string is a tile number, and the tile's Id becomes its 1-based position. For order "3,1"
        // with both tiles enabled, Surveys gets Id 1 and Charts gets Id 2.
        for (HomeTileSetedBean setedBean : mSetData) {
            if (setedBean.getPetID() == petID) {
                String[] list = setedBean.getOrder().split(",");
                for (int i = 0; i < list.length; i++) {
                    HomeTileBean bean = new HomeTileBean();
                    // With a blank TileNoList no token matches, so the list stays empty; tokens
                    // outside 1-5, or for disabled tiles, are skipped.
                    if (StringUtil.isNotBlank(TileNoList)) {
                        if (list[i].equals("1") && TileNoList.contains("T0001")) {
                            bean.setId(String.valueOf(i + 1));
                            bean.setName("Charts");
                            bean.setFinalId("1");
                            bean.setTileID("T0001");
                            mData.add(bean);
                        } else if (list[i].equals("2") && TileNoList.contains("T0002")) {
                            bean.setId(String.valueOf(i + 1));
                            bean.setName("Reminders");
                            bean.setFinalId("2");
                            bean.setTileID("T0002");
                            mData.add(bean);
                        } else if (list[i].equals("3") && TileNoList.contains("T0003")) {
                            bean.setId(String.valueOf(i + 1));
                            bean.setName("Surveys");
                            bean.setFinalId("3");
                            bean.setTileID("T0003");
                            mData.add(bean);
                        } else if (list[i].equals("4") && TileNoList.contains("T0004")) {
                            bean.setId(String.valueOf(i + 1));
                            bean.setName("Medications");
                            bean.setFinalId("4");
                            bean.setTileID("T0004");
                            mData.add(bean);
                        } else if (list[i].equals("5") && TileNoList.contains("T0005")) {
                            bean.setId(String.valueOf(i + 1));
                            bean.setName("Conditions");
                            bean.setFinalId("5");
                            bean.setTileID("T0005");
                            mData.add(bean);
                        }
                    }
                }
            }
        }

        adapter = new HomeTileAdapter(mContext);
        adapter.setData(mData);
        lv.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }

    /**
     * 设置完成操作
     */
    public void setLastHomeTile(List<HomeTileBean> data) {
        // Sorts data in place by numeric Id, with unparsable Ids counting as 0. It then builds two
        // comma-separated FinalId strings: sb from the sorted tiles, and nowSb from the same tiles
        // followed by each of T0001-T0005 not among them. For shown tiles 3 then 1, sb is "3,1"
        // and nowSb is "3,1,2,4,5".
        List<HomeTileBean> nowData = new ArrayList<>();
        Collections.sort(data, new Comparator<HomeTileBean>() {
            @Override
            public int compare(HomeTileBean o1, HomeTileBean o2) {
                // Returns -1 when o2's Id is larger and 1 otherwise, giving ascending Id order; it
                // never returns 0, and it returns 1 when either Id is empty.
                int flag = 1;
                // 按照sort 将对象排序
                if (StringUtil.isNotEmpty(o1.getId()) && StringUtil.isNotEmpty(o2.getId())) {
                    if (StringUtil.IntegerValueOf(o2.getId(), 0) > StringUtil.IntegerValueOf(o1.getId(), 0)) {
                        flag = -1;
                    } else {
                        flag = 1;
                    }
                }
                return flag;
            }
        });
        //将拖拽时移除的Tile项置在最后
        StringBuffer hometiles = new StringBuffer();
        for (HomeTileBean bean : data) {
            hometiles.append(bean.getTileID());
            hometiles.append(",");
        }
        //添加拖拽完成后的排序数据
        for (HomeTileBean bean : data) {
            nowData.add(bean);
        }
        // Appends, in ascending number, a bean for each absent tile T0001-T0005, with only FinalId
        // and TileID set.
        for (int i = 1; i < 6; i++) {
            if (!hometiles.toString().contains("T000" + i)) {
                HomeTileBean bean1 = new HomeTileBean();
                bean1.setFinalId(String.valueOf(i));
                bean1.setTileID("T000" + i);
                nowData.add(bean1);
            }
        }
        StringBuffer sb = new StringBuffer();
        StringBuffer nowSb = new StringBuffer();
        for (HomeTileBean bean : data) {
            // Compares by reference with the last element, so only the final FinalId is written
            // without a trailing comma.
            if (bean == data.get(data.size() - 1)) {
                sb.append(bean.getFinalId());
            } else {
                sb.append(bean.getFinalId());
                sb.append(",");
            }
        }
        for (HomeTileBean bean : nowData) {
            if (bean == nowData.get(nowData.size() - 1)) {
                nowSb.append(bean.getFinalId());
            } else {
                nowSb.append(bean.getFinalId());
                nowSb.append(",");
            }
        }

        // Only the current pet's entries change; the orders of other pets are written back
        // unchanged.
        for (HomeTileSetedBean setedBeans : mSetData) {
            if (setedBeans.getPetID() == petID) {
                setedBeans.setOrder(sb.toString());
            }
        }
        for (HomeTileSetedBean setedBeans : mNetWorkSetData) {
            if (setedBeans.getPetID() == petID) {
                setedBeans.setOrder(nowSb.toString());
            }
        }
        // Both the local save and the upload are keyed by the logged-in client's ID, so
        // DataMgr.loginResultBean must already be set.
        PreferenceHelper.saveToSharedPreferences("home_tile_set", getJsonToArray(mSetData,
                DataMgr.loginResultBean.getClientID()));

        SaveClientSettingsApi api = new SaveClientSettingsApi(StringUtil.getJsonToArrayToUpload(mNetWorkSetData,
                DataMgr.loginResultBean.getClientID()));
        api.handler = handler;
        // The response is ignored; the screen neither waits for nor reacts to the upload result.
        api.requestApiFinishListener = new BaseApi.RequestApiFinishListener() {
            @Override
            public void onFinish(ResponseBean obj, String methodName) {
            }
        };
        api.sendRequest();
    }
}
