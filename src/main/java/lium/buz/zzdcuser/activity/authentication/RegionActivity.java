/*
 * Fetches a list of regions from the server for the "type" and "id" passed in the launching
 * intent, shows them under letter headers, and returns the tapped one to the caller. initView sets
 * up the list and the sidebar, then getRegion posts the request. Its success callback hands the
 * rows to filledData, which tags each row with the upper-case first letter of its name's pinyin
 * (or "#"), sorts the rows and gives them to RegionAdapter. The adapter and the sidebar listener
 * both use getPositionForSelection to find where a letter's group starts. Tapping a row finishes
 * the activity with result code 100 and the row in the "bean" extra.
 */
package lium.buz.zzdcuser.activity.authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lmlibrary.base.BaseActivity;
import com.lmlibrary.callbck.DialogCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.adapter.BaseAdapter;
import lium.buz.zzdcuser.adapter.ViewHolder;
import lium.buz.zzdcuser.bean.RegionResultBean;
import lium.buz.zzdcuser.bean.base.ResponseBean;
import lium.buz.zzdcuser.utils.PinyinComparator;
import lium.buz.zzdcuser.view.SideBar;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class RegionActivity extends BaseActivity {

    @BindView(R.id.rv_address)
    LRecyclerView mRvAddress;
    /**
     * Holds the sorted rows; lRecyclerViewAdapter wraps it, and the wrapper is what the list view
     * is given.
     */
    private RegionAdapter mAdapter;
    @BindView(R.id.group_dialog)
    TextView groupDialog;
    @BindView(R.id.sidebar)
    SideBar sidebar;

    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Rows collected by filledData; it is cleared on each successful response before refilling, so
     * repeated requests do not pile up entries.
     */
    private List<RegionResultBean> dataList = new ArrayList<>();
    /**
     * Scratch value used only inside filledData, overwritten for every row.
     */
    private String pinyin;
    /**
     * type and id are copied from the intent extras of the same names and sent unchanged as
     * request parameters.
     */
    private String type;
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_region;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleWithBack("请选择");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        setAdapter();
        // When a sidebar letter is touched, the list jumps to the first row with that letter; a
        // letter with no rows (index -1) leaves the list where it is.
        sidebar.setOnTouchingLetterChangedListener(s -> {

            int i = mAdapter.getPositionForSelection(s.charAt(0));
            if (i != -1) {
                // The target is the data index plus one, because the list view scrolls by the
                // positions of the wrapping lRecyclerViewAdapter, not those of mAdapter.
                mRvAddress.scrollToPosition(i + 1);
            }
        });
        sidebar.setTextView(groupDialog);
        // Moves the sidebar to the top of its parent's drawing order so the list cannot cover it.
        sidebar.bringToFront();
        // The fetch runs last, after setAdapter, because the success callback writes into
        // mAdapter.
        getRegion();

    }

    /**
     * Posts type and id to the region endpoint; a successful response replaces the contents of
     * dataList through filledData.
     */
    public void getRegion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("id", id);
        postData("user_api/site/getRegion", map, new DialogCallback<ResponseBean<List<RegionResultBean>>>(this) {
                    @Override
                    public void onSuccess(Response<ResponseBean<List<RegionResultBean>>> response) {
                        dataList.clear();
                        filledData(response.body().data);
                    }
                }
        );
    }

    private void setAdapter() {
        mRvAddress.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RegionAdapter(this);
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRvAddress.setAdapter(lRecyclerViewAdapter);
        //禁用下拉刷新功能
        mRvAddress.setPullRefreshEnabled(false);
        lRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            // The position is used directly as an index into mAdapter's data list.
            setIntent(mAdapter.getDataList().get(position));
        });
    }

    /**
     * Returns the chosen row under the "bean" extra with result code 100 and closes this screen,
     * so the caller must check that code and key.
     */
    public void setIntent(RegionResultBean regionResultBean) {
        Intent intent = new Intent();
        intent.putExtra("bean", regionResultBean);
        setResult(100, intent);
        finish();
    }

    /**
     * Example: "北京" gives pinyin "beijing", whose first character "b" becomes tag "B"; a name
     * starting with "1" gives "1", which fails [A-Z] and is tagged "#". Each name must still be
     * non-empty after trimming, since the first character of its pinyin is taken.
     */
    private void filledData(List<RegionResultBean> date) {

        for (int i = 0; i < date.size(); i++) {
            RegionResultBean contact = date.get(i);
            pinyin = getPingYin(date.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                contact.setPinyin(sortString.toUpperCase());
            } else {
                contact.setPinyin("#");
            }
            dataList.add(contact);
        }
        // Sorting keeps each letter's rows next to each other, and the header logic in
        // onBindItemHolder depends on that.
        Collections.sort(dataList, new PinyinComparator());
        mAdapter.setDataList(dataList);
    }

    // Chinese characters become lowercase toneless pinyin, other characters are kept as they are
    public static String getPingYin(String input) {
        // The format asks for lowercase, no tone marks, and ü written as v, so 绿 becomes "lv".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input1 = input.trim().toCharArray();
        String output = "";

        try {
            for (char curchar : input1) {
                // A character counts as Chinese only if it falls in U+4E00 to U+9FA5.
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    // For a character with several readings, only the first reading returned is
                    // used.
                    output += temp[0];
                } else {
                    output += java.lang.Character.toString(curchar);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // On a format error, the output built so far is returned as is.
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Binds rows into item_region and shows a letter header above the first row of each group.
     */
    public class RegionAdapter extends BaseAdapter<RegionResultBean> {

        public RegionAdapter(Context context) {
            super(context);
        }


        @Override
        public int getLayoutId() {
            return R.layout.item_region;
        }

        @Override
        public void onBindItemHolder(ViewHolder holder, int position) {
            TextView tvPy = holder.getView(R.id.tvItemRegionPy);
            TextView tvName = holder.getView(R.id.tvItemRegion);
            holder.getView(R.id.viewItemRegion);

            // A row shows its header only if it is the first row with its letter. With sorted tags
            // [A, A, B], position 0 finds 0 and shows "A", position 1 also finds 0 and hides it,
            // and position 2 finds 2 and shows "B".
            int section = getPositionForSelection(mDataList.get(position).getPinyin().charAt(0));
            Log.e("zzdd", "pos = " + section);
            if (position == section) {
                tvPy.setVisibility(View.VISIBLE);
                tvPy.setText(mDataList.get(position).getPinyin());
            } else {
                tvPy.setVisibility(View.GONE);
            }
            tvName.setText(mDataList.get(position).getName());
        }

        /**
         * Linear scan that returns the first index whose tag starts with the given character, or
         * -1 if none does; the sidebar's letter char is widened to int when passed in.
         */
        public int getPositionForSelection(int sectionIndex) {
            for (int i = 0; i < mDataList.size(); i++) {
                // Upper-casing lets tags match the sidebar's capital letters; tags from filledData
                // are already upper case or "#".
                String sortStr = mDataList.get(i).getPinyin().toUpperCase();
                char firstChar = sortStr.charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

    }

}
