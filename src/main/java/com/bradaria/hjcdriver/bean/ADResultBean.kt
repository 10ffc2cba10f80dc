/*
 * Serializable holder of a picture string and a url string.
 */
package com.bradaria.hjcdriver.bean

import java.io.Serializable

data class ADResultBean(val picture: String, val url: String) : Serializable
