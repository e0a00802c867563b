/*
 * LitePal model for one comic; the collection flag is a string, not a boolean, and starts at "0".
 */
package com.zenreria.zdzq.entity

import org.litepal.LitePalSupport

/**
 * 漫画
 */
class Manhua : LitePalSupport() {
    var id: Long = 0
    var title: String? = null
    var cover: String? = null
    var miaoshu: String? = null
    var content: String? = null
    // "1" 已收藏, "0" 未收藏
    var isCollected: String = "0"
}
