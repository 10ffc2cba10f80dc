/*
 * Integer order-type codes, exposed as constants on the companion object.
 */
package chat.activity

import java.io.Serializable

class OrderType : Serializable {
    companion object {
        const val PaoTui = 4
        const val PaoTui_QuSongJian = 3
        const val PaoTui_Shopping = 2 // 跑腿 购物
        /**
         * Shares 2 with PaoTui_Shopping, just as SFC shares 3 with PaoTui_QuSongJian.
         */
        const val DaiJia = 2
        const val SFC = 3
        const val Shangchao = 5
        const val CZC = 1
    }
}
