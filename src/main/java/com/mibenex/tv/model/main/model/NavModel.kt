/*
 * Navigation tab model: an id plus the name shown in the bar.
 */
package com.mibenex.tv.model.main.model

data class NavModel(val id: Int, val name: String)
