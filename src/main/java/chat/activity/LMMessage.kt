/*
 * Holds one chat message as a mutable serializable record of text, send state, user IDs, media
 * details, ad fields and an optional talk entry.
 */
package chat.activity

import java.io.Serializable

import lium.buz.zzdcuser.bean.content.TalkHistoryBean

/**
 * Serializing also writes talkBean, so a non-null one whose class isn't Serializable throws
 * NotSerializableException.
 */
data class LMMessage(
        var id: String,
        var msgType: Int,
        var showText: String?,//显示的文字
        var url: String?,//网址
        var sentStatus: Int,//发送状态
        var fromUUID: String?,
        var toUUID: String?,
        var fromHeadUrl: String?,//头像地址
        var sentTime: String,//发送时间
        var localPath: String,//本地路径
        var duration: String,
        var extra: String,//扩展此字段
        var height: String,
        var width: String,
        var adsType: String?,//点击事件
        var adsAds: String?,//广告详情
        var adsName: String?,
        var content: String?,//说说内容
        var talkBean: TalkHistoryBean?,
        var isShowTime: Boolean//是否显示时间
) : Serializable{
}
