package lium.buz.zzdcuser.bean

import java.io.Serializable

/**
 * Mutating the var properties changes this instance's equals and hashCode, because a data class
 * derives both from every constructor property, so don't change them while it is a HashSet member
 * or HashMap key. Java serialization works only if ComentTagBean and OrderUserListBean are
 * Serializable too; otherwise writing throws NotSerializableException. With no serialVersionUID
 * declared, adding, removing or retyping a field changes the computed one, and instances
 * serialized before the change then fail to read back with InvalidClassException.
 */
data class OrderDetailBean(
    val id:String,
    val uid:String,
    val pid:String,
    val cid:String,
    val aid:String,
    val order_id:String,
    val type:Int,//订单类型 0顺风车 1代驾 // 2代叫专车 3预约专车 4代驾预约 5搬家  6跑腿',
    val place_lat:String,
    val place_lng:String,
    val action_time:String,//': '执行时间',
    val place_name:String,//': '起点',
    val place_phone:String,
    val place_address:String,//': '起点地址',
    val target_lat:String,
    val target_lng:String,
    val target_name:String,//': '终点',
    val target_phone:String,
    val target_address:String,//': '终点地址',
    val ccomplaint:Int,//': '投诉类型',
    val create_time:String,//': '下单时间',
    val receive_time:String,//': '接单时间',
    val issue_time:String,//': '行程开始时间'0,
    val complete_time:String,//': '行程完成时间'0,
    val audio:String,//': '语音留言，录音地址'0,
    val audio_length:String,//': '语音留言，录音时长'0,
    val d_aid:String,
    val d_pid:String,
    val d_cid:String,
    val driver_id:String,
    val driver_name:String,
    val driver_phone:String,
    val order_price:String,//': '订单价格'0,
    val driver_get_money:String,//': '司机实收金额'0,
    val tip:String,//': '小费'0,
    val price:String,//': '服务费'0,
    val discount_id:String,
    val discount_money:String,//': '优惠金额'0,
    val bonus:String,//': '用户红包抵现'0,
    val status:Int,//': '更新订单状态'0,
    val payment:String,//': '支付状态'0,
    val place_area:String,//': '起点城市名'',
    val target_area:String,//': '终点城市名'',
    val errand_type:Int,//': '代驾类型，1:想开人 2：找联盟 3:外代',
    val address_id:Int,//': '地址id，自定义下单必传',
    val goods_weight:String,//': '货物重量，自定义下单必传',
    val goods_type:String,//': '货物种类，代帮送自定义必传',
    val goods_img1:String,//': '货物照片，代帮送自定义必传',
    val goods_img2:String,
    val goods_img3:String,
    val shop_type:String,//': '商户类型',' '1：自定义类型 2:1号店',
    val schedule_time:String,//': '预约出行时间',' '',
    val schedule_timestamp:String,//': '预约出行时间戳',' '0,
    val count:String,//': '次数, 为0是整月',
    val fride_id:String,//': '拼车订单id",
    val is_fride:String,//': '是否开启拼车 0:未开 1:开启',
    val is_temp:String,//': '是否开启临时代驾 0:未开 1:开启',
    val is_flash:String,//': '是否是闪电代驾 0:不是闪电代驾, 1:是闪电代驾',
    val is_consult:Int,//': '0:为报价的，1为报价 -1没有报价',
    val is_complain:Int,//': '投诉 1有投诉信息',
    val is_luck:Int,//': '获取幸运值返点',
    val store_order_id:Int,
    val store_pt_order_id:Int,
    val distance:String,//': '行程距离'0,
    val lgnore_address:Int,//': '起始站id',' '0,
    val car_brand:String,//: '车型'
    val car_number:String,//: '车牌号'
    val headimg:String,//: '头像'
    val driver_uuid:String,
    var user_star:String,
    val user_comments:List<ComentTagBean>,
    val comments_status:Int,
    val user_uuid:String,//: 'uuid'
    var user_list:List<OrderUserListBean>,
    var complain_car_number:String,
    var complain_content:String,
    val cancel_order_id:String,
    val cancel_order_status:String,
    val red_price:String,
    var tnum:Int,
    var pnum:Int,
    var tui:Int
): Serializable{
}
