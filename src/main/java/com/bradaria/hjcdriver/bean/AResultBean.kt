/*
 * Serializable data class wrapping a single integer type, compared by value.
 */
package com.bradaria.hjcdriver.bean

import java.io.Serializable

data class AResultBean(val type: Int) : Serializable {


}
