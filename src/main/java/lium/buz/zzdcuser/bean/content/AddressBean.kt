package lium.buz.zzdcuser.bean.content

/**
 * Gson fills these by field name, so renaming one leaves that JSON key unread.
 */
data class AddressBean(
        var NAME:String,    //地址备注
        var ADDRESS:String,//地址
        var ADDRESSID:String,//地址id
        var ADDRESSTYPE:String,//地址类别
        var PHONE:String//联系方式
)
