/*
 * Runs a prize-draw dialog. It loads the prize list from the server into a three-column grid, and
 * a tap on the centre button starts a countdown while the eight outer cells light up one after
 * another. When the countdown ends, the draw request is posted. On success the flashing stops, the
 * prize is toasted and highlighted, and the dialog closes a few seconds later. Every timer is
 * registered through addDisposable in one shared CompositeDisposable, which is cleared when the
 * result arrives and again on dismiss.
 */
package lium.buz.zzdcuser.fragments

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.lmlibrary.base.BaseActivity
import com.lmlibrary.bean.SimpleResponse
import com.lmlibrary.callbck.StringCallback
import com.lmlibrary.utils.ToastUtils
import com.lzy.okgo.model.Response

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import lium.buz.zzdcuser.R
import lium.buz.zzdcuser.adapter.ChouJiangListAdapter
import lium.buz.zzdcuser.bean.CheckChouJiangBean
import lium.buz.zzdcuser.bean.CheckChouJiangEndResultBean
import lium.buz.zzdcuser.bean.CheckChouJiangResultBean

class ChouJiangFragment : DialogFragment(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
    var mainActivity: BaseActivity? = null
    var mCompositeDisposable: CompositeDisposable? = null
    /**
     * Outer ring cells in clockwise grid order, filled by flashJiangPin and indexed by flashIndex.
     */
    var jiangpinViewList=ArrayList<LinearLayout>()
    /**
     * Position in jiangpinViewList of the next cell to highlight, cycling 0 to 7.
     */
    var flashIndex=0
    lateinit var adapter:ChouJiangListAdapter
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window background and title feature are set here because requestWindowFeature must
        // run before the dialog's content is set.
        if (dialog.window !=null)
            dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The cast throws if the host activity is not a BaseActivity, which supplies postData for
        // both requests.
        mainActivity=activity as BaseActivity?
        return inflater.inflate(R.layout.activity_luckly,null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lamp image is replaced with an animation-list drawable so that the AnimationDrawable
        // cast below holds.
        this.view!!.findViewById<ImageView>(R.id.choujiang_deng).setImageResource(R.drawable.animation_choujiang_deng_list)
        val animationDrawable=this.view!!.findViewById<ImageView>(R.id.choujiang_deng).drawable as AnimationDrawable
        this.view!!.findViewById<TextView>(R.id.choujiang_cancel).setOnClickListener {
            dismiss()
        }
        animationDrawable.start()
        initRecyclerView()
        // The prize list is fetched only after initRecyclerView has created the adapter, since
        // setListData writes into it.
        checkChouJiang()
        // With cancelable off, back presses and outside taps do not close the dialog. The cancel
        // text and the timed dismissals are the ways out. The key listener returns false, so it
        // consumes no key.
        isCancelable = false
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener { dialog, keyCode, event ->
            return@setOnKeyListener false
        }
    }

    private fun initRecyclerView() {
        adapter= ChouJiangListAdapter()
        val layoutManager = GridLayoutManager(mainActivity,3)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager=layoutManager
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        adapter.setOnItemChildClickListener(this)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
       when(view!!.id){
           R.id.choujiang_btn->{
               // A value of 4 makes the draw request fire after five one-second ticks (see time).
               time(4,view as ImageView)
           }
       }
    }

    /**
     * Disables the button so a draw cannot start twice, then emits time+1 ticks. With time 4, the
     * values 4, 3, 2, 1, 0 arrive at 1 to 5 seconds, and completion calls choujiang. The emitted
     * values themselves are ignored.
     */
    private fun time(time: Long, view: ImageView) {
        view.isEnabled=false
        view.setImageResource(R.drawable.button_middle2)
        val disposable=Observable.interval(1, TimeUnit.SECONDS)
                .map{time-it}.take(time+1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                   choujiang()
                }.subscribe {}
        addDisposable(disposable)
        flashJiangPin()
    }

    /**
     * Collects the outer cells clockwise by grid position: 0, 1, 2, then 5, then 8, 7, 6, then 3,
     * skipping the centre at 4. All nine cells must already be attached as RecyclerView children.
     * The list only grows, so this relies on time disabling the button to run once.
     */
    private fun flashJiangPin() {
        jiangpinViewList.add(view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).findViewById(R.id.ll_jiangpin_bg))
        jiangpinViewList.add(view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(1).findViewById(R.id.ll_jiangpin_bg))
        jiangpinViewList.add(view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(2).findViewById(R.id.ll_jiangpin_bg))
        jiangpinViewList.add(view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(5).findViewById(R.id.ll_jiangpin_bg))
        jiangpinViewList.add(view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(8).findViewById(R.id.ll_jiangpin_bg))
        jiangpinViewList.add(view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(7).findViewById(R.id.ll_jiangpin_bg))
        jiangpinViewList.add(view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(6).findViewById(R.id.ll_jiangpin_bg))
        jiangpinViewList.add(view!!.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(3).findViewById(R.id.ll_jiangpin_bg))
        val disposable=Observable.interval(200,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {

                }.subscribe {
                    // Every 200 ms all ring cells are reset to white before the current one gets
                    // the red border, so exactly one cell stands out.
                    for(layout in jiangpinViewList){
                        layout.setBackgroundResource(R.drawable.shape_dialog_white_radius4_bg)
                    }
                    jiangpinViewList.get(flashIndex).setBackgroundResource(R.drawable.shape_red_border_panel_radius4)
                    // Wraps after the eighth cell so the highlight keeps circling until the
                    // disposable is cleared.
                    if(flashIndex==7){
                        flashIndex=0
                    }else{
                        flashIndex++
                    }
                }
        addDisposable(disposable)
    }

    /**
     * Posts the draw with no parameters. The flashing keeps running until a reply arrives.
     */
    private fun choujiang(){
        val params=HashMap<String,String>()
            mainActivity?.apply {
                postData("/app/site/run", params, object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val simpleResponse = Gson().fromJson(response!!.body(), SimpleResponse::class.java)
                        // Clearing the disposables stops the ring flashing before the result is
                        // shown. Any other code shows the server's message and closes the dialog.
                        if (simpleResponse.code==100){
                            this@ChouJiangFragment.clearDisposable()
                            val result=Gson().fromJson(response.body(), CheckChouJiangEndResultBean::class.java)
                            // An id of 1 shows the server's prize text as is. Any other id is
                            // looked up among the loaded prizes to build the message, and no toast
                            // appears if none matches.
                            when(result.data.id){
                                1->{
                                    ToastUtils.showLongToast("${result.data.prize}")
                                }
                                else->{
                                    for(bean in adapter.data){
                                        if(result.data.id==bean.id){
                                            ToastUtils.showLongToast("恭喜你获得${bean.prize} ${bean.tab}已经放入您的钱包")
                                            break
                                        }
                                    }
                                }
                            }
                            // Resets every ring cell and gives the red border only to cells whose
                            // tag string equals the won id; for example, id 7 matches tag "7".
                            for(layout in jiangpinViewList){
                                layout.setBackgroundResource(R.drawable.shape_dialog_white_radius4_bg)
                                if(layout.tag!=null&&TextUtils.equals(layout.tag.toString(),result.data.id.toString())){
                                    layout.setBackgroundResource(R.drawable.shape_red_border_panel_radius4)
                                }
                            }
                            // The close timer is added after the clear above, so that clear does
                            // not cancel it.
                            dismissEnd()
                        } else {
                            ToastUtils.showToast(simpleResponse.msg)
                            dismiss()
                        }

                    }
                })
            }
    }

    private fun dismissEnd() {
        val time:Long=3
        // With time 3 the interval emits four ticks, so the dialog closes about four seconds after
        // the result is shown.
        val disposable=Observable.interval(1, TimeUnit.SECONDS)
                .map{time-it}.take(time+1)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    dismiss()
                }.subscribe {}
        addDisposable(disposable)
    }

    /**
     * Loads the prize list. A reply whose code is not 100 leaves the grid empty.
     */
    private fun checkChouJiang() {
        val params=HashMap<String,String>()
        mainActivity?.apply {
            postData("user_api/site/get_bonus", params, object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val simpleResponse = Gson().fromJson(response!!.body(), SimpleResponse::class.java)
                    if (simpleResponse.code==100){
                        val result=Gson().fromJson(response.body(),CheckChouJiangResultBean::class.java)
                        setListData(result.data)
                    }

                }
            })
        }
    }
    /**
     * Inserts a placeholder with id -1 before the fifth prize, so it lands at position 4, the
     * centre of the 3x3 grid. With eight prizes, prizes 0 to 3 fill positions 0 to 3 and prizes 4
     * to 7 fill positions 5 to 8. Lists of four or fewer get no placeholder, and null data clears
     * the list without notifying the adapter.
     */
    private fun setListData(data:ArrayList<CheckChouJiangBean>?) {
        adapter.data.clear()
        data?.let {
            var i=0
            for (bean in it){
                if(i==4){
                    adapter.data.add(CheckChouJiangBean(-1,"","",""))
                    adapter.data.add(bean)
                }else{
                    adapter.data.add(bean)
                }
                i++
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when(v!!.id){

        }
    }

    override fun onResume() {
        super.onResume()
        activity?.apply {
            val wm=windowManager
            val displayMetrics= DisplayMetrics()
            wm.defaultDisplay.getMetrics(displayMetrics)
            val win=dialog.window
            var params:WindowManager.LayoutParams=win.attributes
            // Sets the dialog width to four fifths of the screen on each resume, for example 864
            // px on a 1080 px wide display. The height is left unchanged.
            params.width=4*displayMetrics.widthPixels/5
            dialog.window?.attributes=params
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        // Stops any pending countdown, flashing or close timer so none of them fires a request or
        // dismiss after the dialog is gone.
        if(mCompositeDisposable!=null){
            mCompositeDisposable!!.clear()
        }
        super.onDismiss(dialog)
    }

    fun addDisposable(mDisposable: Disposable) {
        //将所有Disposable放入集中处理
        if (null == mCompositeDisposable) {
            // The shared container is created lazily on the first registration.
            mCompositeDisposable= CompositeDisposable()
        }
        mCompositeDisposable!!.add(mDisposable)
    }

    /**
     * 取消所有正在执行的任务
     */
    fun clearDisposable() {
        if (mCompositeDisposable != null) {
            // clear disposes the current timers but keeps the container usable, so dismissEnd can
            // register another one afterwards.
            mCompositeDisposable!!.clear()
        }
    }
}
