/*
 * Data class that holds one AudioBean and extends TalkBaseRecordBean.
 */
package lium.buz.zzdcuser.bean.content

/**
 * The generated equals, hashCode and copy use only P, not any state inherited from
 * TalkBaseRecordBean.
 */
data class TalkAudioBean(
        var P: AudioBean
) : TalkBaseRecordBean() {
}
