package lium.buz.zzdcuser.activity.chat

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import chat.activity.LMMessage
import chat.view.RecordVoiceButton
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.ResponseBean
import com.lmlibrary.callbck.DialogCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.activity_chat.*
import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.adapter.CarpoolHeaderAdapter2
import lium.buz.zzdcuser.bean.OrderDetailBean
import lium.buz.zzdcuser.bean.OrderUserListBean
import lium.buz.zzdcuser.bean.content.FixTalkBean
import lium.buz.zzdcuser.bean.content.TalkHistoryBean
import lium.buz.zzdcuser.utils.DateUtil

class ChatActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, RecordVoiceButton.IRecordVoice,OnItemPtEvaClickListener{

    var mAdapter: ChatAdapter? =null
    private var mCarpoolHeaderAdapter2 :CarpoolHeaderAdapter2? = null //拼车乘客头部

    private var orderBean : OrderDetailBean? = null
    private lateinit var msglist:ArrayList<LMMessage>
    private val talkHistoryBeanList = ArrayList<TalkHistoryBean>()
    private lateinit var mCarpoolUserList:ArrayList<OrderUserListBean>
    private var page = 0

    /**
     * Needs orderBean set and mCarpoolUserList initialised before the first call.
     */
    private fun initCarpoolHeader(){
        driver_info_panel.visibility = View.GONE

        //        拼车乘客
        if(TextUtils.isEmpty(orderBean!!.target_address)){
            linSfc.visibility=View.GONE
        }else{
            linSfc.visibility = View.VISIBLE
//            路线信息
            tvPushPlace_name.text = orderBean?.place_address
            tvPushTarget_name.text = orderBean?.target_address
            tvPushTime.text = orderBean?.schedule_time

            // Status 2 or 10 and above shows the rating label, any other status the location
            // label.
            if (orderBean!!.status>=10||orderBean!!.status==2){
                show_driver_carpool.text = "查看司机评分"
            }else{
                show_driver_carpool.text = "查看司机位置"
            }

            showTips()

            // A price of zero or less hides the price row. The row shows order_price, not price.
            if(orderBean!!.price.toFloat() <= 0){
                llPriceCarpool.visibility=View.GONE
            }else{
                llPriceCarpool.visibility=View.VISIBLE
                tvPushMoney.text = orderBean?.order_price
            }

//            拼车乘客头部
            if(mCarpoolHeaderAdapter2 == null){
                mCarpoolHeaderAdapter2 = CarpoolHeaderAdapter2(mCarpoolUserList)
                rvPushUser2.layoutManager = LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                rvPushUser2.adapter = mCarpoolHeaderAdapter2
            }

            mCarpoolUserList.clear()
            orderBean?.user_list?.let{mCarpoolUserList.addAll(it)}
            mCarpoolHeaderAdapter2?.notifyDataSetChanged()


            if (!TextUtils.isEmpty(orderBean?.driver_name)) {
                tvWaiting.visibility=View.GONE
                rlDriverInfo.visibility=View.VISIBLE
                tvPushCar.text = orderBean?.car_number
                tvPushDriver.text = orderBean?.driver_name

                Glide.with(this)
                        .load(orderBean?.headimg)
                        .apply(RequestOptions().error(R.drawable.ic_default_head))     //默认加载图
                        .into(qivPushHead)

                if (checkOrderJoin()){
                    btnCarpoolJoin.visibility=View.GONE
                    show_driver_carpool.visibility = View.VISIBLE
                }else{
                    btnCarpoolJoin.visibility=View.VISIBLE
                    show_driver_carpool.visibility = View.GONE
                }

                btnJoin.visibility = if(checkOrderJoin()) View.GONE else View.VISIBLE

            }else{
                tvWaiting.visibility=View.VISIBLE
                rlDriverInfo.visibility=View.GONE
                show_driver_carpool.visibility = View.GONE
                // Resets the head image so one loaded earlier for a driver is not left showing.
                qivPushHead.setImageResource(R.drawable.ic_default_head)
                btnCarpoolJoin.visibility = if(checkOrderJoin()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun getOrderTalkHistory(){
        val map = HashMap<String,Any?>()

        map["id"] = orderBean?.id
        // Type 3 orders are requested as "1", all others as "0".
        map["type"] = if(orderBean?.type == 3 )"1" else "0"
        map["page"] = page.toString()
        map["pagesize"] = "100"

        postData("user_api/site/get_push",map,object : DialogCallback<ResponseBean<ArrayList<TalkHistoryBean>>>(this){
            override fun onSuccess(response: Response<ResponseBean<ArrayList<TalkHistoryBean>>>?) {
                // Fetching state is cleared before the response is checked, so it also ends when
                // the code is not 100.
                mAdapter!!.setUpFetching(false)

                if(response == null)throw NullPointerException()
                if (response.body().code == 100){
                    setHistoryListData(response.body().data)
                }else{
                    ToastUtils.showToast(response.body().msg)
                }

            }

        })
    }


    /**
     * Page 1 is a refresh: both lists are cleared and the adapter is told to rebuild instead of
     * adding to what it holds.
     */
    private fun setHistoryListData(data:ArrayList<TalkHistoryBean>?){
        var isRefresh = false

        if (page == 1){
            msglist.clear()
            talkHistoryBeanList.clear()
            isRefresh = true
        }

        // An empty page turns off pull-up fetching, so no further history pages are requested.
        if (data == null || data.size ==0){
            mAdapter?.setUpFetchEnable(false)
        }

        if(data!!.isNotEmpty()){
            data.forEach {

                // Items whose type is in the adapter's excludeType are dropped and never become
                // messages.
                if(mAdapter?.excludeType?.contains(it.type)!!){
                    //过滤类型
                }else{
                    // Each item goes in at index 0, so a page ends up in reverse of the order it
                    // was received, ahead of entries already loaded.
                    talkHistoryBeanList.add(0,it)
                }
            }

            var showTime = ArrayList<String>()

            // The time label is shown only on the first message with each "HH:mm" string. For
            // example, 10:05, 10:05, 10:07 gives true, false, true.
            for (i in 0 until talkHistoryBeanList.size) {
                var t = DateUtil.getDateWeekToString(talkHistoryBeanList[i].create_time.toLong(), "HH:mm")
                var m = if (i!=0 && showTime.contains(t)){
                    FixTalkBean().fixMessage(talkHistoryBeanList[i],false)
                }else{
                    showTime.add(t)
                    FixTalkBean().fixMessage(talkHistoryBeanList[i],true)
                }
                msglist.add(m)
            }

        }

        notifyDataChanged(isRefresh)
    }
}
