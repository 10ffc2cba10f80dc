/*
 * Binds each comment to one text line and colors the names darker than the rest. A comment with
 * bid 0 reads name:text. Any other bid reads name, a two-character reply marker, the replied-to
 * name, then :text. Empty fields get a fixed placeholder before the text and span offsets are
 * built, and a tap on a line reports its position to an optional listener.
 */
package lium.buz.zzdcuser.activity.social;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.adapter.BaseAdapter;
import lium.buz.zzdcuser.adapter.ViewHolder;
import lium.buz.zzdcuser.bean.XianQData;
import lium.buz.zzdcuser.utils.OnItemClickListener;

public class XianQPlAdapter extends BaseAdapter<XianQData.CommentBean> {
    /**
     * Optional; while it is unset, tapping a comment does nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public XianQPlAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pl_layout;
    }

    @Override
    public void onBindItemHolder(ViewHolder holder, int position) {
        TextView textView = holder.getView(R.id.tvItemPinglun);


        // TextUtils.isEmpty also treats null as empty, so each of the three strings used below is
        // non-null.
        String name = "";
        if (TextUtils.isEmpty(mDataList.get(position).getName())) {
            name = "示例用户";
        } else {
            name = mDataList.get(position).getName();
        }

        String pname = "";
        if (TextUtils.isEmpty(mDataList.get(position).getPname())) {
            pname = "示例用户";
        } else {
            pname = mDataList.get(position).getPname();
        }

        String msg = "";
        if (TextUtils.isEmpty(mDataList.get(position).getContent())) {
            msg = "示例用户";
        } else {
            msg = mDataList.get(position).getContent();
        }

        // For name "A" and text "hi" the line is "A:hi". Range 0 to 1 gets color_333, and range 1
        // to 4, the colon and the text, gets color_666.
        if (mDataList.get(position).getBid() == 0) {
            String hs = name + ":" + msg;
            SpannableString hsColorString = new SpannableString(hs);
            hsColorString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333))
                    , 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hsColorString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666)),
                    name.length(), hs.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(hsColorString);
        } else {
            // The offsets assume the reply marker is two characters. For name "A" and replied-to
            // name "B", range 0 to 1 is color_333, 1 to 3 (the marker) is color_666, 3 to 4 ("B")
            // is color_333, and 4 to the end (colon and text) is color_666.
            String hs = name + "回复" + pname + ":" + msg;
            SpannableString hsColorString = new SpannableString(hs);
            hsColorString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333))
                    , 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            hsColorString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666)),
                    name.length(), name.length() + 2
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            hsColorString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333)),
                    name.length() + 2, (name.length() + 2 + pname.length())
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            hsColorString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_666)),
                    (name.length() + 2 + pname.length()), hs.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(hsColorString);
        }

        // A new listener is set on every bind and reports the position captured at that bind.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(v,position);
                }
            }
        });
    }
}
