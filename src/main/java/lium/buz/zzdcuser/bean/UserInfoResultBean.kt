/*
 * Holds one user's profile record as a serializable data class; every field is read-only except
 * guide, which can be reassigned after construction.
 */
package lium.buz.zzdcuser.bean

import java.io.Serializable

/**
 * Every parameter is non-nullable and has no default, so each one must be given a value. The money
 * fields and coordinates are kept as strings.
 */
data class UserInfoResultBean (

    val id : String,
    val other_id : String,
    val pid : Int,
    val cid : Int,
    val aid : Int,
    val lat : String,
    val lng : String,
    val phone : String,
    val ali_number : String,
    val headimg : String,
    val name : String,
    val sex : Int,
    val home : String,
    val money : String,
    val losemoney : String,
    val status : Int,
    val create_time : String,
    val active_time : String,
    val uuid : String,
    val is_ring : Int,
    val is_shake : Int,
    val wechat_id : String,
    val qq_id : String,
    val micro_id : String,
    val jitter_id : String,
    val blacklist : Int,
    val pname : String,
    val cname : String,
    val aname : String,
    var guide : Int,//新手引导
    val telephone : String

): Serializable
