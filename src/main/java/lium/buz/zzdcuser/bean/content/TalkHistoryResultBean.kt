/*
 * Response class that extends SimpleResponse and adds a list of TalkHistoryBean entries.
 */
package lium.buz.zzdcuser.bean.content

import com.lmlibrary.bean.SimpleResponse

/**
 * Equality and hashCode use only data, not the fields inherited from SimpleResponse.
 */
data class TalkHistoryResultBean(
    var data: ArrayList<TalkHistoryBean>
) : SimpleResponse() {
}
