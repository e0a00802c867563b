/*
 * LitePal model for one article; id stays 0 until save assigns the row id.
 */
package com.zenreria.zdzq.entity

import org.litepal.LitePalSupport

/**
 * 文章
 */
class Article : LitePalSupport() {
    var id: Long = 0
    var title: String? = null
    var location: String? = null
    var content: String? = null
}
